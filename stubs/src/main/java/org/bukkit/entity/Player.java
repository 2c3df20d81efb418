// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.entity;

public interface Player extends LivingEntity, AnimalTamer {
    Entity getShoulderEntityLeft();

    void setShoulderEntityLeft(Entity entity);

    Entity getShoulderEntityRight();

    void setShoulderEntityRight(Entity entity);
}
