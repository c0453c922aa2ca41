// Bukkit API stand-in: a player types a command.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
	public String message;

	public String getMessage() {
		return message;
	}
}
