// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
