// Bukkit API stand-in: an offline-mode player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {
	private final String name;
	private final List<String> permissions;
	public Location location = new Location(0.5, 0, 0.5);

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}
	public String getName() {
		return name;
	}
	/**
	 * Only names given at join count, unlike Bukkit, where operator status and permission defaults
	 * also grant.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	public void teleport(Location to) {
		if (Bukkit.call(new PlayerTeleportEvent(), this)) location = to;
	}
}
