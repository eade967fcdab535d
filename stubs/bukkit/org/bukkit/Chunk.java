// Stand-in for the Bukkit API: a 16x16 column of a world, with the plugins holding a ticket on it.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Chunk {
    private final World world;
    private final int x, z;
    private final Set<JavaPlugin> tickets = new HashSet<>();
    private boolean loaded;

    Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }
    public boolean isLoaded() { return loaded || !tickets.isEmpty(); }
    /**
     * The generate flag is ignored and nothing is returned, unlike Bukkit, whose load(boolean)
     * reports success.
     */
    public void load(boolean generate) { loaded = true; }
    public List<Entity> getEntities() { return world.entities.stream().filter(e -> e.getLocation().getChunk() == this).toList(); }
    public void addPluginChunkTicket(JavaPlugin plugin) { if (tickets.add(plugin)) log("added", plugin); }
    public void removePluginChunkTicket(JavaPlugin plugin) { if (tickets.remove(plugin)) log("removed", plugin); }
    private void log(String what, JavaPlugin plugin) {
        Bukkit.getServer().log("ticket " + what + " " + world.getName() + " chunk " + x + " " + z + " by " + plugin.getName());
    }
}
