/*
 * Replaces the server's plugin listing with a list kept in this plugin's config and lets admins
 * edit that list in game. A highest-priority listener catches typed /plugins and /pl when
 * config.useCustom is true, sends them into onCommand under the label "plugin", and cancels the
 * original command. onCommand builds the coloured list from config.plugins. The "cp" label handles
 * help, add and remove by rewriting config.plugins in memory, and onDisable writes that to disk.
 */
package me.minedor.customplugins;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomPlugins extends JavaPlugin implements Listener {

	public static final Logger log = Logger.getLogger("Minecraft");

	public void onEnable() {
		// saveDefaultConfig writes the bundled config.yml only if none exists, and reloadConfig
		// then loads the file from disk before any command reads it.
		saveDefaultConfig();
		reloadConfig();
		getServer().getPluginManager().registerEvents(this, this);
		log.info(ChatColor.GREEN + "CustomPlugins : Enabled!");
	}

	public void onDisable() {
		// Writes the list as edited with /cp add and /cp remove back to config.yml.
		saveConfig();
		log.info(ChatColor.GREEN + "CustomPlugins : Disabled!");
	}

	// Replaces the built-in /plugins and /pl output with the configured list
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		if (!getConfig().getBoolean("config.useCustom"))
			return;
		// Splits on single spaces, so args[0] is the command word with its slash, such as "/pl"
		// for "/pl foo". The whole array, including that word, is passed on as args.
		String[] args = event.getMessage().split(" ");
		if (args[0].equalsIgnoreCase("/plugins")
				|| args[0].equalsIgnoreCase("/pl")) {
			// A null cmd does no harm here because the "plugin" branch reads only sender and
			// label.
			onCommand(event.getPlayer(), null, "plugin", args);
			event.setCancelled(true);
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		Player player = null;
		// The cast fails for senders that are not players, such as the console, and the method
		// then returns false.
		try {
			player = (Player) sender;
		} catch (Exception e) {
			return false;
		}
		if (label.equalsIgnoreCase("plugin")) {
			if (player.hasPermission("plugins.see")) {
				List<String> plugins = getConfig().getStringList(
						"config.plugins");
				String pluginString = ChatColor.WHITE + "Plugins ("
						+ plugins.size() + "): ";
				// For ["A","B"] this yields "Plugins (2): A, B", with names in green and
				// separators in white. The last entry gets no trailing comma and ends the loop. An
				// empty list yields only "Plugins (0): ".
				for (int i = 0; i < plugins.size(); i++) {
					if (i + 1 == plugins.size()) {
						pluginString = pluginString + ChatColor.GREEN
								+ plugins.get(i);
						break;
					}
					pluginString = pluginString + ChatColor.GREEN
							+ plugins.get(i) + ChatColor.WHITE + ", ";
				}
				player.sendMessage(pluginString);
				return true;
			} else {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission for this command!");
				return true;
			}
		}
		if (label.equalsIgnoreCase("cp")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.GREEN
						+ "cPlugins! Developed and tested by ExampleDev! Type /cp help for a list of commands!");
				return true;
			}
			// Ops pass even without cp.admin. The subcommands are tested in turn, and any path
			// that does not return earlier ends at return true.
			if (player.hasPermission("cp.admin") || player.isOp()) {
				if (args[0].equalsIgnoreCase("help")) {
					player.sendMessage(ChatColor.BLUE
							+ "<-------=cPlugins=------->");
					player.sendMessage(ChatColor.GREEN
							+ "/plugins - Displays the custom (if true) plugin list!");
					player.sendMessage(ChatColor.GREEN
							+ "/cp - Default CustomPlugins command!");
					player.sendMessage(ChatColor.GREEN
							+ "/cp add [plugin] - Adds the given plugin!");
					player.sendMessage(ChatColor.GREEN
							+ "/cp remove [plugin] - Removes the given plugin!");
				}
				if (args[0].equalsIgnoreCase("add")) {
					if (args.length >= 2) {
						String toAdd = args[1];
						List<String> old = getConfig().getStringList(
								"config.plugins");
						// Clears the key and then writes back the extended list. Names are not
						// checked for duplicates, so adding an existing name appends it again.
						getConfig().set("config.plugins", null);
						old.add(toAdd);
						getConfig().set("config.plugins", old);
						player.sendMessage(ChatColor.GREEN + "Plugin "
								+ ChatColor.DARK_GREEN + args[1]
								+ ChatColor.GREEN + " has been added!");
						return true;
					} else {
						player.sendMessage(ChatColor.RED
								+ "Please specify a command to add!");
					}
				}
				if (args[0].equalsIgnoreCase("remove")) {
					if (args.length >= 2) {
						String toRemove = args[1];
						List<String> old = getConfig().getStringList(
								"config.plugins");
						getConfig().set("config.plugins", null);
						// Matching ignores case and stops at the first hit, so each call removes
						// only one of several equal entries.
						for (int i = 0; i < old.size(); i++) {
							if (old.get(i).equalsIgnoreCase(toRemove)) {
								old.remove(i);
								player.sendMessage(ChatColor.GREEN
										+ "Plugin "
										+ ChatColor.DARK_GREEN
										+ args[1]
										+ ChatColor.GREEN
										+ " has been removed!");
								getConfig().set("config.plugins", old);
								return true;
							}
						}
						// Restores the unchanged list to the key cleared above when no entry
						// matched.
						getConfig().set("config.plugins", old);
						player.sendMessage(ChatColor.GREEN + "No such plugin!");
						return true;
					} else {
						player.sendMessage(ChatColor.RED
								+ "Please specify a command to remove!");
					}
				}
				return true;
			} else {
				// After this denial message, control falls through to return false.
				player.sendMessage(ChatColor.RED + "No permission!");
			}
		}
		return false;
	}

}
