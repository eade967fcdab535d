// Stand-in for the Bukkit API: a player respawns.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerRespawnEvent(Player player) {
    public Player getPlayer() { return player; }
}
