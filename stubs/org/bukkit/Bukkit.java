// Stand-in for a Bukkit server: a console host that runs the plug-in in plugin.yml.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	private static final Map<Method, Listener> handlers = new HashMap<>();
	private static final Map<String, Player> players = new HashMap<>();
	public static final Map<Runnable, Long> tasks = new HashMap<>();

	public static class PluginManager {
		public void registerEvents(Listener listener, JavaPlugin plugin) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
			}
		}
	}
	public static PluginManager getPluginManager() {
		return new PluginManager();
	}
	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}
	public static boolean call(PlayerEvent event, Player player) {
		event.player = player;
		try {
			// Handlers run in HashMap order and each runs even after one cancels, unlike Bukkit,
			// which orders them by EventPriority and skips handlers marked ignoreCancelled once
			// the event is cancelled.
			for (Method method : handlers.keySet()) {
				if (method.getParameterTypes()[0] == event.getClass()) method.invoke(handlers.get(method), event);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return !event.cancelled;
	}
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.description = description;
		plugin.onEnable();
		Scanner console = new Scanner(System.in);
		while (console.hasNext()) {
			// Due tasks run only when the next console token arrives, unlike Bukkit's scheduler,
			// which runs them on the server tick.
			new HashMap<>(tasks).forEach((task, time) -> {
				if (time <= System.currentTimeMillis() && tasks.remove(task) != null) task.run();
			});
			String word = console.next(), name = word.matches("join|move|tp|quit") ? console.next() : word;
			Location to = word.matches("move|tp") ? new Location(console.nextDouble(), console.nextDouble(), console.nextDouble()) : null;
			String text = console.nextLine().trim();
			Player p = word.equals("join") ? new Player(name, Arrays.asList(text.split(" "))) : players.get(name);
			if (p == null) continue;
			if (word.equals("join")) {
				players.put(name, p);
				call(new PlayerLoginEvent(), p);
			} else if (word.equals("quit")) {
				call(new PlayerQuitEvent(), players.remove(name));
			} else if (word.equals("tp")) {
				p.teleport(to);
			} else if (word.equals("move")) {
				PlayerMoveEvent move = new PlayerMoveEvent();
				move.from = p.location;
				move.to = to;
				if (call(move, p)) p.location = to;
			} else if (!text.startsWith("/")) {
				if (call(new AsyncPlayerChatEvent(), p)) System.out.println("<" + name + "> " + text);
			} else {
				PlayerCommandPreprocessEvent typed = new PlayerCommandPreprocessEvent();
				typed.message = text;
				if (!call(typed, p)) continue;
				String[] parts = text.substring(1).split(" ");
				Command command = plugin.getCommand(parts[0]);
				if (command == null) p.sendMessage("Unknown command");
				else command.executor.onCommand(p, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
			}
		}
	}
}
