// Stand-in for a Minecraft 1.14 server (see README.md): it loads a plugin by its plugin.yml and lets
// a caller play the game's part. The plugin reads the server version from this package's name.
package standin.v1_14_R1;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final StandInWorld world = new StandInWorld("world");
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private final StandInSender console = new StandInSender("CONSOLE", true) {
        @Override
        public void sendMessage(String message) {
            super.sendMessage(message);
            System.out.println(message);
        }
    };
    private long currentTick;
    private int lastTaskId;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    // Reads plugin.yml from the loader, creates the main class and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> pluginCommands = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", new HashMap<>());
        declared.forEach((command, entry) -> pluginCommands.put(command, new PluginCommand(command, (String) entry.get("usage"), plugin)));
        commands.putAll(pluginCommands);
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", new HashMap<>());
        permissions.forEach((permission, entry) -> permissionDefaults.put(permission, String.valueOf(entry.get("default"))));
        plugin.init(this, name, new File(pluginsFolder, name), pluginCommands);
        plugin.onEnable();
        return plugin;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    // Every handler of an enabled plugin whose parameter accepts the event, LOWEST to MONITOR.
    @Override
    public void callEvent(Event event) {
        for (RegisteredHandler handler : new ArrayList<>(handlers)) {
            // The annotation's ignoreCancelled flag is never checked, so such a handler still gets
            // a cancelled event, unlike Bukkit, which skips it.
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.method, e);
                }
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new ScheduledTask(plugin, task, currentTick + delay));
        // The id is not stored with the task, so no task here can be found or cancelled by it,
        // unlike Bukkit, where the id names the task for cancelTask.
        return ++lastTaskId;
    }

    // One server tick: runs the tasks whose delay ends on it.
    public void tick() {
        currentTick++;
        List<ScheduledTask> due = new ArrayList<>();
        tasks.removeIf(task -> task.dueTick <= currentTick && due.add(task));
        due.stream().filter(task -> task.plugin.isEnabled()).forEach(task -> task.runnable.run());
    }

    public StandInPlayer addPlayer(String name) {
        StandInPlayer player = new StandInPlayer(name, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        return player;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only an exact name matches, ignoring case; Bukkit's getPlayer also falls back to an
        // online player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    public StandInWorld getWorld() {
        return world;
    }

    public StandInSender getConsoleSender() {
        return console;
    }

    // Runs a plugin.yml command; the command sends its usage when its executor returns false.
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        // Commands are keyed by their plugin.yml name as written, and aliases are not read, so
        // only lowercase names and no aliases resolve here, unlike Bukkit's command map.
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A permission set on the sender, else its plugin.yml default, else operators only.
    boolean hasPermission(String permission, Boolean set, boolean op) {
        if (set != null) {
            return set;
        }
        switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    private static final class RegisteredHandler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }

    private static final class ScheduledTask {
        final Plugin plugin;
        final Runnable runnable;
        final long dueTick;

        ScheduledTask(Plugin plugin, Runnable runnable, long dueTick) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.dueTick = dueTick;
        }
    }
}
