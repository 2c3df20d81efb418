// Stand-in for a Minecraft server's world (see README.md): the entities spawned in it, and the blocks
// the caller made solid; every other block is air.
package standin.v1_14_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Parrot;
import org.bukkit.util.Consumer;

public class StandInWorld implements World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Only parrots can be spawned; the function runs before the parrot is added to the world.
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<T> function) {
        if (clazz != Parrot.class) {
            throw new IllegalArgumentException("The stand-in world cannot spawn " + clazz.getSimpleName());
        }
        T entity = clazz.cast(new StandInParrot(location.clone()));
        if (function != null) {
            function.accept(entity);
        }
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        // This is the world's own list, so changing it changes the world; Bukkit's getEntities
        // returns a new list on each call.
        return entities;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(x, y, z);
    }

    public void setSolid(int x, int y, int z) {
        solidBlocks.add(Arrays.asList(x, y, z));
    }

    private final class StandInBlock implements Block {
        private final int x;
        private final int y;
        private final int z;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Block getRelative(BlockFace face) {
            return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        @Override
        public boolean isEmpty() {
            return !solidBlocks.contains(Arrays.asList(x, y, z));
        }
    }
}
