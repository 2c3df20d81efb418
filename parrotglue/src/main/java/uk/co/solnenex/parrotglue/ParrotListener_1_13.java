/*
 * Releases a player's shoulder parrots when they start swimming. ParrotGlue registers this
 * listener only when checkVersionAbove("1.13") passes, and reads doSwimRelease from its static
 * config flags.
 */
package uk.co.solnenex.parrotglue;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleSwimEvent;

public class ParrotListener_1_13 implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerSwim(EntityToggleSwimEvent event) {
        // Any entity can toggle swimming, but only players carry shoulder parrots.
        if(!(event.getEntity() instanceof Player)) return;
        Player player = (Player)event.getEntity();

        if(!ParrotGlue.doSwimRelease) return;
        // Only the start of swimming releases; stopping keeps the parrots.
        if(!event.isSwimming()) return;
        if(!player.hasPermission(ParrotGlue.PERM_ENABLED)) return;

        // There is no playerHasParrots check, because releaseShoulderParrots skips empty shoulder
        // slots.
        ParrotGlue.releaseShoulderParrots(player);
    }
}
