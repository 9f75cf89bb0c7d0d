package com.lorrovik.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Trade state lives only in these package-private maps, keyed by Player, which classes in this
 * package read and change directly.
 */
public class TradeManager {

	private Main main;

	/**
	 * Each instance has its own maps, so all callers must share one.
	 */
	public TradeManager(Main main) {
		this.main = main;
	}

	/**
	 * Hashmap to track trade requests
	 **/

	HashMap<Player, Player> tradeRequests = new HashMap<Player, Player>();

	/**
	 * Hashmap to track current trade partner
	 **/

	HashMap<Player, Player> currentTrades = new HashMap<Player, Player>();

	/**
	 * Whether the player has accepted the trade
	 * 
	 */

	HashMap<Player, Boolean> tradeAcceptance = new HashMap<Player, Boolean>();

	/**
	 * GUI name stored per player
	 */

	HashMap<Player, String> GUINames = new HashMap<Player, String>();

	/**
	 * Inventory stored per player
	 */
	HashMap<Player, Inventory> Inventory = new HashMap<Player, Inventory>();

	/**
	 * Players with trade toggled
	 */

	List<Player> tradeToggles = new ArrayList<Player>();

}
