// Stand-in for the Bukkit API: a player, whose id follows from the name so it lasts across joins.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean sneaking;

    public Player(String name) { super(name, UUID.nameUUIDFromBytes(name.getBytes())); }
    public PlayerInventory getInventory() { return inventory; }
    public void setCompassTarget(Location target) { Bukkit.getServer().log("compass " + name + " points to " + target); }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    @Override
    public void sendMessage(String message) { Bukkit.getServer().log("[" + name + "] " + message); }
}
