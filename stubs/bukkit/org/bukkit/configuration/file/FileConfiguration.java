// Stand-in for the Bukkit API: a configuration kept in a YAML file.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

public class FileConfiguration extends ConfigurationSection {
    private final File file;

    public FileConfiguration(File file) throws IOException {
        super(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : new LinkedHashMap<>());
        this.file = file;
    }
    /**
     * Bukkit's save needs a file argument; this one rewrites the file it was loaded from.
     */
    public void save() throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }
}
