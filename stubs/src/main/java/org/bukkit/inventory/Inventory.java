// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	// Null for an empty slot
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	// An AIR stack empties the slot
	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	// Puts each stack into the first empty slot
	public void addItem(ItemStack... stacks) {
		// Unlike Bukkit, a stack never merges with a like one, and a stack that finds no empty
		// slot is lost instead of returned.
		for (ItemStack stack : stacks) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null) {
					items[i] = stack;
					break;
				}
			}
		}
	}

	// Takes each stack's type, damage and amount out of the slots that hold it;
	// the given stacks themselves are left as they are
	public void removeItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int left = stack.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				ItemStack held = items[i];
				if (held != null && held.getType() == stack.getType() && held.getDurability() == stack.getDurability()) {
					int taken = Math.min(left, held.getAmount());
					items[i] = taken == held.getAmount() ? null
							: new ItemStack(held.getType(), held.getAmount() - taken, held.getDurability());
					left -= taken;
				}
			}
		}
	}
}
