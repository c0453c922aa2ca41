// Bukkit API stand-in: a player is teleported.
package org.bukkit.event.player;

public class PlayerTeleportEvent extends PlayerEvent {
}
