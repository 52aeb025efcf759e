/*
 * Replaces the plugin list that players see with a list of names set in the config. On enable, the
 * names under config.plugins are loaded into currentPlugins. /cp add and /cp remove change only
 * that in-memory list, and onDisable writes it back and saves the config, so edits reach the file
 * only at shutdown. When config.useCustom is true, the listener catches /plugins and /pl, passes
 * them to onCommand under the label plugin, and cancels the original command.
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

public class CustomPlugins extends JavaPlugin implements Listener
{
	
	public static final Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Names shown by /plugins, in display order; duplicates are kept as added.
	 */
	public List<String> currentPlugins;
	
	public void onEnable()
	{
		this.reloadConfig();
		
		this.currentPlugins = this.getConfig().getStringList("config.plugins");
		
		this.saveDefaultConfig();
		// Registers onPlayerCommandPreprocess, since the class is both the plugin and the
		// listener.
		this.getServer().getPluginManager().registerEvents(this,this);
		
		log.info(ChatColor.GREEN+"CustomPlugins : Enabled!");
	}
	
	public void onDisable()
	{
		this.saveConfig();
		this.getConfig().set("config.plugins",null);
		this.getConfig().set("config.plugins",this.currentPlugins);
		this.saveConfig();
		
		log.info(ChatColor.GREEN+"CustomPlugins : Disabled!");
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e)
	{
		// Checked on each command rather than cached when the plugin is enabled.
		if(!this.getConfig().getBoolean("config.useCustom"))
		{
			return;
		}
		String[] args = e.getMessage().split(" ");
		if(args[0].equalsIgnoreCase("/plugins") || args[0].equalsIgnoreCase("/pl"))
		{
			// The plugin branch ignores args, so passing the raw split message, with /plugins at
			// index 0, does no harm. Cancelling stops the server from also running its own plugin
			// list command.
			onCommand(e.getPlayer(),null,"plugin",args);
			e.setCancelled(true);
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		Player player = null;
		try
		{
			// Console and other non-player senders fail the cast and get false, which Bukkit
			// answers with the command's usage message.
			player = (Player)sender;
		}
		catch(Exception e)
		{
			return false;
		}
		if(label.equalsIgnoreCase("plugin"))
		{
			if(player.hasPermission("plugins.see"))
			{
				List<String> plugins = this.currentPlugins;
				String pluginString = ChatColor.WHITE+"Plugins ("+plugins.size()+"): ";
				// Joins names with white commas and leaves none after the last, so [A, B] gives
				// "Plugins (2): A, B". An empty list gives just "Plugins (0): ".
				for(int i=0;i<plugins.size();i++)
				{
					if(i+1 == plugins.size())
					{
						pluginString+= ChatColor.GREEN+plugins.get(i);
						break;
					}
					pluginString+= ChatColor.GREEN+plugins.get(i)+ChatColor.WHITE+", ";
				}
				player.sendMessage(pluginString);
				return true;
			}
			else
			{
				player.sendMessage(ChatColor.RED+"You do not have permission for this command!");
				return true;
			}
		}
		else if(label.equalsIgnoreCase("cp"))
		{
			if(args.length==0)
			{
				player.sendMessage(ChatColor.GREEN+"cPlugins! Developed and tested by "+ChatColor.BLUE+"ExampleDev!"+ChatColor.GREEN+" Type /cp help for a list of commands!");
				return true;
			}
			if(player.hasPermission("cp.admin") || player.isOp())
			{
				if(args[0].equalsIgnoreCase("help"))
				{
					player.sendMessage(ChatColor.BLUE+"<-------=cPlugins=------->");
					player.sendMessage(ChatColor.GREEN+"/plugins - Displays the custom (if true) plugin list!");
					player.sendMessage(ChatColor.GREEN+"/cp - Default CustomPlugins command!");
					player.sendMessage(ChatColor.GREEN+"/cp add [plugin] - Adds the given plugin!");
					player.sendMessage(ChatColor.GREEN+"/cp remove [plugin] - Removes the given plugin!");
				}
				else if(args[0].equalsIgnoreCase("add"))
				{
					if(args.length>=2)
					{
						String pluginName = args[1];
						// Rejoins the remaining words, so "/cp add World Edit" stores "World
						// Edit".
						for(int i=2;i<args.length;i++)
						{
							pluginName += " "+args[i];
						}
						this.currentPlugins.add(pluginName);
						player.sendMessage(ChatColor.GREEN+"Plugin "+ChatColor.DARK_GREEN+pluginName+ChatColor.GREEN+" has been added!");
						return true;
					}
					else
					{
						player.sendMessage(ChatColor.RED+"Please specify a command to add!");
					}
				}
				else if(args[0].equalsIgnoreCase("remove"))
				{
					if(args.length>=2)
					{
						String toRemove = args[1];
						for(int i=2;i<args.length;i++)
						{
							toRemove += " "+args[i];
						}
						// Removes only the first case-insensitive match, then stops.
						for(int i=0;i<this.currentPlugins.size();i++)
						{
							if(this.currentPlugins.get(i).equalsIgnoreCase(toRemove))
							{
								this.currentPlugins.remove(i);
								player.sendMessage(ChatColor.GREEN+"Plugin "+ChatColor.DARK_GREEN+toRemove+ChatColor.GREEN+" has been removed!");
								return true;
							}
						}
						player.sendMessage(ChatColor.GREEN+"No such plugin!");
						return true;
					}
					else
					{
						player.sendMessage(ChatColor.RED+"Please specify a command to remove!");
					}
				}
				else
				{
					player.sendMessage(ChatColor.GREEN+"Unknown command!");
				}
				return true;
			}
			else
			{
				player.sendMessage(ChatColor.RED+"No permission!");
			}
		}
		// Reached for other labels and for /cp senders who have neither cp.admin nor op.
		return false;
	}
}
