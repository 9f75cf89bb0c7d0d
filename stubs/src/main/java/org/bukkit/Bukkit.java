// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static final BukkitScheduler scheduler = new BukkitScheduler();

	public static PluginManager getPluginManager() {
		return StandInServer.pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	// An online player whose name matches, ignoring case, else null
	public static Player getPlayerExact(String name) {
		for (Player player : StandInServer.players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		// The owner is ignored here; in Bukkit it becomes the inventory's holder.
		return new Inventory(size, title);
	}
}
