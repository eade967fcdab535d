// Stand-in for the Bukkit API: a named thing standing in one world's list of entities.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    public final String name;
    private final UUID id;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;

    public Entity(String name, UUID id) { this.name = name; this.id = id; }
    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    /** Puts the entity at a spot, in that spot's world, without a word. */
    public void place(Location to) {
        if (location != null) remove();
        location = to.clone();
        to.getWorld().entities.add(this);
    }
    public void teleport(Location to) {
        place(to);
        Bukkit.getServer().log("teleport " + name + " to " + to);
    }
    public void remove() { location.getWorld().entities.remove(this); }
}
