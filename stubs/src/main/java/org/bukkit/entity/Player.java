// Stand-in for Bukkit's Player: given permissions, kept messages.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final boolean op;
	private final List<String> permissions;

	public Player(boolean op, List<String> permissions) {
		this.op = op;
		this.permissions = permissions;
	}

	/**
	 * Op status is ignored here, unlike Bukkit, where ops also hold op-default permissions.
	 */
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
