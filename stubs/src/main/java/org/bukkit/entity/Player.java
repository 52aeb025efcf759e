// Stand-in for the Bukkit API's Player: the permissions and operator flag it was given, and the messages it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final boolean op;
	private final Collection<String> permissions;

	public Player(boolean op, Collection<String> permissions) {
		this.op = op;
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
