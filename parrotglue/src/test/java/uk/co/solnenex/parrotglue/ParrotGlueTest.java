/*
 * Runs the plugin end to end. Each test loads it into a StandInServer with an empty temporary
 * plugins folder and seats two tamed parrots on Alex. It then fires Bukkit events, ticks the
 * server or dispatches commands. A release shows up as exactly two parrots in the server's world
 * plus two empty shoulder slots, and startup messages are read from a shared log list. Tests that
 * need another server version or config call start or startWithConfig again, which replaces the
 * server, plugin and Alex for the rest of that test.
 */
package uk.co.solnenex.parrotglue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Pose;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPoseChangeEvent;
import org.bukkit.event.entity.EntityToggleSwimEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import standin.v1_14_R1.StandInParrot;
import standin.v1_14_R1.StandInPlayer;
import standin.v1_14_R1.StandInServer;
import standin.v1_14_R1.StandInWorld;

// Each test starts the plugin as a server does, plays the game's part and checks what the plugin did.
class ParrotGlueTest {
    /**
     * JUnit gives each test its own empty folder, so a config.yml written or saved in one test
     * never reaches another.
     */
    @TempDir
    File plugins;

    StandInServer server;
    JavaPlugin plugin;
    StandInPlayer alex;
    /**
     * The handler below is attached once per JVM, so every test shares this list. Each entry is
     * the level name, a space and the message.
     */
    static final List<String> log = new ArrayList<>();
    /**
     * Kept in a static field so that the named logger, which java.util.logging holds only weakly,
     * is not collected along with its handler.
     */
    static final Logger logger = Logger.getLogger("ParrotGlue");

    static {
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @BeforeEach
    void startOn114() throws Exception {
        // Every test begins on the server class in package v1_14_R1, which checkVersionAbove reads
        // as 1.14, so all three listeners are registered.
        start(new StandInServer());
    }

    void start(StandInServer newServer) throws Exception {
        server = newServer;
        // Cleared before the load, so only the messages from this onEnable remain.
        log.clear();
        plugin = server.loadPlugin(getClass().getClassLoader(), plugins);
        alex = server.addPlayer("Alex");
        seatParrots(alex);
    }

    void startWithConfig(String yaml) throws Exception {
        // The file is written before start so that setupConfig reads these values; mkdirs is
        // needed because the fresh folder has no ParrotGlue directory yet.
        File config = new File(plugins, "ParrotGlue/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        start(new StandInServer());
    }

    void seatParrots(StandInPlayer player) {
        player.setShoulderEntityLeft(parrot(player));
        player.setShoulderEntityRight(parrot(player));
    }

    /**
     * The owner is set because the shoulder-spawn handler casts getOwner to Player, and the
     * released copies are compared on owner and tame state.
     */
    Parrot parrot(StandInPlayer owner) {
        Parrot parrot = new StandInParrot(owner.getLocation());
        parrot.setOwner(owner);
        parrot.setTamed(true);
        return parrot;
    }

    List<Parrot> released() {
        List<Parrot> parrots = new ArrayList<>();
        // Every entity in the world counts as a released parrot.
        server.getWorld().getEntities().forEach(entity -> parrots.add((Parrot) entity));
        return parrots;
    }

    // Alex stands at 0, 64, 0: y is the height above his feet plus 64.
    void assertReleasedAt(double y) {
        // Expects one copy per shoulder; the 1e-9 tolerance allows for double rounding in sums
        // such as 64 + 1.6.
        assertEquals(2, released().size());
        for (Parrot parrot : released()) {
            assertEquals(y, parrot.getLocation().getY(), 1e-9);
        }
        assertNull(alex.getShoulderEntityLeft());
        assertNull(alex.getShoulderEntityRight());
    }

    void assertKept() {
        assertTrue(released().isEmpty());
        assertTrue(alex.getShoulderEntityLeft() instanceof Parrot && alex.getShoulderEntityRight() instanceof Parrot);
    }

    /**
     * Same world and position as Alex, with yaw 0. GlideEvent reads the pitch from this location,
     * and the teleport test uses it as a same-world target.
     */
    Location from(float pitch) {
        Location at = alex.getLocation();
        return new Location(at.getWorld(), at.getX(), at.getY(), at.getZ(), 0, pitch);
    }

    @Test
    void startWritesEveryKeyAndKeepsTheValuesInTheFile() throws Exception {
        // The file sets only sneak, to false, so every other key has to come from the defaults.
        startWithConfig("releaseParrots:\n  sneak: false\n");
        Object written = new Yaml().load(new String(Files.readAllBytes(new File(plugins, "ParrotGlue/config.yml").toPath()), StandardCharsets.UTF_8));
        // Keys appear in the order setupConfig adds their defaults, and sneak keeps the file's
        // false instead of the default true.
        assertEquals("{releaseParrots={sneak=false, fall=true, glide=true, death=true, damage=true, "
                + "teleport={sameworld=false, netherportal=false, changeworld=true}, flight=true, bed={enter=true}, "
                + "swim=true, crawl=true, sneakunderblock=true, spinattack=true}}", String.valueOf(written));
        // Stopping to sneak would release under the default; the false from the file keeps the
        // parrots seated.
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        assertKept();
    }

    @Test
    void olderServersLeaveOutTheListenersTheyLack() throws Exception {
        // On 1.13 the 1.14 check fails and logs while the 1.13 check passes, so swimming still
        // releases but sneaking under a solid block does not.
        start(new standin.v1_13_R1.StandInServer());
        assertEquals(Arrays.asList("INFO This server is not yet running Minecraft version 1.14 or above; disabling some features."), log);
        server.getWorld().setSolid(0, 65, 0);
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SNEAKING));
        assertKept();
        server.callEvent(new EntityToggleSwimEvent(alex, true));
        assertReleasedAt(65.6);

        start(new standin.v1_12_R1.StandInServer());
        // On 1.12 both checks fail. registerEvents tests 1.14 first, so the 1.13 message is the
        // second entry.
        assertEquals(2, log.size());
        assertTrue(log.get(1).contains("version 1.13 or above"));
        server.callEvent(new EntityToggleSwimEvent(alex, true));
        assertKept();
        // The base listener is still registered, so stopping to sneak releases.
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        assertReleasedAt(65.6);

        start(new standin.v1_11_R1.StandInServer());
        // Below 1.12, onEnable disables the plugin before it sets up config, listeners or the
        // command. The warning is the only message, and neither the event nor the command releases
        // anything.
        assertEquals(Arrays.asList("WARNING This plugin requires Minecraft version 1.12 or higher to function."), log);
        assertFalse(plugin.isEnabled());
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        assertFalse(server.dispatchCommand(alex, "releaseparrots"));
        assertKept();
    }

    @Test
    void theGamesShoulderSpawnIsCancelledOnlyForPermittedOwners() {
        CreatureSpawnEvent shoulder = new CreatureSpawnEvent(parrot(alex), SpawnReason.SHOULDER_ENTITY);
        server.callEvent(shoulder);
        assertTrue(shoulder.isCancelled());

        // Any other spawn reason returns before the permission is checked.
        CreatureSpawnEvent custom = new CreatureSpawnEvent(parrot(alex), SpawnReason.CUSTOM);
        server.callEvent(custom);
        assertFalse(custom.isCancelled());

        alex.setPermission(ParrotGlue.PERM_ENABLED, false);
        CreatureSpawnEvent unpermitted = new CreatureSpawnEvent(parrot(alex), SpawnReason.SHOULDER_ENTITY);
        server.callEvent(unpermitted);
        assertFalse(unpermitted.isCancelled());
    }

    @Test
    void stoppingToSneakReleasesAndStartingDoesNot() {
        // isSneaking true means sneaking has begun, which SneakEvent ignores.
        server.callEvent(new PlayerToggleSneakEvent(alex, true));
        assertKept();
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        assertReleasedAt(65.6);
    }

    @Test
    void fallingFasterThanTheThresholdReleases() {
        // Exactly -0.652 is not below the threshold and keeps the parrots; -0.653 is below it and
        // releases them.
        alex.setVelocity(new Vector(0, -0.652, 0));
        server.callEvent(new PlayerMoveEvent(alex, alex.getLocation(), alex.getLocation()));
        assertKept();
        alex.setVelocity(new Vector(0, -0.653, 0));
        server.callEvent(new PlayerMoveEvent(alex, alex.getLocation(), alex.getLocation()));
        assertReleasedAt(65.6);
    }

    @Test
    void glidingReleasesUnlessPitchedMoreThanTenDegreesUp() {
        // Alex is not gliding yet, so pitch 0 keeps the parrots.
        server.callEvent(new PlayerMoveEvent(alex, from(0), alex.getLocation()));
        assertKept();
        alex.setGliding(true);
        // -10.5 is below -10, so this upward glide keeps the parrots; -10 itself is not below and
        // releases them.
        server.callEvent(new PlayerMoveEvent(alex, from(-10.5f), alex.getLocation()));
        assertKept();
        server.callEvent(new PlayerMoveEvent(alex, from(-10), alex.getLocation()));
        assertReleasedAt(65.6);
    }

    @Test
    void dyingReleases() {
        server.callEvent(new PlayerDeathEvent(alex));
        assertReleasedAt(65.6);
    }

    @Test
    void gettingHurtReleases() {
        // The event is not cancelled and its entity type is PLAYER, so every check in PlayerHurt
        // passes.
        server.callEvent(new EntityDamageEvent(alex));
        assertReleasedAt(65.6);
    }

    @Test
    void teleportReleasesOnlyOnAChangeOfWorldByDefault() throws Exception {
        // This is a separate StandInWorld object. PlayerTeleport compares worlds with ==, so it
        // counts as another world whatever its name.
        Location nether = new Location(new StandInWorld("world_nether"), 0, 64, 0);
        // With the defaults, sameworld and netherportal are false, so these two keep the parrots;
        // a non-portal change of world releases them.
        server.callEvent(new PlayerTeleportEvent(alex, alex.getLocation(), from(0), TeleportCause.COMMAND));
        server.callEvent(new PlayerTeleportEvent(alex, alex.getLocation(), nether, TeleportCause.NETHER_PORTAL));
        assertKept();
        server.callEvent(new PlayerTeleportEvent(alex, alex.getLocation(), nether, TeleportCause.COMMAND));
        assertReleasedAt(65.6);

        // Restarts with both teleport cases turned on; changeworld keeps its default.
        startWithConfig("releaseParrots:\n  teleport:\n    sameworld: true\n    netherportal: true\n");
        server.callEvent(new PlayerTeleportEvent(alex, alex.getLocation(), from(0), TeleportCause.COMMAND));
        assertReleasedAt(65.6);
        // Clears the first copies and reseats Alex, because released() counts every entity and
        // assertReleasedAt expects exactly two.
        server.getWorld().getEntities().clear();
        seatParrots(alex);
        server.callEvent(new PlayerTeleportEvent(alex, alex.getLocation(), nether, TeleportCause.NETHER_PORTAL));
        assertReleasedAt(65.6);
    }

    @Test
    void startingToFlyReleasesAndStoppingDoesNot() {
        // isFlying false marks the end of flight, which PlayerFlight ignores.
        server.callEvent(new PlayerToggleFlightEvent(alex, false));
        assertKept();
        server.callEvent(new PlayerToggleFlightEvent(alex, true));
        assertReleasedAt(65.6);
    }

    @Test
    void enteringABedReleases() {
        server.callEvent(new PlayerBedEnterEvent(alex));
        assertReleasedAt(65.6);
    }

    @Test
    void startingToSwimReleasesAndStoppingDoesNot() {
        server.callEvent(new EntityToggleSwimEvent(alex, false));
        assertKept();
        server.callEvent(new EntityToggleSwimEvent(alex, true));
        assertReleasedAt(65.6);
    }

    @Test
    void crawlingReleasesLowIfStillCrawlingThreeTicksLater() {
        alex.setPose(Pose.SWIMMING);
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SWIMMING));
        // After two ticks the parrots are still seated. The third tick releases them at 64.4,
        // which is 0.4 above Alex's feet.
        server.tick();
        server.tick();
        assertKept();
        server.tick();
        assertReleasedAt(64.4);
    }

    @Test
    void aCrawlThatEndsOrASwimInWaterReleasesNothing() {
        alex.setPose(Pose.SWIMMING);
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SWIMMING));
        server.tick();
        // Alex is standing again before the third tick, so nothing is released.
        alex.setPose(Pose.STANDING);
        server.tick();
        server.tick();

        alex.setPose(Pose.SWIMMING);
        // Alex is also marked as swimming, and no release is expected after three ticks. No
        // EntityToggleSwimEvent is fired, so PlayerSwim plays no part.
        alex.setSwimming(true);
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SWIMMING));
        server.tick();
        server.tick();
        server.tick();
        assertKept();
    }

    @Test
    void sneakingUnderABlockReleasesLow() {
        // With no solid block overhead, the sneaking pose keeps the parrots.
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SNEAKING));
        assertKept();
        server.getWorld().setSolid(0, 65, 0);
        // Once the block at 0, 65, 0 is solid, the same pose releases the parrots at 64.9, which
        // is 0.9 above the feet.
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SNEAKING));
        assertReleasedAt(64.9);
    }

    @Test
    void aSpinAttackReleasesThreeTicksLaterWhereItBegan() {
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SPIN_ATTACK));
        // Alex moves to y 70 before the ticks, yet the copies land at 65.6, 1.6 above the starting
        // 64, so the height comes from where the attack began.
        alex.setLocation(new Location(server.getWorld(), 30, 70, 5));
        server.tick();
        server.tick();
        assertKept();
        server.tick();
        assertReleasedAt(65.6);
    }

    @Test
    void theReleasedCopyKeepsWhatTheShoulderParrotHad() {
        // Age -100 makes isAdult false, so this copy must be made a baby; the right parrot is left
        // at its defaults except for age 300.
        Parrot baby = parrot(alex);
        baby.setCustomName("Polly");
        baby.setCustomNameVisible(true);
        baby.setAI(false);
        baby.setAge(-100);
        baby.setBreed(false);
        baby.setVariant(Parrot.Variant.CYAN);
        alex.setShoulderEntityLeft(baby);
        Parrot adult = parrot(alex);
        adult.setAge(300);
        alex.setShoulderEntityRight(adult);

        server.callEvent(new PlayerBedEnterEvent(alex));
        // get(0) is the left parrot, because releaseShoulderParrots spawns the left copy first.
        Parrot copy = released().get(0);
        assertEquals(Arrays.asList("Polly", true, false, -100, false, alex, true, Parrot.Variant.CYAN, false),
                Arrays.asList(copy.getCustomName(), copy.isCustomNameVisible(), copy.hasAI(), copy.getAge(),
                        copy.canBreed(), copy.getOwner(), copy.isTamed(), copy.getVariant(), copy.isAdult()));
        copy = released().get(1);
        // The right parrot's variant was never set, and its copy is expected to carry RED.
        assertEquals(Arrays.asList(null, 300, true, alex, true, Parrot.Variant.RED, true),
                Arrays.asList(copy.getCustomName(), copy.getAge(), copy.canBreed(), copy.getOwner(), copy.isTamed(),
                        copy.getVariant(), copy.isAdult()));
    }

    @Test
    void releaseParrotsReleasesTheSendersOwnParrots() {
        assertTrue(server.dispatchCommand(alex, "releaseparrots"));
        assertReleasedAt(65.6);
        assertEquals(Arrays.asList("Your parrots have been released!"), alex.getMessages());
    }

    @Test
    void releaseParrotsNeedsItsPermissions() {
        alex.setPermission("parrotglue.command.releaseparrots", false);
        server.dispatchCommand(alex, "releaseparrots");
        StandInPlayer bob = server.addPlayer("Bob");
        // Alex lacks the permission for his own parrots and Bob lacks it for others', so both are
        // refused with a message and nothing is released.
        server.dispatchCommand(bob, "releaseparrots alex");
        assertKept();
        assertEquals(Arrays.asList("You do not have permission to release your parrots."), alex.getMessages());
        assertEquals(Arrays.asList("You do not have permission to release other player's parrots."), bob.getMessages());

        bob.setPermission("parrotglue.command.releaseparrots.other", true);
        // The name still matches Alex when given in upper case. Bob's reply is at index 1, after
        // his earlier refusal.
        server.dispatchCommand(bob, "releaseparrots ALEX");
        assertReleasedAt(65.6);
        assertEquals("The parrots of Alex have been released!", bob.getMessages().get(1));
    }

    @Test
    void releaseParrotsFailsWithTheUsageForAnUnknownNameOrAConsoleWithoutOne() {
        // The console gives no name and Nobody matches no player. Both calls return false, and
        // each sender gets the failure line followed by the usage.
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "releaseparrots"));
        assertFalse(server.dispatchCommand(alex, "releaseparrots Nobody"));
        assertKept();
        List<String> failure = Arrays.asList("Could not release any parrots.", "/releaseparrots [player]");
        assertEquals(failure, server.getConsoleSender().getMessages());
        assertEquals(failure, alex.getMessages());
    }

    @Test
    void nothingIsReleasedWithoutPermission() {
        alex.setPermission(ParrotGlue.PERM_ENABLED, false);
        // A Y velocity of -1 would pass the fall threshold, so only the missing permission stops
        // the fall handler.
        alex.setVelocity(new Vector(0, -1, 0));
        server.callEvent(new PlayerMoveEvent(alex, alex.getLocation(), alex.getLocation()));
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        server.callEvent(new PlayerDeathEvent(alex));
        server.callEvent(new PlayerBedEnterEvent(alex));
        server.callEvent(new EntityToggleSwimEvent(alex, true));
        server.callEvent(new EntityPoseChangeEvent(alex, Pose.SPIN_ATTACK));
        // Three ticks cover the delayed release that a spin attack would otherwise cause.
        server.tick();
        server.tick();
        server.tick();
        assertKept();
    }
}
