// Stand-in for the Bukkit API's CommandSender: whoever types a command, such as a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
