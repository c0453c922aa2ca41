// Bukkit API stand-in: a command that plugin.yml names.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	public JavaPlugin executor;

	public Command(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setExecutor(JavaPlugin executor) {
		this.executor = executor;
	}
}
