// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.util.Consumer;

public interface World {
    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<T> function);

    Block getBlockAt(int x, int y, int z);
}
