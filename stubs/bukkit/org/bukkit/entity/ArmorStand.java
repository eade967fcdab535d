// Stand-in for the Bukkit API: an armor stand, named by the console's ID.
package org.bukkit.entity;

import java.util.UUID;

public class ArmorStand extends Entity {
    public ArmorStand(String name) { super(name, UUID.randomUUID()); }
}
