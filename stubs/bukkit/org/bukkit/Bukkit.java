// Stand-in for the Bukkit API: the static way in to the one running server.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.*;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static void addRecipe(ShapedRecipe recipe) { server.recipes.add(recipe); }
    public static Entity getEntity(UUID id) {
        return server.worlds.values().stream().flatMap(w -> w.entities.stream())
                .filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }
    /** Online players only: one who quit has left the world. */
    public static Player getPlayer(UUID id) { return getEntity(id) instanceof Player player ? player : null; }
    public static World getWorld(String name) { return server.worlds.get(name); }
}
