// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Pose;

public class EntityPoseChangeEvent extends EntityEvent {
    private final Pose pose;

    public EntityPoseChangeEvent(Entity who, Pose pose) {
        super(who);
        this.pose = pose;
    }

    // The pose the entity is changing to.
    public Pose getPose() {
        return pose;
    }
}
