// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player whoClicked;
	private final Inventory window, clicked;
	private final int slot;
	private boolean cancelled;

	// window: the open window; clicked: that window or the player's own inventory
	public InventoryClickEvent(Player whoClicked, Inventory window, Inventory clicked, int slot) {
		this.whoClicked = whoClicked;
		this.window = window;
		this.clicked = clicked;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	// The stack in the clicked slot
	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public Inventory getInventory() {
		return window;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
