// Stand-in for the Bukkit API (see README.md): only the members that ParrotGlue and the stand-in server use.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    boolean hasAI();

    void setAI(boolean ai);

    boolean isGliding();

    boolean isSwimming();
}
