// Bukkit API stand-in: a player moves.
package org.bukkit.event.player;

import org.bukkit.Location;

public class PlayerMoveEvent extends PlayerEvent {
	public Location from, to;

	public Location getFrom() {
		return from;
	}
	public Location getTo() {
		return to;
	}
}
