// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Has no clicked position and cannot be cancelled, unlike Bukkit's event.
 */
public record PlayerInteractAtEntityEvent(Player player, Entity clicked, EquipmentSlot hand) {
    public Player getPlayer() { return player; }

    public Entity getRightClicked() { return clicked; }

    public EquipmentSlot getHand() { return hand; }
}
