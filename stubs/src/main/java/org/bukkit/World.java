// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

	// The stacks dropped on the ground, kept in the order they fell
	public final List<ItemStack> dropped = new ArrayList<ItemStack>();

	public String getName() {
		return "world";
	}

	/**
	 * This only records and prints the stack; Bukkit spawns it and returns the dropped Item.
	 */
	public void dropItem(Location location, ItemStack item) {
		dropped.add(item);
		System.out.println("Dropped " + item + " at " + location);
	}
}
