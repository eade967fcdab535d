// Stand-in for the Bukkit API: a colour code as text, stripped again when the server prints.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), DARK_PURPLE('5'), GRAY('7'), DARK_GRAY('8'), RED('c'), DARK_RED('4');

    private final char code;
    ChatColor(char code) { this.code = code; }
    @Override
    public String toString() { return "\u00a7" + code; }
}
