// Stand-in for the Bukkit API: a command, handed to its executor and completer.
package org.bukkit.command;

public class Command {}
