// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	// Runs the task at once: the stand-in server has no ticks
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		task.run();
	}
}
