/*
 * Drives the plugin end to end through the stub server by starting a fresh Server on a temporary
 * plugins folder, optionally seeding config.yml first, then typing command lines as a player and
 * comparing the collected chat text. start must run before type, because type uses the server that
 * start creates. Calling start again builds a new server that rereads the file on disk, which is
 * how the tests check what enable and disable wrote. Records from the plugin's logger are gathered
 * into logged through a filter.
 */
package me.minedor.customplugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomPluginsTest {

	static final String USAGE = "/cp [help|add|remove] [plugin]";

	@TempDir
	File folder;
	Server server;
	/**
	 * Holds both permissions the tests rely on, one for /pl and one for the admin subcommands, but
	 * is not op.
	 */
	Player admin = new Player(false, List.of("plugins.see", "cp.admin"));
	Player nobody = new Player(false, List.of());
	/**
	 * The filter returns the result of add, which is always true for an ArrayList, so records are
	 * still published after being captured.
	 */
	List<String> logged = new ArrayList<>();

	/**
	 * The folder name matches the plugin.yml name, because Server.load gives the plugin the data
	 * folder pluginsFolder/name.
	 */
	File config() {
		return new File(folder, "CustomPlugins/config.yml");
	}

	/**
	 * A null yaml leaves whatever file is already there. The file must exist once enable has run,
	 * or readString throws.
	 */
	String start(String yaml) throws Exception {
		if (yaml != null) {
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), yaml);
		}
		// Set again on each start, replacing the previous filter, so messages from every start in
		// a test land in the same list.
		CustomPlugins.log.setFilter(record -> logged.add(record.getMessage()));
		server = new Server(folder);
		server.load(getClass().getClassLoader());
		return Files.readString(config().toPath());
	}

	/**
	 * Messages are cleared first, so only the replies to these lines come back. The regex drops
	 * each section sign and the character after it, so "§aPlugins" becomes "Plugins".
	 */
	String type(Player player, String... lines) throws Exception {
		player.messages.clear();
		for (String line : lines)
			server.type(player, line);
		return String.join("\n", player.messages).replaceAll("\u00a7.", "");
	}

	@Test
	void enableWritesConfigOnlyWhenAbsent() throws Exception {
		// On an empty folder the default config is written, and it lists Warps.
		assertTrue(start(null).contains("- Warps"));
		assertTrue(logged.toString().contains("CustomPlugins : Enabled!"));
		String edited = "config:\n  useCustom: true\n  plugins: [Mine]\n";
		// An existing file is left exactly as written.
		assertEquals(edited, start(edited));
		assertEquals("Plugins (1): Mine", type(admin, "/pl"));
	}

	@Test
	void pluginsShowsCustomListOnlyWhenPermittedAndOn() throws Exception {
		start(null);
		// Expects the label to match regardless of case and extra words to be ignored.
		assertEquals("Plugins (2): Homes, Warps", type(admin, "/PLUGINS extra"));
		assertEquals("You do not have permission for this command!", type(nobody, "/pl"));
		start("config:\n  useCustom: false\n");
		// With useCustom false, the expected reply is the stub server's own one-plugin list.
		assertEquals("Plugins (1): CustomPlugins", type(admin, "/pl"));
	}

	@Test
	void cpAnswersPlayersAndRefusesConsole() throws Exception {
		start(null);
		assertEquals("cPlugins! Developed and tested by ExampleDev! Type /cp help for a list of commands!",
				type(nobody, "/cp"));
		List<String> console = new ArrayList<>();
		// A method reference works as the one-method CommandSender but is not a Player, so no
		// preprocess event fires and the usage from plugin.yml is expected.
		server.type(console::add, "/cp");
		assertEquals(List.of(USAGE), console);
	}

	@Test
	void helpNeedsAdminOrOp() throws Exception {
		start(null);
		assertEquals(5, type(admin, "/cp help").lines().count());
		assertTrue(type(new Player(true, List.of()), "/cp help").endsWith("Removes the given plugin!"));
		assertEquals("No permission!\n" + USAGE, type(nobody, "/cp help"));
		// An unknown subcommand is expected to produce no reply at all, not the usage.
		assertEquals("", type(admin, "/cp other"));
	}

	@Test
	void addTakesFirstWord() throws Exception {
		start(null);
		// Only the first word after add is expected to be stored, so "World Edit" adds World.
		assertEquals("Plugin Foo has been added!\nPlugins (3): Homes, Warps, Foo\nPlugin World has been added!\n"
				+ "Please specify a command to add!", type(admin, "/cp add Foo", "/pl", "/cp add World Edit", "/cp add"));
	}

	@Test
	void removeIgnoresCase() throws Exception {
		start(null);
		// "homes" removes the stored "Homes", and the reply echoes the typed case. A second remove
		// of the same name finds nothing.
		assertEquals("Plugin homes has been removed!\nPlugins (1): Warps\nNo such plugin!\n"
				+ "Please specify a command to remove!", type(admin, "/cp remove homes", "/pl", "/cp remove homes", "/cp remove"));
	}

	@Test
	void disableWritesEditedList() throws Exception {
		start(null);
		type(admin, "/cp add Foo", "/cp remove homes");
		server.disable();
		assertTrue(logged.toString().contains("CustomPlugins : Disabled!"));
		start(null);
		// The restart reads the list saved on disable: Homes removed, Foo appended.
		assertEquals("Plugins (2): Warps, Foo", type(admin, "/pl"));
	}
}
