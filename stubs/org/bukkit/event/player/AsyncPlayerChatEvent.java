// Bukkit API stand-in: a player chats.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent extends PlayerEvent {
}
