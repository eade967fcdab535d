// Stand-in for the Bukkit API.
package org.bukkit.persistence;

/**
 * Only a class token, unlike Bukkit's converting interface.
 */
public record PersistentDataType<T>(Class<T> type) {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
