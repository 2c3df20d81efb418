// Stand-in for a Minecraft server's start (see README.md): it loads the plugin jar named on the
// command line by its plugin.yml, as a server loads plugins/, and plays a few of the game's events.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Parrot;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import standin.v1_14_R1.StandInParrot;
import standin.v1_14_R1.StandInPlayer;
import standin.v1_14_R1.StandInServer;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar bukkit-standin.jar <plugin jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer();
        // The data folder is a fresh temporary directory on each run, so unlike a server's plugins
        // folder, no saved config carries over between runs.
        File plugins = Files.createTempDirectory("plugins").toFile();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Start.class.getClassLoader());
        System.out.println("Loaded " + server.loadPlugin(loader, plugins).getClass().getName() + "; its config is in " + plugins);

        StandInPlayer alex = server.addPlayer("Alex");
        seatParrots(alex);
        System.out.println("Alex, at 0, 64, 0, stops sneaking:");
        server.callEvent(new PlayerToggleSneakEvent(alex, false));
        report(server, alex);

        seatParrots(alex);
        System.out.println("Console: releaseparrots Alex");
        server.dispatchCommand(server.getConsoleSender(), "releaseparrots Alex");
        report(server, alex);

        System.out.println("Console: releaseparrots Nobody");
        server.dispatchCommand(server.getConsoleSender(), "releaseparrots Nobody");
    }

    private static void seatParrots(StandInPlayer player) {
        player.setShoulderEntityLeft(parrot(player, "Polly", Parrot.Variant.RED));
        player.setShoulderEntityRight(parrot(player, "Kiwi", Parrot.Variant.BLUE));
    }

    private static Parrot parrot(StandInPlayer owner, String name, Parrot.Variant variant) {
        Parrot parrot = new StandInParrot(owner.getLocation());
        parrot.setCustomName(name);
        parrot.setVariant(variant);
        parrot.setOwner(owner);
        parrot.setTamed(true);
        return parrot;
    }

    // Prints the parrots that landed in the world, clears them, and tells whether the shoulders are empty.
    private static void report(StandInServer server, StandInPlayer player) {
        for (Entity entity : server.getWorld().getEntities()) {
            Parrot parrot = (Parrot) entity;
            Location at = parrot.getLocation();
            System.out.printf("  %s (%s, owner %s) landed at %.1f, %.1f, %.1f%n", parrot.getCustomName(),
                    parrot.getVariant(), parrot.getOwner().getName(), at.getX(), at.getY(), at.getZ());
        }
        server.getWorld().getEntities().clear();
        System.out.println("  Alex's shoulders are " + (player.getShoulderEntityLeft() == null && player.getShoulderEntityRight() == null ? "empty" : "not empty"));
    }
}
