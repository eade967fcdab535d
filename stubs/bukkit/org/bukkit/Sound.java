// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound { ITEM_CHORUS_FRUIT_TELEPORT }
