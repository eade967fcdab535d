// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only eleven materials, unlike Bukkit's full list.
 */
public enum Material {
    AIR, STONE, WATER, LAVA, OAK_DOOR, COMPASS, ENDER_PEARL, ENDER_EYE, RESPAWN_ANCHOR, PURPLE_BED, ARMOR_STAND;

    public boolean isAir() { return this == AIR; }
    public boolean isInteractable() { return this == OAK_DOOR || this == PURPLE_BED || this == RESPAWN_ANCHOR; }
}
