// Stand-in server: loads the plug-in from plugin.yml as a Bukkit server does and lets a person
// play it from a console, one action a line (see README). It is no Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

	private static final String USAGE = "usage: join NAME [op] | give NAME MATERIAL AMOUNT | NAME /trade ARGS... | console /trade ARGS..."
			+ " | click NAME top|own SLOT | close NAME | show NAME";

	public static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public static final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	// Each permission node that plugin.yml declares, with its default
	static final Map<String, String> permissions = new HashMap<String, String>();
	public static PluginManager pluginManager;
	public static World world;

	// Base folder of plugins/: the first argument, else the working directory
	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			run(line);
		}
	}

	// Starts from nothing, loads the plug-in that plugin.yml names and enables it
	@SuppressWarnings("unchecked")
	public static JavaPlugin start(File base) throws Exception {
		players.clear();
		commands.clear();
		permissions.clear();
		pluginManager = new PluginManager();
		world = new World();
		Map<String, Object> description = new Yaml().load(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, new PluginCommand(command));
		}
		for (Map.Entry<String, Map<String, Object>> node : ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet()) {
			permissions.put(node.getKey(), String.valueOf(node.getValue().get("default")));
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(base, "plugins/" + name));
		plugin.onEnable();
		System.out.println("Enabled " + name + " v" + description.get("version"));
		return plugin;
	}

	// plugin.yml's default for the node; a node it does not declare is for operators only
	public static boolean hasPermission(String node, boolean op) {
		String value = permissions.containsKey(node) ? permissions.get(node) : "op";
		return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
	}

	// Carries out one console line
	public static void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words.length > 1 && words[1].startsWith("/")) {
				command(words);
			} else if (words[0].equals("join") && (words.length == 2 || words.length == 3 && words[2].equals("op"))) {
				players.put(words[1], new Player(words[1], words.length == 3));
			} else if (words[0].equals("give") && words.length == 4) {
				player(words[1]).getInventory().addItem(
						new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]), (short) 0));
			} else if (words[0].equals("click") && words.length == 4 && words[2].matches("top|own")) {
				Player player = player(words[1]);
				if (player.getWindow() == null) {
					System.out.println(player.getName() + " has no window open");
				} else {
					Inventory clicked = words[2].equals("top") ? player.getWindow() : player.getInventory();
					InventoryClickEvent click = new InventoryClickEvent(player, player.getWindow(), clicked, Integer.parseInt(words[3]));
					pluginManager.callEvent(click);
					if (!click.isCancelled()) {
						// A server would let the click move the item
						System.out.println(player.getName() + "'s click was not cancelled");
					}
				}
			} else if (words[0].equals("close") && words.length == 2) {
				player(words[1]).closeInventory();
			} else if (words[0].equals("show") && words.length == 2) {
				Player player = player(words[1]);
				show(player.getName() + " inventory:", player.getInventory());
				Inventory window = player.getWindow();
				if (window == null) {
					System.out.println(player.getName() + " window: none");
				} else {
					show(player.getName() + " window " + window.getTitle() + ":", window);
				}
			} else {
				System.out.println(USAGE);
			}
		} catch (RuntimeException e) {
			System.out.println(e + "; " + USAGE);
		}
	}

	private static void command(String[] words) {
		PluginCommand command = commands.get(words[1].substring(1));
		if (command == null) {
			System.out.println("Unknown command");
		} else {
			// The boolean that onCommand returns is dropped and no command permission is tested,
			// whereas Bukkit tests the command's permission first and sends plugin.yml's usage
			// text when the result is false.
			command.getExecutor().onCommand(words[0].equals("console") ? new ConsoleCommandSender() : player(words[0]), command,
					words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
	}

	private static Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}

	private static void show(String heading, Inventory inventory) {
		System.out.println(heading);
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println(" " + slot + "=" + inventory.getItem(slot));
			}
		}
	}
}
