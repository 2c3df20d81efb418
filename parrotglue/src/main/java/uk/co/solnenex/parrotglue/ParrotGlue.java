/*
 * Keeps parrots on a player's shoulders until a chosen action happens, then puts them back into
 * the world itself. On enable it checks the server version, loads the release flags from config
 * into static fields, and registers the listeners and the releaseparrots command. Listeners read
 * those flags and call the static release helpers here. Releasing spawns a fresh parrot that
 * copies the shoulder parrot's name, AI, age, owner, tameness and variant at a given location,
 * then clears that shoulder. The static instance and flags hold values only once onEnable has run.
 */
package uk.co.solnenex.parrotglue;

import java.util.logging.Level;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Consumer;

public class ParrotGlue extends JavaPlugin {
	/**
	 * Set first thing in onEnable so delayed tasks in the listeners can reach the plugin through
	 * getInstance; null before that.
	 */
	private static ParrotGlue instance;
	private static FileConfiguration config;

	final static String PERMPREFIX = "parrotglue.";
	/**
	 * Handlers check this node before holding or releasing parrots, so players without it keep the
	 * game's own behaviour.
	 */
	final static String PERM_ENABLED = PERMPREFIX + "enabled";

	/**
	 * Boxed flags filled by setupConfig; until then they are null, and the listeners' unboxing of
	 * them would throw.
	 */
	static Boolean doSneakRelease;
	static Boolean doFallRelease;
	static Boolean doGlideRelease;
	static Boolean doDeathRelease;
	static Boolean doDamageRelease;
	static Boolean doWorldRelease;
	static Boolean doTeleportSameWorldRelease;
	static Boolean doTeleportNetherPortalRelease;
	static Boolean doTeleportChangeWorldRelease;
	static Boolean doFlightRelease;
	static Boolean doBedEnterRelease;
	static Boolean doSwimRelease;
	static Boolean doCrawlRelease;
	static Boolean doSneakUnderBlockRelease;
	static Boolean doSpinAttackRelease;

	// ~~ Lifecycle methods

	// Runs on server startup/reload
	public void onEnable() {
		instance = this;

		// Returns before config, listeners or the command are set up, so on older servers the
		// plugin does nothing else.
		if (! checkVersionAbove("1.12")) {
			getLogger().log(Level.WARNING, "This plugin requires Minecraft version 1.12 or higher to function.");
			setEnabled(false);
			return;
		}

		setupConfig();
		registerEvents();
		registerCommands();
	}

	// ~~ Startup methods

	// Setup
	private void setupConfig() {
		config = getConfig();
		// Defaults go in first, so the getBoolean calls below fall back to them for keys missing
		// from the file.
		config.addDefault("releaseParrots.sneak", true);
		config.addDefault("releaseParrots.fall", true);
		config.addDefault("releaseParrots.glide", true);
		config.addDefault("releaseParrots.death", true);
		config.addDefault("releaseParrots.damage", true);
		config.addDefault("releaseParrots.teleport.sameworld", false);
		config.addDefault("releaseParrots.teleport.netherportal", false);
		config.addDefault("releaseParrots.teleport.changeworld", true);
		config.addDefault("releaseParrots.flight", true);
		config.addDefault("releaseParrots.bed.enter", true);
		config.addDefault("releaseParrots.swim", true);
		config.addDefault("releaseParrots.crawl", true);
		config.addDefault("releaseParrots.sneakunderblock", true);
		config.addDefault("releaseParrots.spinattack", true);

		// With copyDefaults on, saveConfig writes any missing keys and their defaults into the
		// file, so every option appears there.
		config.options().copyDefaults(true);
		doSneakRelease = config.getBoolean("releaseParrots.sneak");
		doFallRelease = config.getBoolean("releaseParrots.fall");
		doGlideRelease = config.getBoolean("releaseParrots.glide");
		doDeathRelease = config.getBoolean("releaseParrots.death");
		doDamageRelease = config.getBoolean("releaseParrots.damage");
		doTeleportSameWorldRelease = config.getBoolean("releaseParrots.teleport.sameworld");
		doTeleportNetherPortalRelease = config.getBoolean("releaseParrots.teleport.netherportal");
		doTeleportChangeWorldRelease = config.getBoolean("releaseParrots.teleport.changeworld");
		doFlightRelease = config.getBoolean("releaseParrots.flight");
		doBedEnterRelease = config.getBoolean("releaseParrots.bed.enter");
		doSwimRelease = config.getBoolean("releaseParrots.swim");
		doCrawlRelease = config.getBoolean("releaseParrots.crawl");
		doSneakUnderBlockRelease = config.getBoolean("releaseParrots.sneakunderblock");
		doSpinAttackRelease = config.getBoolean("releaseParrots.spinattack");
		saveConfig();
	}

	// Static accessor to this class
	public static ParrotGlue getInstance() {
		return instance;
	}

	// Check plugin is in a version of Minecraft we can use
	static Boolean checkVersionAbove(String min_version) {
		// Get the version part of the server implementation's package name
		String packageName = Bukkit.getServer().getClass().getPackage().getName();
		// Takes the last package segment, e.g. "org.bukkit.craftbukkit.v1_12_R1" gives "v1_12_R1".
		String packageVersion = packageName.substring(packageName.lastIndexOf('.') + 1);

		// Drop the leading character and any trailing "_R1", e.g. v1_12_R1 -> 1.12
		String version = packageVersion.substring(1, packageVersion.endsWith("_R1") ? packageVersion.length() - 3 : packageVersion.length()).replaceAll("_", ".");

		// Uses Maven version ordering, so an equal version passes: "1.12" against "1.12" compares
		// as 0.
		return new DefaultArtifactVersion(version).compareTo(new DefaultArtifactVersion(min_version)) >= 0;
	}

	// Enable event listeners
	private void registerEvents() {
		// The base listener is always registered; the newer ones only when the server version has
		// their events.
		getServer().getPluginManager().registerEvents(new ParrotListener(), this);

		if (checkVersionAbove("1.14")) {
			getServer().getPluginManager().registerEvents(new ParrotListener_1_14(), this);
		} else {
			getLogger().log(Level.INFO, "This server is not yet running Minecraft version %min_version% or above; disabling some features.".replace("%min_version%", "1.14"));
		}

		if (checkVersionAbove("1.13")) {
			getServer().getPluginManager().registerEvents(new ParrotListener_1_13(), this);
		} else {
			getLogger().log(Level.INFO, "This server is not yet running Minecraft version %min_version% or above; disabling some features.".replace("%min_version%", "1.13"));
		}

	}

	// Enable commands
	private void registerCommands() {
		// Looks the command up by name, so it must be declared in the plugin's descriptor.
		getCommand("releaseparrots").setExecutor(new ParrotReleaseCommand());
	}

	// Creates a parrot at the specified spot
	public static void spawnParrot(Parrot sample, Location loc) {
		// World.spawn runs this consumer on the new parrot before adding it to the world, so it
		// appears already carrying the sample's state.
		Consumer<Parrot> function = parrot -> {
			parrot.setCustomName(sample.getCustomName());
			parrot.setCustomNameVisible(sample.isCustomNameVisible());
			parrot.setAI(sample.hasAI());
			parrot.setAge(sample.getAge());
			parrot.setBreed(sample.canBreed());
			// Copying the owner with the tamed flag keeps the released parrot bound to the same
			// player.
			parrot.setOwner(sample.getOwner());
			parrot.setTamed(sample.isTamed());
			parrot.setVariant(sample.getVariant());
			if (sample.isAdult()) {
				parrot.setAdult();
			} else {
				parrot.setBaby();
			}
		};

		loc.getWorld().spawn(loc, Parrot.class, function);
	}

	// Returns if a player has Parrots on their shoulders.
	static boolean playerHasParrots(Player player) {
		// Either shoulder holding a parrot is enough; a shoulder holding something else counts as
		// no parrot.
		if (player.getShoulderEntityLeft() == null && player.getShoulderEntityRight() == null) return false;

		return ((player.getShoulderEntityLeft() instanceof Parrot) || (player.getShoulderEntityRight() instanceof Parrot));
	}

	// Releases the shoulder Parrots at the given location.
	public static void releaseShoulderParrots(Player player, Location player_location) {
		Parrot shoulderParrot;

		// Each side is copied into the world and only then cleared, so the parrot leaves the
		// shoulder once it exists as an entity.
		shoulderParrot = (Parrot)player.getShoulderEntityLeft();
		if (shoulderParrot != null) {
			spawnParrot(shoulderParrot, player_location);
			player.setShoulderEntityLeft(null);
		}

		shoulderParrot = (Parrot)player.getShoulderEntityRight();
		if (shoulderParrot != null) {
			spawnParrot(shoulderParrot, player_location);
			player.setShoulderEntityRight(null);
		}
	}

	// Releases Parrots, dropping them at the specified height above the player.
	public static void releaseShoulderParrots(Player player, Double drop_height) {
		Location loc = player.getLocation();
		// The player's location is at the feet, so a feet Y of 64.0 plus 1.6 spawns the parrots at
		// 65.6.
		loc.setY(loc.getY() + drop_height);
		releaseShoulderParrots(player, loc);
	}

	// Releases Parrots at shoulder height above the player location.
	public static void releaseShoulderParrots(Player player) {
		// 1.6 blocks above the feet stands for shoulder height.
		releaseShoulderParrots(player, 1.6);
	}
}
