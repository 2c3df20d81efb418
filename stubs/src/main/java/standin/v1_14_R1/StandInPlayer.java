// Stand-in for a Minecraft server's player (see README.md).
package standin.v1_14_R1;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player {
    private Entity shoulderEntityLeft;
    private Entity shoulderEntityRight;

    public StandInPlayer(String name, Location location) {
        super(name, EntityType.PLAYER, location);
    }

    @Override
    public Entity getShoulderEntityLeft() {
        return shoulderEntityLeft;
    }

    /**
     * This only stores the entity, whereas Bukkit also removes it from the world.
     */
    @Override
    public void setShoulderEntityLeft(Entity entity) {
        shoulderEntityLeft = entity;
    }

    @Override
    public Entity getShoulderEntityRight() {
        return shoulderEntityRight;
    }

    @Override
    public void setShoulderEntityRight(Entity entity) {
        shoulderEntityRight = entity;
    }
}
