// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;

/**
 * Unlike Bukkit's Location, this record has no yaw or pitch and cannot be changed.
 */
public record Location(World world, double x, double y, double z) {
    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Chunk getChunk() { return world.chunkAt(getBlockX() >> 4, getBlockZ() >> 4); }
    public Block getBlock() { return new Block(world.blocks.getOrDefault(List.of(getBlockX(), getBlockY(), getBlockZ()), Material.AIR)); }
    @Override
    public Location clone() { return new Location(world, x, y, z); }
    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
