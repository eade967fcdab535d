// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Holds no drops or experience, unlike Bukkit's event.
 */
public class EntityDeathEvent {
    private final Entity entity;

    public EntityDeathEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
