// Bukkit API stand-in: a YAML file's configuration.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				Map<String, Object> root = new Yaml().load(in);
				if (root != null) config.root = root;
			} catch (IOException e) {
				// This stub prints read errors to standard error, while Bukkit logs them at severe
				// level through its own logger.
				e.printStackTrace();
			}
		}
		return config;
	}
}
