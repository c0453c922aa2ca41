// Bukkit API stand-in: a player quits.
package org.bukkit.event.player;

public class PlayerQuitEvent extends PlayerEvent {
}
