package com.lorrovik.trade;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /trade and its subcommands. Pending requests are keyed by the requester, so each player
 * has at most one outgoing request while any player can receive several.
 */
public class TradeCommand implements CommandExecutor {

	private Main main;

	public TradeCommand(Main main) {
		this.main = main;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) { // If player sender
			Player player = (Player) sender;

			/******************
			 * CHECK COMMANDS *
			 ******************/

			// /trade
			if (args.length == 1) {
				// Any other single word is taken as a player name, so players named reload, cancel
				// or toggle cannot be requested.
				switch (args[0]) {

				case "reload":
					tradeReload(player);
					break;

				case "cancel":
					tradeCancel(player);
					break;

				case "toggle":
					tradeToggle(player);
					break;

				default:
					tradeRequest(player, args);
				}
			} else if (args.length == 2) {
				// Other two-word forms fall through without any reply.
				switch (args[0]) {
					case "accept":
						tradeAccept(player, args);
						break;

					case "deny":
						tradeDeny(player, args);
						break;

						default:
							break;
				}
			} else {
				// No arguments or more than two: only players holding quicktrade.trade are told
				// the usage is wrong.
				if (player.hasPermission("quicktrade.trade")) {
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Incorrect-Usage")));
				} else {
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
				}
			}
		} else if (sender instanceof ConsoleCommandSender) { // If console
																// sender
			System.out.println("This command is not available for console!");
		}
		// Always true, so Bukkit never echoes the usage text from plugin.yml.
		return true;
	}

	/******************
	 * PRIVATE ARGS * CHECKED BY THE ABOVE
	 ******************/

	/****************
	 * /trade RELOAD *
	 ****************/
	private void tradeReload(Player player) {
		if (player.hasPermission("quicktrade.reload")) {
			//Reloads the entire config
			main.reloadConfig();
			//Reinitialises prefix in case it has changed
			main.prefix = main.formatColour(main.config("Prefix"));
			// The reply is built after prefix is refreshed, so it already shows the reloaded
			// value.
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("Plugin-Reloaded")));
		} else {
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}

	/****************
	 * /trade ACCEPT *
	 ****************/
	private void tradeAccept(Player target, String[] args) {
		// Check if user has permission quicktrade.accept
		if (target.hasPermission("quicktrade.accept")) {

			// Check the other player exists/is online
			if((Bukkit.getPlayerExact(args[1])) != null) {
				// Here "target" is the sender who received the request and "player" is the
				// requester named in args[1].
				Player player = Bukkit.getPlayerExact(args[1]);
				// Check the player had requested a trade with the target
				if (main.getTradeManager().tradeRequests.get(player) == target) {

					// Check the requesting player did not turn trading off since
					if (!(main.getTradeManager().tradeToggles.contains(player))) {

						// Create a new trade between target and player
						main.getTradeManager().currentTrades.put(player, target);
						// Stored in both directions so either side can find its partner from its
						// own key.
						main.getTradeManager().currentTrades.put(target, player);

						// Toggle trade acceptance to false
						main.getTradeManager().tradeAcceptance.put(player, false);
						// Both start unaccepted; the trade completes only once both flags are
						// true.
						main.getTradeManager().tradeAcceptance.put(target, false);

						// Remove trade request from player to target
						main.getTradeManager().tradeRequests.remove(player);

						// Display GUI for both players
						main.showTradeGUI(player, target);
						// The listener reads the partner's window on the first click, so both
						// windows are created here before either player can interact.
						main.showTradeGUI(target, player);
					} else {
						// Only the requester's toggle is checked at this point.
						target.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Has-Trading-Disabled").replace("%OtherPlayer%", player.getName())));
					}
				} else {
					target.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Not-Requested-Trade").replace("%OtherPlayer%", player.getName())));
				}
			} else {
				target.sendMessage(main.prefix + " " + main.formatColour(main.config("Player-Not-Found")));
			}
		} else {
			target.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}

	/**************
	 * /trade DENY *
	 **************/
	private void tradeDeny(Player target, String[] args) {
		// Check if user has permission quicktrade.deny
		if (target.hasPermission("quicktrade.deny")) {
			// Check the other player exists/is online
			if((Bukkit.getPlayerExact(args[1])) != null) {
				Player player = Bukkit.getPlayerExact(args[1]);
				// Check the player had requested a trade with the target
				if (main.getTradeManager().tradeRequests.get(player) == target) {
					// Remove trade request from player to target
					main.getTradeManager().tradeRequests.remove(player, target);
					// Broadcast messages to the target and player
					target.sendMessage(main.prefix + main.formatColour(main.config("Player-Denied-Trade").replace("%OtherPlayer%", player.getName())));
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Denied-Trade").replace("%OtherPlayer%", target.getName())));
				} else {
					target.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Not-Requested-Trade").replace("%OtherPlayer%", player.getName())));
				}
			} else {
				target.sendMessage(main.prefix + " " + main.formatColour(main.config("Player-Not-Found")));
			}
		} else {
			target.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}

	/****************
	 * /trade CANCEL *
	 ****************/
	private void tradeCancel(Player player) {
		// Check user has appropriate permission: quicktrade.cancel
		if (player.hasPermission("quicktrade.cancel")) {
			// Check player has a trade request
			if (main.getTradeManager().tradeRequests.containsKey(player)) {
				// Remove player from HashMap of trade requests
				main.getTradeManager().tradeRequests.remove(player);
				// Only the sender's own outgoing request is withdrawn; requests others sent to
				// this player are untouched.
				player.sendMessage(main.prefix + " " + main.formatColour(main.config("Player-Cancelled-Trade")));
			} else {
				player.sendMessage(
						main.prefix + " " + main.formatColour(main.config("Player-Has-Not-Sent-Trade-Request")));
			}
		} else {
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}

	/****************
	 * /trade TOGGLE *
	 ****************/
	private void tradeToggle(Player player) {
		// Check user has appropriate permission: quicktrade.toggle
		if (player.hasPermission("quicktrade.toggle")) {
			// Check if the toggle command is in cooldown
			if (main.cooldown.containsKey(player) && main.cooldown.get(player) > System.currentTimeMillis()) {
				// The stored value is an absolute deadline, so the difference is the milliseconds
				// still to wait.
				long timeRemaining = (main.cooldown.get(player) - System.currentTimeMillis());
				// Remaining time is rounded up to whole seconds, e.g. 2001 ms gives (2001 + 999) /
				// 1000 = 3 and 1 ms gives 1, so the message never says 0.
				int intRemaining = (int) ((timeRemaining + 999) / 1000);
				player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trade-Toggle-Time-Left").replace("%TimeRemaining%", String.valueOf(intRemaining))));
			} else {
				// Check if player has trading toggled
				if (main.getTradeManager().tradeToggles.contains(player)) {
					// Remove them from the toggled players if so
					main.getTradeManager().tradeToggles.remove(player);
					// Membership in tradeToggles means trading is off; removing the player turns
					// trading back on.
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trade-Enabled")));
				} else {
					// Add them to the players with trading toggled off
					main.getTradeManager().tradeToggles.add(player);
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trade-Disabled")));
				}
				// Add cooldown of 3 seconds to command usage
				main.cooldown.put(player, System.currentTimeMillis() + 3000);
			}
		} else {
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}

	/*****************
	 * /trade REQUEST *
	 *****************/
	private void tradeRequest(Player player, String[] args) {
		// Check if user has permission quicktrade.trade
		if (player.hasPermission("quicktrade.trade")) {
			// Check the other player exists/is online
			if((Bukkit.getPlayerExact(args[0])) != null) {
				// Check player has not already requested a trade
				if (!(main.getTradeManager().tradeRequests.containsKey(player))) {
					// A sender with a pending request must cancel it before asking anyone else;
					// several senders may still request the same target.
					Player target = Bukkit.getPlayerExact(args[0]);

					// Check if the player is attempting to trade with themself
					if (!(target.getName() == player.getName())) {
						// Check if user has trading toggled
						if (!(main.getTradeManager().tradeToggles.contains(player))) {
							// Check the target user doesn't have trading toggled
							if (!(main.getTradeManager().tradeToggles.contains(target))) {
								// Send messages to the target for accepting or
								// denying the trade request
								target.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Trade-Requested").replace("%OtherPlayer%", player.getName())));
								// The sender receives the same configured text, filled in with the
								// target's name.
								player.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Trade-Requested").replace("%OtherPlayer%", target.getName())));
								// Add trade request to HashMap
								main.getTradeManager().tradeRequests.put(player, target);
							} else {
								// Both toggles are checked before anything is stored, so a refused
								// request leaves no entry.
								player.sendMessage(main.prefix + " " + main.formatColour(main.config("Other-Player-Has-Trading-Disabled").replace("%OtherPlayer%", target.getName())));
							}
						} else {
							player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trading-Disabled")));
						}
					} else {
						player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trading-With-ThemSelf")));
					}
				} else {
					player.sendMessage(main.prefix + " " + main.formatColour(main.config("Trading-Already-Requested")));
				}
			} else {
				player.sendMessage(main.prefix + " " + main.formatColour(main.config("Player-Not-Found")));
			}
		} else {
			player.sendMessage(main.prefix + " " + main.formatColour(main.config("No-Permission")));
		}
	}
}
