package uk.co.solnenex.parrotglue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPoseChangeEvent;
import org.bukkit.event.entity.EntityToggleSwimEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

/**
 * Every handler checks its own config flag and the parrotglue.enabled permission. MONITOR priority
 * runs them after other plugins have handled the event.
 */
public class ParrotListener implements Listener {

    @EventHandler
    public void ParrotEvent(CreatureSpawnEvent event) {
        // Cancelling shoulder-entity parrot spawns for permitted owners keeps the parrots seated.
        // The handlers below then release them only under the configured conditions.
        if(event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.SHOULDER_ENTITY)
            return;

        if(event.getEntityType() != EntityType.PARROT)
            return;

        Parrot parrot = (Parrot)event.getEntity();
        Player owner = (Player)parrot.getOwner();

        if(!owner.hasPermission(ParrotGlue.PERM_ENABLED))
            return;
        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void SneakEvent(PlayerToggleSneakEvent event) {
        if(!ParrotGlue.doSneakRelease) return;
        // Release happens when the player stops sneaking, not when sneaking starts.
        if(!event.isSneaking()) {
            if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
            ParrotGlue.releaseShoulderParrots(event.getPlayer());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void FallEvent(PlayerMoveEvent event) {
        if(!ParrotGlue.doFallRelease) return;
        if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;

        if(!ParrotGlue.playerHasParrots(event.getPlayer())) return;
        // Only a Y velocity below -0.652 counts as a fall. For example, -0.7 releases and -0.5
        // does not.
        if(!(event.getPlayer().getVelocity().getY() < -0.652)) return;
        ParrotGlue.releaseShoulderParrots(event.getPlayer());
    }

    /**
     * Gliding while pitched more than 10 degrees upward keeps the parrots. Level or downward
     * glides release them.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void GlideEvent(PlayerMoveEvent event) {
        if(!ParrotGlue.doGlideRelease) return;
        if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
        if(!ParrotGlue.playerHasParrots(event.getPlayer())) return;
        if(!event.getPlayer().isGliding()) return;

        // This is a poor test, but will do for now
        if(event.getFrom().getPitch() < -10.0f) return;
        ParrotGlue.releaseShoulderParrots(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerDeath(PlayerDeathEvent event) {
        if(!ParrotGlue.doDeathRelease) return;
        if(!event.getEntity().hasPermission(ParrotGlue.PERM_ENABLED)) return;

        if(!ParrotGlue.playerHasParrots(event.getEntity())) return;

        ParrotGlue.releaseShoulderParrots(event.getEntity());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerHurt(EntityDamageEvent event) {
        if(!ParrotGlue.doDamageRelease) return;

        // Needed for the Player casts below.
        if(!event.getEntityType().equals(EntityType.PLAYER)) return;
        if(!event.getEntity().hasPermission(ParrotGlue.PERM_ENABLED)) return;

        if(!ParrotGlue.playerHasParrots((Player) event.getEntity())) return;

        ParrotGlue.releaseShoulderParrots((Player)event.getEntity());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerTeleport(PlayerTeleportEvent event) {
        if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;

        if(!ParrotGlue.playerHasParrots(event.getPlayer())) return;

        // The same-world test comes first, so a nether portal reaches the next branch only when it
        // changes worlds. The last branch handles any other cause that changes world.
        if(event.getFrom().getWorld() == event.getTo().getWorld()) {
            if(!ParrotGlue.doTeleportSameWorldRelease) return;
            ParrotGlue.releaseShoulderParrots(event.getPlayer());
        }
        else if(event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
            if(!ParrotGlue.doTeleportNetherPortalRelease) return;
            ParrotGlue.releaseShoulderParrots(event.getPlayer());
        }
        else if (event.getFrom().getWorld() != event.getTo().getWorld()) {
            if(!ParrotGlue.doTeleportChangeWorldRelease) return;
            ParrotGlue.releaseShoulderParrots(event.getPlayer());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerFlight(PlayerToggleFlightEvent event) {
        if(!ParrotGlue.doFlightRelease) return;
        // Only starting flight releases. Stopping flight does nothing.
        if(!event.isFlying()) return;
        if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
        ParrotGlue.releaseShoulderParrots(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerEnterBed(PlayerBedEnterEvent event) {
        if(!ParrotGlue.doBedEnterRelease) return;
        if(!event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;

        ParrotGlue.releaseShoulderParrots(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerSwim(EntityToggleSwimEvent event) {
        // Any entity can toggle swimming, but only players carry shoulder parrots.
        if(!(event.getEntity() instanceof Player)) return;
        Player player = (Player)event.getEntity();

        if(!ParrotGlue.doSwimRelease) return;
        if(!event.isSwimming()) return;
        if(!player.hasPermission(ParrotGlue.PERM_ENABLED)) return;

        ParrotGlue.releaseShoulderParrots(player);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void PlayerPoseChange(EntityPoseChangeEvent event) {
        if(!(event.getEntity() instanceof Player)) return;
        Player player = (Player)event.getEntity();

        if(!player.hasPermission(ParrotGlue.PERM_ENABLED)) return;

        // A SWIMMING pose without swimming means crawling. The release happens only if the player
        // is still crawling 3 ticks later, at 0.4 blocks instead of the standing 1.6.
        if(ParrotGlue.doCrawlRelease && event.getPose().equals(Pose.SWIMMING) && !player.isSwimming()) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(ParrotGlue.getInstance(), () -> {
                if(player.getPose().equals(Pose.SWIMMING) && !player.isSwimming()) {
                    ParrotGlue.releaseShoulderParrots(player, 0.4);
                }
            }, 3);
        }

        else if(ParrotGlue.doSneakUnderBlockRelease && event.getPose().equals(Pose.SNEAKING) && !player.getLocation().getBlock().getRelative(BlockFace.UP).isEmpty()) {
            // Reached only when the block above the player's feet block is not empty. The parrots
            // drop at 0.9 blocks.
            ParrotGlue.releaseShoulderParrots(player, 0.9);
        }

        else if(ParrotGlue.doSpinAttackRelease && event.getPose().equals(Pose.SPIN_ATTACK)) {
            // The location is captured now, so the parrots land where the spin attack began, not
            // where the player is 3 ticks later.
            Location player_location = player.getLocation().clone();
            Bukkit.getScheduler().scheduleSyncDelayedTask(ParrotGlue.getInstance(), () -> {
                ParrotGlue.releaseShoulderParrots(player, player_location);
            }, 3);
        }
    }
}
