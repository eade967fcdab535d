// Stand-in for the Bukkit API: the hand that clicked.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
