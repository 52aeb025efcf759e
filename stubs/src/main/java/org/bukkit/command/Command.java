// Stand-in for the Bukkit API's Command: the command declared in plugin.yml that the server hands on.
package org.bukkit.command;

public class Command {
}
