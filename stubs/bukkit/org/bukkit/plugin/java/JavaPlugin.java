// Stand-in for the Bukkit API: a plugin, made by the server from the plugin.yml on the class path.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private static String loading;
    private final String name = loading; // set before the subclass's fields, which may ask for it
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File file;
    private FileConfiguration config;

    public static JavaPlugin load(File serverFolder) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        loading = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.file = new File(serverFolder, "plugins/" + loading + "/config.yml");
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) plugin.commands.put((String) command, new PluginCommand());
        return plugin;
    }

    public String getName() { return name; }
    public void onEnable() {}
    public void onDisable() {}
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public FileConfiguration getConfig() {
        try {
            // No jar config.yml defaults, unlike Bukkit's getConfig.
            if (config == null) config = new FileConfiguration(file);
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            // Throws on a failed write; Bukkit logs the error instead.
            throw new UncheckedIOException(e);
        }
        // Logs every save; Bukkit's saveConfig logs nothing on success.
        Bukkit.getServer().log("config saved to plugins/" + name + "/config.yml");
    }
}
