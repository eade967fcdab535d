/*
 * Handles the "stand" command for players and passes each known subcommand to the shared listener.
 */
package me.Melvelin.Command;

import me.Melvelin.handler.ASSListener;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ASSCommand implements CommandExecutor {
    private final ASSListener listener;
    public ASSCommand(ASSListener listener){
        this.listener = listener;
    }
    @Override
    public boolean onCommand(CommandSender Sender, Command command, String label, String[] args) {
        // Non-player senders get no reply, and returning true stops Bukkit printing the command's
        // usage text.
        if (!(Sender instanceof Player)) return true;
        Player player = (Player) Sender;

        // Subcommands match case-insensitively, and "tome" brings the linked stand to the player.
        if(args.length > 0){
            if(args[0].equalsIgnoreCase("remove")){
                listener.RemoveStand(player);
                return true;
            }
            if(args[0].equalsIgnoreCase("destroy")) {
                listener.DestroyStand(player);
                return true;
            }
            if(args[0].equalsIgnoreCase("loc")){
                listener.getStandLoc(player);
                return true;
            }
            if(args[0].equalsIgnoreCase("tome")){
                listener.toPlayer(player);
                return true;
            }
        }
        // Reached with no argument or an unrecognised first argument.
        player.sendMessage("remove/destroy/loc");
        return true;
    }
}
