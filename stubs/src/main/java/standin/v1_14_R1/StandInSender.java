// Stand-in for a Minecraft server's command sender (see README.md): it keeps the messages it is sent.
package standin.v1_14_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    private final String name;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();

    public StandInSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return ((StandInServer) Bukkit.getServer()).hasPermission(permission, permissions.get(permission), op);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Spigot spigot() {
        // Components are flattened to plain text, so their colours and click or hover actions are
        // lost, unlike on a real client.
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StandInSender.this.sendMessage(BaseComponent.toPlainText(components));
            }
        };
    }
}
