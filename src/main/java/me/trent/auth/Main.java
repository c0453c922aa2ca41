/*
 * Bukkit plugin that keeps players locked until they register or log in with a password stored per
 * UUID in a YAML data file. The login handler adds players to locked and seeds their failure count
 * in wrong. The chat, command, move and teleport handlers check locked and cancel or restrict what
 * a locked player does. /register stores a password through createPassword; /login checks it with
 * isPassword, unlocks the player and alerts staff after repeated failures. /auth reload rereads
 * both files, and quitting clears the player's entries.
 */
package me.trent.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Shared static store: hasAccount and isPassword read its dataConfig, and createPassword
	 * writes and saves it.
	 */
	public static fileManager files = new fileManager();

	public void onEnable() {
		saveDefaultConfig();
		files.setup();
		getCommand("login").setExecutor(this);
		getCommand("register").setExecutor(this);
		getCommand("auth").setExecutor(this);
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	/**
	 * UUIDs of players who still have to authenticate; every restriction handler and the login and
	 * register commands test membership here.
	 */
	public Vector<UUID> locked = new Vector<UUID>();
	/**
	 * Players recently shown the auth message by the move handler; each entry is dropped after 20
	 * ticks, so that message goes out at most about once per second.
	 */
	public ArrayList<UUID> cool = new ArrayList<UUID>();
	/**
	 * Failed login count per player, seeded with 0 when a player is locked at login.
	 */
	public HashMap<UUID, Integer> wrong = new HashMap<UUID, Integer>();
	
	public int returnWrong(UUID id) {
		return wrong.get(id);
	}
	/**
	 * Only increments an existing entry, so a player with no seeded entry is never counted.
	 */
	public void addWrong(UUID id) {
		if (wrong.get(id) != null) {
			wrong.put(id, returnWrong(id) + 1);
		}
	}
	public void removeWrong(UUID id) {
		if (wrong.get(id) != null) {
			wrong.remove(id);
		}
	}
	@EventHandler
	public void login(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		// require-login locks every joining player. The require-staff block locks only holders of
		// the staff permission, and its contains check stops a second add when both options are
		// on.
		if (getConfig().getBoolean("require-login")) {
			if (!locked.contains(p.getUniqueId())) {
				locked.add(p.getUniqueId());
				wrong.put(p.getUniqueId(), 0);
			}
		}
		if (getConfig().getBoolean("require-staff")) {
			if (!locked.contains(p.getUniqueId())) {
				if (p.hasPermission(getConfig().getString("alert-staff-perm"))) {
					locked.add(p.getUniqueId());
					wrong.put(p.getUniqueId(), 0);
				}
			}
		}
	}
	@EventHandler
	public void logout(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (locked.contains(p.getUniqueId())) {
			locked.remove(p.getUniqueId());
		}
		if (wrong.get(p.getUniqueId()) != null) {
			wrong.remove(p.getUniqueId());
		}
	}
	@EventHandler
	public void talk(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (locked.contains(p.getUniqueId())) {
			e.setCancelled(true);
			p.sendMessage(color(getConfig().getString("auth-message")));
		}
	}
	@EventHandler
	public void command(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (locked.contains(p.getUniqueId())) {
			List<String> commands = getConfig().getStringList("allowed-auth-commands");
			// Removes every slash, so "/login abc" becomes "login abc", and the first word,
			// "login", is looked up in allowed-auth-commands.
			String command = e.getMessage().replace("/", "");
			if (command.contains(" ")) {
				String cmd = command.split(" ")[0];
				if (!commands.contains(cmd)) {
					e.setCancelled(true);
					p.sendMessage(color(getConfig().getString("not-command").replace("%cmd%", cmd)));
				}
			} else {
				if (!commands.contains(command)) {
					e.setCancelled(true);
					p.sendMessage(color(getConfig().getString("not-command").replace("%cmd%", command)));
				}
			}
		}
	}
	@EventHandler
	public void move(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (locked.contains(p.getUniqueId())) {
			// Compares block coordinates, so turning the head or moving inside the same block is
			// allowed; only crossing a block boundary is blocked.
			if (e.getTo().getBlockX() != e.getFrom().getBlockX() || e.getTo().getBlockY() != e.getFrom().getBlockY() || e.getTo().getBlockZ() != e.getFrom().getBlockZ()) {
				e.setCancelled(true);
				// The player leaves locked for the teleport back, because the teleport handler
				// would otherwise cancel it; they are re-added at once.
				locked.remove(p.getUniqueId());
				p.teleport(e.getFrom());
				locked.add(p.getUniqueId());
				if (!cool.contains(p.getUniqueId())) {
					p.sendMessage(color(getConfig().getString("auth-message")));
					cool.add(p.getUniqueId());
					new BukkitRunnable() {
						public void run() {
							if (cool.contains(p.getUniqueId())) {
								cool.remove(p.getUniqueId());
							}
						}
					}.runTaskLater(Main.this, 20L);
				}
			}
		}
	}
	@EventHandler
	public void teleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		if (locked.contains(p.getUniqueId())) {
			e.setCancelled(true);
			p.sendMessage(color(getConfig().getString("auth-message")));
		}
	}
	public String color(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	/**
	 * An account exists when a string is stored under players.<uuid>.password.
	 */
	public boolean hasAccount(UUID id) {
		if (files.dataConfig.getString("players." + id.toString() + ".password") == null) {
			return false;
		}
		return true;
	}
	public boolean isPassword(UUID id, String password) {
		String pass = files.dataConfig.getString("players." + id.toString() + ".password");
		if (pass != null && pass != "") {
			// password-case-sensitive chooses the comparison; a stored "Abc" matches "abc" only
			// when the option is false.
			if (getConfig().getBoolean("password-case-sensitive")) {
				if (pass.equals(password)) {
					return true;
				} 
			} else {
				if (pass.equalsIgnoreCase(password)) {
					return true;
				}
			}
		}
		return false;
	}
	public void createPassword(Player p, String password) {
		if (password != null && password != "") {
			// With required-password-length at 6, "abc12" (5 characters) is refused, and the
			// no-long message shows 6 in place of %chars%.
			if (password.length() >= getConfig().getInt("required-password-length")) {
				files.dataConfig.set("players." + p.getUniqueId() + ".password", password);
				// The file is written at once, so a new password survives a restart.
				files.saveData();
				p.sendMessage(color(getConfig().getString("registered").replace("%password%", password)));
				p.sendMessage(color(getConfig().getString("register-login-reminder")));
			} else {
				p.sendMessage(color(getConfig().getString("no-long").replace("%chars%", getConfig().getInt("required-password-length") + "")));
			}
		} else {
			p.sendMessage(color(getConfig().getString("no-password")));
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("auth")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// A sender without the staff permission gets no reply; only exactly one argument
				// equal to "reload" reloads.
				if (p.hasPermission(getConfig().getString("alert-staff-perm"))) {
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("reload")) {
							reloadConfig();
							// Replaces dataConfig with a fresh read of data.yml after the main
							// config is reloaded.
							files.loadData();
							p.sendMessage(color(getConfig().getString("auth-reload")));
						} else {
							p.sendMessage(color(getConfig().getString("auth-arg")));
						}
					} else {
						p.sendMessage(color(getConfig().getString("auth-arg")));
					}
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("login")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (args.length == 1) {
					// /login is accepted only while the player is locked; otherwise already-authed
					// is sent.
					if (locked.contains(p.getUniqueId())) {
						if (hasAccount(p.getUniqueId())) {
							if (isPassword(p.getUniqueId(), args[0])) { 
								locked.remove(p.getUniqueId());
								p.sendMessage(color(getConfig().getString("logged-in")));
								removeWrong(p.getUniqueId());
							} else {
								p.sendMessage(color(getConfig().getString("wrong-password")));
								addWrong(p.getUniqueId());
								// After each failure the count is checked against
								// alert-staff-amount. With 3, the third and every later wrong
								// password alert each online player holding the staff permission,
								// with the current count.
								if (returnWrong(p.getUniqueId()) >= getConfig().getInt("alert-staff-amount")) {
									for (Player staff : Bukkit.getOnlinePlayers()) {
										if (staff.hasPermission(getConfig().getString("alert-staff-perm"))) {
											staff.sendMessage(color(getConfig().getString("alerted").replace("%player%", p.getName()).replace("%number%", returnWrong(p.getUniqueId()) + "")));
										}
									}
								}
							}
						} else {
							p.sendMessage(color(getConfig().getString("auth-message-register").replace("%chars%", getConfig().getInt("required-password-length") + "")));
						}
					} else {
						p.sendMessage(color(getConfig().getString("already-authed")));
					}
				} else {
					p.sendMessage(color(getConfig().getString("wrong-arg-login")));
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("register")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (args.length == 1) {
					// Registering needs a locked player with no account, and it does not unlock
					// them; they must still use /login.
					if (locked.contains(p.getUniqueId())) {
						if (!hasAccount(p.getUniqueId())) {
							createPassword(p, args[0]);
						} else {
							p.sendMessage(color(getConfig().getString("auth-message-login")));
						}
					} else {
						p.sendMessage(color(getConfig().getString("already-authed")));
					}
				} else {
					p.sendMessage(color(getConfig().getString("wrong-arg-register")));
				}
			}
		}
		// Returns true on every path, so Bukkit never shows the command's usage text.
		return true;
	}
}
