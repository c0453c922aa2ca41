// Bukkit API stand-in: colour codes.
package org.bukkit;

public class ChatColor {
	public static String translateAlternateColorCodes(char code, String text) {
		return text.replaceAll(code + "(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
}
