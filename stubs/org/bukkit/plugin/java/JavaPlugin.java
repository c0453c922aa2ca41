// Bukkit API stand-in: a plug-in, its plugin.yml and its folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.*;

public class JavaPlugin {
	public Map<String, Object> description;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	public void onEnable() {
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
	private File file() {
		return new File("plugins/" + description.get("name"), "config.yml");
	}
	public void saveDefaultConfig() {
		file().getParentFile().mkdirs();
		try {
			if (!file().exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file().toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike Bukkit, the jar's config.yml is not attached as defaults, so keys absent from the
	 * file read as unset.
	 */
	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file());
	}
	public Command getCommand(String name) {
		return ((Map<?, ?>) description.get("commands")).containsKey(name) ? commands.computeIfAbsent(name, Command::new) : null;
	}
}
