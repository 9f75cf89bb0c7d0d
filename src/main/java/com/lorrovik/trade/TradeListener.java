package com.lorrovik.trade;

import com.google.common.primitives.Ints;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Keeps the two trade windows in step. An item a player offers sits at index i of
 * userInventoryPositions in their own window and at the same index of otherInventoryPositions in
 * the partner's window.
 */
public class TradeListener implements Listener {

	// Slot in the inventory for every item in their inventory (up to 9 items)
	int[] userInventoryPositions = { 10, 11, 12, 19, 20, 21, 28, 29, 30 };
	/**
	 * Both arrays must have equal length, pair by index, and match the free 3x3 blocks left by the
	 * border in Main.showTradeGUI.
	 */
	int[] otherInventoryPositions = { 14, 15, 16, 23, 24, 25, 32, 33, 34 };

	private Main main;

	public TradeListener(Main main) {
		this.main = main;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Any exception while handling the click is swallowed
		try {
			Player player = (Player) e.getWhoClicked();
			ItemStack clicked = e.getCurrentItem();
			Inventory inventory = e.getInventory();
			// Only a window whose title matches the one stored for this player is handled; a
			// player not trading has no entry, so nothing matches.
			if (inventory.getName().equals(main.getTradeManager().GUINames.get(player))) {
				// Cancels the event first, so a click that throws below still moves no item
				e.setCancelled(true);
				// Check that user has clicked a player inventory item
				if (e.getClickedInventory().getTitle().equalsIgnoreCase("container.inventory")) {
					Inventory gui = main.getTradeManager().Inventory.get(player);
					// Uses the first free offer slot; with all nine filled the click stays
					// cancelled and nothing moves.
					for (int i = 0; i < userInventoryPositions.length; i++) {
						if (gui.getItem(userInventoryPositions[i]) == null
								|| !(gui.getItem(userInventoryPositions[i]).toString() != "")) {
							// Remove items from player inventory
							player.getInventory().removeItem(clicked);
							// Add items into inventory
							gui.setItem(userInventoryPositions[i], clicked);
							// Add to other players inventory, updating it
							Inventory guiOtherPlayer = main.getTradeManager().Inventory
									.get(main.getTradeManager().currentTrades.get(player));
							guiOtherPlayer.setItem(otherInventoryPositions[i], clicked);
							main.getTradeManager().Inventory
									.put(main.getTradeManager().currentTrades.get(player), guiOtherPlayer);
							// Toggle the acceptance to prevent trading without
							// new items
							toggleAcceptance(main.getTradeManager().currentTrades.get(player), false);
							toggleAcceptance(player, false);
							break;
						}
					}
					main.getTradeManager().Inventory.put(player, gui);
				} else {
					// If the user clicked their trade item
					if (contains(userInventoryPositions, e.getSlot())) {
						// A click on one's own offer slot takes that item back.
						Inventory gui = main.getTradeManager().Inventory.get(player);
						// Clear the trade slot
						gui.setItem(e.getSlot(), new ItemStack(Material.AIR));
						// Store the GUI and give the item back to the player
						main.getTradeManager().Inventory.put(player, gui);
						player.getInventory().addItem(clicked);
						// The partner's mirror slot has the same array index, e.g. slot 20 is
						// index 4 and maps to 24.
						Inventory guiOtherPlayer = main.getTradeManager().Inventory
								.get(main.getTradeManager().currentTrades.get(player));
						// Remove from the other players inventory UI
						guiOtherPlayer.setItem(
								// Makes sure index of player trade item matches
								// that of the other player
								otherInventoryPositions[Ints.indexOf(userInventoryPositions, e.getSlot())],
								// Sets the other player inventory to air
								new ItemStack(Material.AIR));
						// Updates the other inventory
						main.getTradeManager().Inventory.put(main.getTradeManager().currentTrades.get(player),
								guiOtherPlayer);
						// Toggle acceptance to force 'accept' inputs by both
						// parties.
						toggleAcceptance(main.getTradeManager().currentTrades.get(player), false);
						toggleAcceptance(player, false);
					} else {
						// If their clicked slot is for the accept trade wool
						if (e.getSlot() == 47) {
							toggleAcceptance(player, true);
						}
					}
				}
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * With accept true this flips the player's state and may complete the trade; with false it
	 * only clears it. Either way slot 51 in the partner's window is updated too.
	 */
	private void toggleAcceptance(Player player, boolean accept) {
		if (main.getTradeManager().Inventory.get(player).getItem(47) == null) {
			return;
		}
		Player otherPlayer = main.getTradeManager().currentTrades.get(player);
		// If the action was to accept/unaccept trade
		if (accept) {
			//Fetch the inventories for the player & the other player
			Inventory gui = main.getTradeManager().Inventory.get(player);
			Inventory guiOther = main.getTradeManager().Inventory.get(otherPlayer);
			
			//Accept the trade if unaccepted, and vice versa
			if (main.getTradeManager().tradeAcceptance.get(player)) {
				//Change the items of both players
				gui.setItem(47, main.notAccepted);
				guiOther.setItem(51, main.notAcceptedOther);
				// Set the HashMaps boolean value
				main.getTradeManager().tradeAcceptance.put(player, false);
			} else {
				// Change the items of both players
				gui.setItem(47, main.Accepted);
				guiOther.setItem(51, main.AcceptedOther);
				// Set the hashmaps boolean value
				main.getTradeManager().tradeAcceptance.put(player, true);
				// The trade completes only on the acceptance that finds the partner already
				// accepted.
				if (main.getTradeManager().tradeAcceptance.get(main.getTradeManager().currentTrades.get(player))) {
					//If both players have accepted, loop through the items and add
					//to each others inventory
					for (int i = 0; i < userInventoryPositions.length; i++) {
						// Both offers are read from this player's window alone, since it mirrors
						// the partner's items in the other slots.
						if (gui.getItem(userInventoryPositions[i]) != null && gui.getItem(userInventoryPositions[i]).toString() != "") {
							givePlayerItem(otherPlayer, gui.getItem(userInventoryPositions[i]));
						}
					}
					for (int i = 0; i < otherInventoryPositions.length; i++) {
						if (gui.getItem(otherInventoryPositions[i]) != null && gui.getItem(otherInventoryPositions[i]).toString() != "") {
							givePlayerItem(player, gui.getItem(otherInventoryPositions[i]));
						}
					}
					
					//Remove any information about the trade
					cleanupPreviousTradeInfo(player, otherPlayer);

					//Commit the necessary messages
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trade-Successful")));
					otherPlayer.sendMessage(main.prefix + " " + main.formatColour(main.config("Trade-Successful")));
					// Trade state is cleared before the windows close, so the close events this
					// fires find no current trade and do not hand the offered items back a second
					// time.
					otherPlayer.closeInventory();
					player.closeInventory();
					return;
				}
			}
		} else {
			//Get the players GUIs
			Inventory gui = main.getTradeManager().Inventory.get(player);
			Inventory guiOther = main.getTradeManager().Inventory.get(otherPlayer);

			//Sets the not accepted items
			gui.setItem(47, main.notAccepted);
			guiOther.setItem(51, main.notAcceptedOther);
			
			//Disables the players acceptance
			main.getTradeManager().tradeAcceptance.put(player, false);
		}
	}

	/**
	 * Acceptance is set to false rather than removed, so later lookups for these players still
	 * find a value.
	 */
	private void cleanupPreviousTradeInfo(Player player, Player player2) {
		// Remove trades
		main.getTradeManager().currentTrades.remove(player);
		main.getTradeManager().currentTrades.remove(player2);

		// Remove GUI names
		main.getTradeManager().GUINames.remove(player);
		main.getTradeManager().GUINames.remove(player2);

		// Remove GUI
		main.getTradeManager().Inventory.remove(player);
		main.getTradeManager().Inventory.remove(player2);

		// Reset trade acceptance
		main.getTradeManager().tradeAcceptance.put(player, false);
		main.getTradeManager().tradeAcceptance.put(player2, false);
	}

	private void givePlayerItem(Player player, ItemStack itemstack) {

		// Get the player inventory
		PlayerInventory inventory = player.getInventory();
		// Loops through the inventory slots
		for (int i = 0; i < inventory.getSize(); i++) {
			// The whole stack goes into the first empty slot without merging into partial stacks;
			// if no slot is empty it is dropped at the player.
			if (inventory.getItem(i) == null) {
				// Puts the item into the empty slot
				inventory.setItem(i, itemstack);
				// Update the players inventory to prevent ghost item
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						player.updateInventory();
					}
				}, 1);
				return;
			}
		}
		// No empty slot was found, so drop the item at the player
		player.getWorld().dropItem(player.getLocation(), itemstack);
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		Player player = (Player) e.getPlayer();
		// Closing either window ends the trade for both; each side gets back only its own offer.
		if (main.getTradeManager().currentTrades.get(player) != null) {
			Player otherPlayer = main.getTradeManager().currentTrades.get(player);
			//Get each of the players GUIs
			Inventory gui = main.getTradeManager().Inventory.get(player);
			//Loop through the player trade slots and return them the item
			for (int i = 0; i < userInventoryPositions.length; i++) {
				if (gui.getItem(userInventoryPositions[i]) != null) {
					givePlayerItem(player, gui.getItem(userInventoryPositions[i]));
				}
			}
			//Do likewise for the other player
			Inventory guiOther = main.getTradeManager().Inventory.get(otherPlayer);
			for (int i = 0; i < userInventoryPositions.length; i++) {
				if (guiOther.getItem(userInventoryPositions[i]) != null) {
					givePlayerItem(otherPlayer, guiOther.getItem(userInventoryPositions[i]));
				}
			}
			// Messages about inventory close
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("Current-User-Closed-Inventory")));
			otherPlayer.sendMessage(
					main.prefix + " " + main.formatColour(main.config("Other-User-Closed-Inventory").replace("%OtherPlayer%", player.getName())));

			//Remove trade info
			cleanupPreviousTradeInfo(player, otherPlayer);
			// Cleanup runs first, so the close event this fires for the partner finds no trade and
			// returns nothing twice.
			otherPlayer.closeInventory();
		}
	}

	// Checks an array for an int value
	public boolean contains(int[] array, int key) {
		return ArrayUtils.contains(array, key);
	}
}
