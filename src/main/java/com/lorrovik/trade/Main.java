package com.lorrovik.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Besides setup it owns the four status wool items that TradeListener places
 * in slots 47 and 51, and the per-player toggle cooldown.
 */
public class Main extends JavaPlugin implements Listener {

	public String prefix;
	/**
	 * Reassigned on every showTradeGUI call, so they stay null until the first trade window opens.
	 */
	public ItemStack notAccepted, notAcceptedOther, Accepted, AcceptedOther;

	private TradeManager manager;

	// Time (in millis) until each player may use /trade toggle again
	public HashMap<Player, Long> cooldown = new HashMap<Player, Long>();

	public void onEnable() {
		// Register listener
		Bukkit.getPluginManager().registerEvents(this, this);

		// "trade" must be declared in plugin.yml, otherwise getCommand returns null and enabling
		// stops here.
		this.getCommand("trade").setExecutor(new TradeCommand(this));

		// Register trade listener
		Bukkit.getPluginManager().registerEvents(new TradeListener(this), this);

		// Create a trade manager class which handles trade objects
		manager = new TradeManager(this);

		getConfig().options().copyDefaults();
		this.saveDefaultConfig();

		// Store the prefix in memory
		prefix = formatColour(this.config("Prefix"));
	}

	// Method used to retrieve most information from config.yml in /plugins/
	// folder
	public String config(String s) {
		// Called for every message, so a deleted config.yml is written back from the bundled
		// defaults on the next lookup; a missing key yields null from getString.
		getConfig().options().copyDefaults();
		this.saveDefaultConfig();
		return this.getConfig().getString(s);
	}

	// Returns the manager holding all trade state
	public TradeManager getTradeManager() {
		return manager;
	}

	// Method to format colour codes e.g. &a, &c, needs to input string from
	// reading in config.yml
	public String formatColour(String s) {
		// Appends one space, e.g. "&aDone" becomes "§aDone ".
		return ChatColor.translateAlternateColorCodes('&', s) + " ";
	}

	// Called when a user sends a valid trade request
	public void showTradeGUI(Player player, Player otherPlayer) {
		// Create a 6-row inventory for the GUI
		Inventory inventory = Bukkit.createInventory(null, 9 * 6, "Trading with " + otherPlayer.getName());

		// Lore for items in the inventory
		List<String> notAcceptedLore = new ArrayList<>();
		notAcceptedLore.add("");
		notAcceptedLore.add("Click to accept");

		List<String> AcceptedLore = new ArrayList<>();
		AcceptedLore.add("");
		AcceptedLore.add("Click to unaccept");

		List<String> notAcceptedOtherLore = new ArrayList<>();
		notAcceptedOtherLore.add("");
		notAcceptedOtherLore.add("The other user has not");
		notAcceptedOtherLore.add("accepted the trade yet");

		List<String> AcceptedOtherLore = new ArrayList<>();
		AcceptedOtherLore.add("");
		AcceptedOtherLore.add("The other user has");
		AcceptedOtherLore.add("accepted the trade");

		ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta border_meta = border.getItemMeta();
		border_meta.setDisplayName(" ");
		border.setItemMeta(border_meta);

		notAccepted = new ItemStack(Material.WOOL, 1, (short) 14);
		ItemMeta notAccepted_meta = notAccepted.getItemMeta();
		notAccepted_meta.setDisplayName("" + ChatColor.BOLD + ChatColor.GREEN + "Accept Trade");
		notAccepted_meta.setLore(notAcceptedLore);
		notAccepted.setItemMeta(notAccepted_meta);

		notAcceptedOther = new ItemStack(Material.WOOL, 1, (short) 14);
		ItemMeta notAcceptedOther_meta = notAcceptedOther.getItemMeta();
		notAcceptedOther_meta.setDisplayName("" + ChatColor.BOLD + ChatColor.RED + "Trade not Accepted");
		notAcceptedOther_meta.setLore(notAcceptedOtherLore);
		notAcceptedOther.setItemMeta(notAcceptedOther_meta);

		Accepted = new ItemStack(Material.WOOL, 1, (short) 5);
		ItemMeta Accepted_meta = Accepted.getItemMeta();
		Accepted_meta.setDisplayName("" + ChatColor.BOLD + ChatColor.RED + "Unaccept Trade");
		Accepted_meta.setLore(AcceptedLore);
		Accepted.setItemMeta(Accepted_meta);

		AcceptedOther = new ItemStack(Material.WOOL, 1, (short) 5);
		ItemMeta AcceptedOther_meta = AcceptedOther.getItemMeta();
		AcceptedOther_meta.setDisplayName("" + ChatColor.BOLD + ChatColor.GREEN + "Trade Accepted");
		AcceptedOther_meta.setLore(AcceptedOtherLore);
		AcceptedOther.setItemMeta(AcceptedOther_meta);

		// Inventory slots are 0-53, going row by row if viewed as a grid
		// Filler glass

		inventory.setItem(0, border);
		// Slot = row * 9 + column, e.g. 13 is row 1, column 4. The border leaves two 3x3 blocks:
		// 10-12/19-21/28-30 for this player's offer and 14-16/23-25/32-34 for the other's, which
		// must match the position arrays in TradeListener.
		inventory.setItem(1, border);
		inventory.setItem(2, border);
		inventory.setItem(3, border);
		inventory.setItem(4, border);
		inventory.setItem(5, border);
		inventory.setItem(6, border);
		inventory.setItem(7, border);
		inventory.setItem(8, border);
		inventory.setItem(13, border);
		inventory.setItem(22, border);
		inventory.setItem(31, border);
		inventory.setItem(40, border);
		inventory.setItem(9, border);
		inventory.setItem(18, border);
		inventory.setItem(27, border);
		inventory.setItem(36, border);
		inventory.setItem(17, border);
		inventory.setItem(26, border);
		inventory.setItem(35, border);
		inventory.setItem(44, border);
		inventory.setItem(37, border);
		inventory.setItem(38, border);
		inventory.setItem(39, border);
		inventory.setItem(41, border);
		inventory.setItem(42, border);
		inventory.setItem(43, border);

		// Trade inventory
		inventory.setItem(47, notAccepted);
		// 47 is this player's clickable accept button; 51 only mirrors the other player's state.
		inventory.setItem(51, notAcceptedOther);

		// Creates references to the inventory
		getTradeManager().Inventory.put(player, inventory);
		// Window and title are keyed by player and replaced on each call; TradeListener reads the
		// partner's entry, so both windows must exist before either side clicks.
		getTradeManager().GUINames.put(player, inventory.getName());

		// Display inventory
		player.openInventory(getTradeManager().Inventory.get(player));
	}
}
