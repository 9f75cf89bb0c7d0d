package com.lorrovik.trade;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server, which loads the plug-in from plugin.yml, and plays console lines
public class TradeTest {

	/**
	 * A new folder per test means config.yml is written afresh each time, so the reload test's
	 * edit never reaches another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Main main;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// start() clears the server's static maps and returns the plug-in that plugin.yml names,
		// which these tests cast to Main.
		main = (Main) StandInServer.start(folder.getRoot());
		// addItem fills the first empty slot, so each player's stack lands in slot 0 of their own
		// 36-slot inventory.
		play("join a", "join b", "give a DIAMOND 5", "give b EMERALD 3");
	}

	@After
	public void stop() {
		// JUnit builds a new instance per test, and its console field reads System.out at that
		// moment, so skipping this would make the next test save the buffer as its console.
		System.setOut(console);
	}

	// Plays the lines and returns what they printed
	private String play(String... lines) throws Exception {
		// Resetting first leaves out the setup's output.
		out.reset();
		for (String line : lines) {
			StandInServer.run(line);
		}
		return out.toString("UTF-8");
	}

	// The player received the message of that config.yml key, naming other
	private void assertGot(String said, String name, String key, String other) {
		// The expected text is read from the config as loaded now, so it follows a reload; with
		// other set to "" the placeholder just vanishes.
		String text = main.formatColour(main.config(key).replace("%OtherPlayer%", other)).trim();
		// A line counts when it starts with the player's name and " <- " and ends with that text,
		// so anything printed before the message does not matter.
		assertTrue(name + " should get " + key + " in:\n" + said,
				Arrays.stream(said.split("\n")).anyMatch(line -> line.startsWith(name + " <- ") && line.trim().endsWith(text)));
	}

	private Player player(String name) {
		return StandInServer.players.get(name);
	}

	private String slot(Inventory inventory, int slot) {
		return String.valueOf(inventory.getItem(slot));
	}

	@Test
	public void startWritesTheConfig() {
		assertTrue(new File(folder.getRoot(), "plugins/Trade/config.yml").isFile());
	}

	@Test
	public void requestReachesBothOrIsRefused() throws Exception {
		String said = play("a /trade b");
		assertGot(said, "b", "Other-Player-Trade-Requested", "a");
		assertGot(said, "a", "Other-Player-Trade-Requested", "b");
		assertGot(play("a /trade b"), "a", "Trading-Already-Requested", "");
		assertGot(play("b /trade x"), "b", "Player-Not-Found", "");
		assertGot(play("b /trade b"), "b", "Trading-With-ThemSelf", "");
		// c turns trading off, so c can neither be asked nor ask.
		play("join c", "c /trade toggle");
		assertGot(play("b /trade c"), "b", "Other-Player-Has-Trading-Disabled", "c");
		assertGot(play("c /trade a"), "c", "Trading-Disabled", "");
	}

	@Test
	public void acceptOpensTheWindowForBoth() throws Exception {
		assertGot(play("b /trade accept a"), "b", "Other-Player-Not-Requested-Trade", "a");
		// c's request stands, but c then turns trading off, so b's accept is refused for that
		// reason rather than for a missing request.
		play("join c", "c /trade b", "c /trade toggle");
		assertGot(play("b /trade accept c"), "b", "Other-Player-Has-Trading-Disabled", "c");
		play("a /trade b", "b /trade accept a");
		for (String[] pair : new String[][] { { "a", "b" }, { "b", "a" } }) {
			Inventory window = player(pair[0]).getWindow();
			assertEquals("Trading with " + pair[1], window.getTitle());
			assertEquals(main.notAccepted.toString(), slot(window, 47));
			assertEquals(main.notAcceptedOther.toString(), slot(window, 51));
		}
	}

	@Test
	public void denyAndCancelEndTheRequest() throws Exception {
		play("a /trade b");
		String said = play("b /trade deny a");
		assertGot(said, "b", "Player-Denied-Trade", "a");
		assertGot(said, "a", "Other-Player-Denied-Trade", "b");
		play("a /trade b");
		// A cancelled request is gone: b can no longer accept it, and a second cancel finds
		// nothing.
		assertGot(play("a /trade cancel"), "a", "Player-Cancelled-Trade", "");
		assertGot(play("b /trade accept a"), "b", "Other-Player-Not-Requested-Trade", "a");
		assertGot(play("a /trade cancel"), "a", "Player-Has-Not-Sent-Trade-Request", "");
	}

	@Test
	public void toggleHasACooldown() throws Exception {
		assertGot(play("a /trade toggle"), "a", "Trade-Disabled", "");
		// (?s) lets .* run across lines; the second toggle straight after the first only gets the
		// cooldown message.
		assertTrue(play("a /trade toggle").matches("(?s)a <- .*Wait 3 seconds.*"));
	}

	@Test
	public void reloadShowsTheEditedConfigToOperatorsOnly() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/Trade/config.yml");
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace("&6Trade", "&6Market").getBytes(UTF_8));
		assertGot(play("a /trade reload"), "a", "No-Permission", "");
		play("join op op");
		String said = play("op /trade reload");
		assertGot(said, "op", "Plugin-Reloaded", "");
		assertTrue(said.contains("Market"));
	}

	@Test
	public void wrongUseIsRefused() throws Exception {
		assertGot(play("a /trade"), "a", "Incorrect-Usage", "");
		assertTrue(play("console /trade b").contains("not available for console"));
	}

	@Test
	public void offeredItemShowsOnBothSidesAndComesBack() throws Exception {
		// b clicks 47 before a offers anything, yet afterwards both status slots show the
		// not-accepted stacks again.
		play("a /trade b", "b /trade accept a", "click b top 47", "click a own 0");
		assertEquals("ItemStack{DIAMOND x 5}", slot(player("a").getWindow(), 10));
		assertEquals("ItemStack{DIAMOND x 5}", slot(player("b").getWindow(), 14));
		assertNull(player("a").getInventory().getItem(0));
		assertEquals(main.notAccepted.toString(), slot(player("b").getWindow(), 47));
		assertEquals(main.notAcceptedOther.toString(), slot(player("a").getWindow(), 51));
		play("click a top 10");
		assertNull(player("a").getWindow().getItem(10));
		assertNull(player("b").getWindow().getItem(14));
		assertEquals("ItemStack{DIAMOND x 5}", slot(player("a").getInventory(), 0));
		// A click on an empty slot, which throws in the handler, is cancelled all the same
		assertFalse(play("click a own 5").contains("not cancelled"));
	}

	@Test
	public void bothAcceptingSwapsTheItems() throws Exception {
		// a clicks 47 twice, so a's accept is switched on and off again before the real round
		// below.
		play("a /trade b", "b /trade accept a", "click a own 0", "click b own 0", "click a top 47", "click a top 47");
		assertEquals(main.notAccepted.toString(), slot(player("a").getWindow(), 47));
		String said = play("click a top 47", "click b top 47");
		assertGot(said, "a", "Trade-Successful", "");
		assertGot(said, "b", "Trade-Successful", "");
		assertNull(player("a").getWindow());
		assertNull(player("b").getWindow());
		assertEquals("ItemStack{EMERALD x 3}", slot(player("a").getInventory(), 0));
		assertEquals("ItemStack{DIAMOND x 5}", slot(player("b").getInventory(), 0));
	}

	@Test
	public void closingGivesTheItemsBackOrDropsThem() throws Exception {
		play("a /trade b", "b /trade accept a", "click a own 0", "click b own 0");
		// 36 single STONE stacks fill every slot of b's inventory, including slot 0, which the
		// offered EMERALD left empty.
		for (int i = 0; i < 36; i++) {
			play("give b STONE 1");
		}
		// When a closes the window, a's DIAMOND fits back into slot 0, while b's EMERALD has no
		// room and is dropped in the world.
		String said = play("close a");
		assertGot(said, "a", "Current-User-Closed-Inventory", "");
		assertGot(said, "b", "Other-User-Closed-Inventory", "a");
		assertNull(player("b").getWindow());
		assertEquals("ItemStack{DIAMOND x 5}", slot(player("a").getInventory(), 0));
		assertTrue(said.contains("Dropped ItemStack{EMERALD x 3}"));
	}
}
