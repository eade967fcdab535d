// Stand-in for the Bukkit API.
package org.bukkit;

public enum Particle { ENCHANTMENT_TABLE, TOTEM, EXPLOSION_LARGE }
