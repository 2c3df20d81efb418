package uk.co.solnenex.parrotglue;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Consumer;

/**
 * Plugin entry point. The release flags are read once in setupConfig, so edits to the config file
 * take effect only when setupConfig runs again.
 */
public class ParrotGlue extends JavaPlugin {

    private static ParrotGlue instance;
    private static FileConfiguration config;

    static final String PERMPREFIX = "parrotglue.";
    static final String PERM_ENABLED = PERMPREFIX + "enabled";

    /**
     * One flag per releaseParrots config key. Listeners unbox these on every event, so they must
     * be set before any listener is registered.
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

    /**
     * Config must load before registerEvents, because the handlers read the static flags as soon
     * as events arrive.
     */
    public void onEnable() {
        instance = this;
        setupConfig();
        registerEvents();
        registerCommands();
    }

    private void setupConfig() {
        config = getConfig();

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

        // Writes the defaults above into any missing keys and keeps existing values, so saveConfig
        // below writes out a complete file.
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

    public static ParrotGlue getInstance() { return instance; }

    private void registerEvents() {
        getServer().getPluginManager().registerEvents(new ParrotListener(), this);
    }

    private void registerCommands() {
        this.getCommand("releaseparrots").setExecutor(new ParrotReleaseCommand());
    }

    /**
     * Spawns a new parrot that copies the state of the shoulder parrot. The consumer runs before
     * the entity enters the world, so the copy appears with these properties already set.
     */
    public static void spawnParrot(Parrot parrot, Location location) {
        Consumer<Parrot> function = p -> {
            // Sync properties
            p.setCustomName(parrot.getCustomName());
            p.setCustomNameVisible(parrot.isCustomNameVisible());
            p.setAI(parrot.hasAI());
            p.setAge(parrot.getAge());
            p.setBreed(parrot.canBreed());
            p.setOwner(parrot.getOwner());
            p.setTamed(parrot.isTamed());
            p.setVariant(parrot.getVariant());

            if (parrot.isAdult()) {
                p.setAdult();
            } else {
                p.setBaby();
            }
        };

        location.getWorld().spawn(location, Parrot.class, function);
    }

    /**
     * True if either shoulder holds a parrot. Other shoulder entities do not count.
     */
    static boolean playerHasParrots(Player p) {
        if (p.getShoulderEntityLeft() == null && p.getShoulderEntityRight() == null) {
            return false;
        }

        return p.getShoulderEntityLeft() instanceof Parrot || p.getShoulderEntityRight() instanceof Parrot;
    }

    /**
     * Empty shoulders are skipped. Each shoulder is cleared only after its parrot has been spawned
     * at location.
     */
    public static void releaseShoulderParrots(Player player, Location location) {
        Parrot leftParrot = (Parrot)player.getShoulderEntityLeft();
        if(leftParrot != null) {
            spawnParrot(leftParrot, location);
            player.setShoulderEntityLeft(null);
        }

        Parrot rightParrot = (Parrot)player.getShoulderEntityRight();
        if(rightParrot != null) {
            spawnParrot(rightParrot, location);
            player.setShoulderEntityRight(null);
        }
    }

    /**
     * Height is added to the Y of the player's feet. For example, feet at y=64.0 with height 1.6
     * spawns the parrots at 65.6.
     */
    public static void releaseShoulderParrots(Player player, Double height) {
        Location player_location = player.getLocation();
        player_location.setY(player_location.getY() + height);
        releaseShoulderParrots(player, player_location);
    }

    /**
     * A standing release drops the parrots 1.6 blocks above the feet.
     */
    public static void releaseShoulderParrots(Player player) {
        releaseShoulderParrots(player, 1.6);
    }

}
