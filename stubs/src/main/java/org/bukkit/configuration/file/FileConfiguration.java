// Stand-in for the Paper 1.20 server API: a plug-in's config.yml as read.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) { this.values = values; }

    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean value ? value : def; }
}
