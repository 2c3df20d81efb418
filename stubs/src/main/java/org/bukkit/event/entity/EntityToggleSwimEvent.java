// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityToggleSwimEvent extends EntityEvent {
    private final boolean isSwimming;

    public EntityToggleSwimEvent(LivingEntity who, boolean isSwimming) {
        super(who);
        this.isSwimming = isSwimming;
    }

    public boolean isSwimming() {
        return isSwimming;
    }
}
