// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent {
    private final Player player;
    private final Action action;
    private final EquipmentSlot hand;
    private final Block block;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, EquipmentSlot hand, Block block) {
        this.player = player; this.action = action; this.hand = hand; this.block = block;
    }
    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    public EquipmentSlot getHand() { return hand; }
    public Block getClickedBlock() { return block; }
    public boolean isCancelled() { return cancelled; }
    /**
     * This only sets a flag, whereas Bukkit's also denies use of the clicked block and of the held
     * item.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
