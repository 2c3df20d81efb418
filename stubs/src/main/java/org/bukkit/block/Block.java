// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.block;

public interface Block {
    Block getRelative(BlockFace face);

    boolean isEmpty();
}
