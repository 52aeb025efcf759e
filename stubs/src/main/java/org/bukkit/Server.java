// Stand-in for a Minecraft server running one plugin for one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final File pluginsFolder;
	private JavaPlugin plugin;
	private String name;
	private Map<String, Map<String, Object>> commands;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		name = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, name));
		plugin.onEnable();
	}

	public void type(CommandSender sender, String line) throws Exception {
		if (sender instanceof Player player) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
			pluginManager.callEvent(event);
			if (event.isCancelled())
				return;
		}
		String[] words = line.substring(1).split(" ");
		String label = words[0];
		Map<String, Object> command = commands.get(label.toLowerCase());
		// Without a plugin command, /pl names just this one plugin and checks no permission,
		// whereas Bukkit lists every loaded plugin and requires bukkit.command.plugins.
		if (command != null) {
			// The usage is sent unchanged, while Bukkit replaces <command> in it with the typed
			// label.
			if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(String.valueOf(command.get("usage")));
		} else if (label.equalsIgnoreCase("plugins") || label.equalsIgnoreCase("pl"))
			sender.sendMessage("Plugins (1): " + name);
		else
			sender.sendMessage("Unknown command.");
	}

	public void disable() {
		plugin.onDisable();
	}

	// Arguments: the plugin's jar, then the player's permissions.
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		List<String> permissions = Arrays.asList(args).subList(1, args.length);
		Player player = new Player(permissions.contains("op"), permissions);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.type(player, line);
			player.messages.forEach(message -> System.out.println(message.replaceAll("\u00a7.", "")));
			player.messages.clear();
		}
		server.disable();
	}
}
