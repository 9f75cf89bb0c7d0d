// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.inventory;

// A player's own 36 slots, titled as servers of that line title it
public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36, "container.inventory");
	}
}
