// Bukkit API stand-in: the base of the player events.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	public Player player;
	public boolean cancelled;

	public Player getPlayer() {
		return player;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
