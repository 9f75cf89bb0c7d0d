// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory window;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	// What the player receives is printed as NAME <- text
	public void sendMessage(String message) {
		System.out.println(name + " <- " + message);
	}

	public boolean hasPermission(String node) {
		return StandInServer.hasPermission(node, op);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	// The window the player has open, or null
	public Inventory getWindow() {
		return window;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		window = inventory;
	}

	// Closes the open window and tells the listeners, as a server does
	public void closeInventory() {
		if (window != null) {
			window = null;
			StandInServer.pluginManager.callEvent(new InventoryCloseEvent(this));
		}
	}

	// Nothing to resend without a client
	public void updateInventory() {
	}

	public World getWorld() {
		return StandInServer.world;
	}

	public Location getLocation() {
		// Always 0, 64, 0 here; Bukkit gives where the player stands.
		return new Location(getWorld(), 0, 64, 0);
	}
}
