// Stand-in for Bukkit's ChatColor: colour codes.
package org.bukkit;

public enum ChatColor {
	WHITE('f'), GREEN('a'), DARK_GREEN('2'), RED('c'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
