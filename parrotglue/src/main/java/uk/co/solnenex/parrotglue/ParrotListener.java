/*
 * Decides when shoulder parrots leave a player. One handler cancels the game's own shoulder
 * dismount for players with the enabled permission. The others run at MONITOR priority and call
 * ParrotGlue.releaseShoulderParrots when a configured action happens. Each release handler checks
 * its ParrotGlue flag and the permission, and most also check for a shoulder parrot, before
 * releasing.
 */
package uk.co.solnenex.parrotglue;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class ParrotListener implements Listener {
	// Stops the game from releasing parrots off shoulders by itself
	@EventHandler()
	public void ParrotEvent(CreatureSpawnEvent event) {
		// Only parrots leaving a shoulder matter here; every other spawn passes untouched.
		if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.SHOULDER_ENTITY) return;
		if (event.getEntityType() != EntityType.PARROT) return;
		final Parrot parrot = (Parrot) event.getEntity();
		// Cancelling stops the game's own dismount, so for permitted owners these handlers decide
		// when parrots come down.
		if (((Player)parrot.getOwner()).hasPermission(ParrotGlue.PERM_ENABLED))
			event.setCancelled(true);
	}


	/*** Parrot release event handlers ***/

	// Player has stopped sneaking
	@EventHandler(priority = EventPriority.MONITOR)
	public void SneakEvent(PlayerToggleSneakEvent event) {
		if (!ParrotGlue.doSneakRelease) return;
		// The event fires on both pressing and letting go of sneak; only letting go releases.
		if (event.isSneaking()) return;
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		ParrotGlue.releaseShoulderParrots(event.getPlayer());
	}

	// Player is falling fast
	@EventHandler(priority = EventPriority.MONITOR)
	public void FallEvent(PlayerMoveEvent event) {
		if (!ParrotGlue.doFallRelease) return;
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		// Move events arrive very often, so the flag, permission and parrot checks come before the
		// velocity test.
		if (! ParrotGlue.playerHasParrots(event.getPlayer())) return;
		// Y velocity is in blocks per tick: -0.7 releases, -0.5 keeps the parrots.
		if (! (event.getPlayer().getVelocity().getY() < -0.652)) return;
		ParrotGlue.releaseShoulderParrots(event.getPlayer());
	}

	// Player is gliding and not pointing steeply upwards
	@EventHandler(priority = EventPriority.MONITOR)
	public void GlideEvent(PlayerMoveEvent event) {
		if (!ParrotGlue.doGlideRelease) return;
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		if (! ParrotGlue.playerHasParrots(event.getPlayer())) return;
		if (! event.getPlayer().isGliding()) return;
		// A negative pitch means looking up: a pitch of -30 keeps the parrots, while a level 0
		// releases them.
		if (event.getFrom().getPitch() < -10) return;
		ParrotGlue.releaseShoulderParrots(event.getPlayer());
	}

	// Player has died
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerDeath(PlayerDeathEvent event) {
		if (!ParrotGlue.doDeathRelease) return;
		if (! event.getEntity().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		if (! ParrotGlue.playerHasParrots(event.getEntity())) return;
		ParrotGlue.releaseShoulderParrots(event.getEntity());
	}

	// Player has been hurt
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerHurt(EntityDamageEvent event) {
		if (!ParrotGlue.doDamageRelease) return;
		// At MONITOR the cancel state is final, so blocked damage never releases.
		if (event.isCancelled()) return;
		// Damage events cover all entities; this check must come before the Player casts below.
		if (!event.getEntityType().equals(EntityType.PLAYER)) return;
		if (! event.getEntity().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		if (! ParrotGlue.playerHasParrots((Player)event.getEntity())) return;
		ParrotGlue.releaseShoulderParrots((Player)event.getEntity());
	}

	// Player has teleported to another place
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerTeleport(PlayerTeleportEvent event) {
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		if (! ParrotGlue.playerHasParrots(event.getPlayer())) return;

		// Same world?
		if( event.getFrom().getWorld() == event.getTo().getWorld() ) {
			if (!ParrotGlue.doTeleportSameWorldRelease) return;
			ParrotGlue.releaseShoulderParrots(event.getPlayer());
			return;
		}

		// Reached only when the worlds differ; portal trips use their own flag ahead of the
		// general world-change one.
		if( event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL)	{
			if (!ParrotGlue.doTeleportNetherPortalRelease) return;
			ParrotGlue.releaseShoulderParrots(event.getPlayer());
			return;
		}

		// Some other world
		if( event.getFrom().getWorld() != event.getTo().getWorld() ) {
			if (!ParrotGlue.doTeleportChangeWorldRelease) return;
			ParrotGlue.releaseShoulderParrots(event.getPlayer());
			return;
		}
	}

	// Player has taken to the air
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerFlight(PlayerToggleFlightEvent event) {
		if (!ParrotGlue.doFlightRelease) return;
		// isFlying is true when flight starts, so landing does not release.
		if (!event.isFlying()) return;
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		ParrotGlue.releaseShoulderParrots(event.getPlayer());
	}

	// Player enters bed; Parrots have no time for sleep.
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerEnterBed(PlayerBedEnterEvent event) {
		if (!ParrotGlue.doBedEnterRelease) return;
		if (! event.getPlayer().hasPermission(ParrotGlue.PERM_ENABLED)) return;
		// With no parrot check here, a player with empty shoulders just passes through the
		// release's null checks.
		ParrotGlue.releaseShoulderParrots(event.getPlayer());
	}

}
