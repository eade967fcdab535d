// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public record PlayerInteractAtEntityEvent(Player player, Entity clicked) {
    public Player getPlayer() { return player; }

    public Entity getRightClicked() { return clicked; }
}
