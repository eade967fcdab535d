// Stand-in for the Bukkit API: a world with its entities, the blocks set in it (the rest is AIR) and its chunks.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();

    public World(String name) { this.name = name; }
    public String getName() { return name; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public Chunk chunkAt(int x, int z) { return chunks.computeIfAbsent(List.of(x, z), k -> new Chunk(this, x, z)); }
    public void spawnParticle(Particle particle, Location at, int count) { log("particle " + particle + " x" + count, at); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { log("sound " + sound, at); }
    public void dropItemNaturally(Location at, ItemStack item) { log("drop " + item.getType(), at); }
    private void log(String what, Location at) { Bukkit.getServer().log(what + " at " + at); }
}
