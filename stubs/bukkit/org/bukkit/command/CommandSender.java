// Stand-in for the Bukkit API: a player or the console, who sends a command and gets replies.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
