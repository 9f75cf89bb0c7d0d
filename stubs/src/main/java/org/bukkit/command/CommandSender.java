// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String node);
}
