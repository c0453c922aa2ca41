// Bukkit API stand-in: a task that the console host runs later.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long ticks) {
		Bukkit.tasks.put(this, System.currentTimeMillis() + ticks * 50);
	}
}
