package uk.co.solnenex.parrotglue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPoseChangeEvent;

public class ParrotListener_1_14 implements Listener {
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerPoseChange(EntityPoseChangeEvent event) {
		if (!(event.getEntity() instanceof Player)) return;
		Player p = (Player)event.getEntity();
		if (! p.hasPermission(ParrotGlue.PERM_ENABLED)) return;

		// The SWIMMING pose while not in water is the crawl state.
		if (ParrotGlue.doCrawlRelease && event.getPose().equals(Pose.SWIMMING) && !p.isSwimming()) {
			// User has swimming-crawled out of the water onto a non-swimmable block.
			// Upon exiting the water, the player needs a moment to go into the Crawl state.
			// So we wait a few ticks and hope that is enough.

			Bukkit.getScheduler().scheduleSyncDelayedTask(ParrotGlue.getInstance(), () -> {
				// The check is repeated after the delay because the pose may have changed.
				// Crawling releases from a lower height of 0.4.
				if (p.getPose().equals(Pose.SWIMMING) && !p.isSwimming()) {
					ParrotGlue.releaseShoulderParrots(p, 0.4);
				}
			}, 3L);
		} else if (ParrotGlue.doSneakUnderBlockRelease && event.getPose().equals(Pose.SNEAKING)) {
			// User has squished under a block.
			if (!p.getLocation().getBlock().getRelative(BlockFace.UP).isEmpty())
				ParrotGlue.releaseShoulderParrots(p, 0.9);
		} else if (ParrotGlue.doSpinAttackRelease && event.getPose().equals(Pose.SPIN_ATTACK)) {
			// User is doing a trident spin attack, as used with Riptide.
			// Like elytra gliding, this makes the player move really fast.
			// We wait a few ticks and then let the Parrots go from where the spin started.
			final Location player_location = p.getLocation().clone();  // Must CLONE or it will keep changing!
			// Shoulder height, as in releaseShoulderParrots(Player): the location is the player's feet.
			player_location.setY(player_location.getY() + 1.6);
			// The delay is 3 ticks. The release uses the position captured at the start of the
			// spin, not where the player has moved to since.
			Bukkit.getScheduler().scheduleSyncDelayedTask(ParrotGlue.getInstance(), () -> {
						ParrotGlue.releaseShoulderParrots(p, player_location);
					}, 3L);
		}

	}

}
