/*
 * Completes a command's arguments with a new list on each call; the list stays empty once a second
 * argument exists, even the empty one left by a trailing space.
 */
package me.Melvelin.Command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ASSTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender Sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is completed, by prefix in any case, among ASSCommand's subcommands.
        if(args.length == 1){
            for(String sub : new String[]{"remove", "destroy", "loc", "tome"}){
                // Only the typed text is lowercased, so "TO" matches tome, and an empty first
                // argument matches all four.
                if(sub.startsWith(args[0].toLowerCase())) completions.add(sub);
            }
        }
        return completions;
    }
}
