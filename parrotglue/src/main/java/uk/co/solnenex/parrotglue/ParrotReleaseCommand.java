/*
 * Handles a command that passes either the sender (no arguments) or a named online player (first
 * argument) to ParrotGlue.releaseShoulderParrots, each case guarded by its own permission node,
 * and reports the outcome to the sender in coloured chat.
 */
package uk.co.solnenex.parrotglue;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ParrotReleaseCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments only a player sender can act on itself; a console sender falls through
        // to the failure message below.
        if(args.length == 0) {
            if (sender instanceof Player) {
                if (!sender.hasPermission("parrotglue.command.releaseparrots")) {
                    sender.spigot().sendMessage(new ComponentBuilder("You do not have permission to release your parrots.").color(ChatColor.RED).create());
                    return true;
                }
                ParrotGlue.releaseShoulderParrots((Player) sender);
                sender.spigot().sendMessage(new ComponentBuilder("Your parrots have been released!").color(ChatColor.GREEN).create());
                return true;
            }
        }
        else {
            // Only the first argument is used as the player name, and any further arguments are
            // ignored.
            Player target = ParrotGlue.getInstance().getServer().getPlayer(args[0]);
            if (target != null) {
                // The target is looked up before this permission check, so an unknown name yields
                // the generic failure even for senders lacking permission.
                if(!sender.hasPermission("parrotglue.command.releaseparrots.other")) {
                    sender.spigot().sendMessage(new ComponentBuilder("You do not have permission to release other player's parrots.").color(ChatColor.RED).create());
                    return true;
                }
                ParrotGlue.releaseShoulderParrots(target);
                sender.spigot().sendMessage(new ComponentBuilder("The parrots of " + target.getName() + " have been released!").color(ChatColor.GREEN).create());
                return true;
            }
        }
        // Returning false also makes Bukkit send the command's usage text.
        sender.sendMessage("Could not release any parrots.");
        return false;
    }
}
