// Stand-in for the Bukkit server API (1.8-1.12 line): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

	private final Map<String, Object> values, defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	// The file's value, else the default's, else null
	public String getString(String key) {
		// Only top-level keys are found; Bukkit also follows a dotted path into nested sections.
		Object value = values.containsKey(key) ? values.get(key) : defaults.get(key);
		return value == null ? null : value.toString();
	}

	// Bukkit keeps these options apart; the stand-in holds the one that is read
	public FileConfiguration options() {
		return this;
	}

	// The stand-in never writes the defaults into the file
	public boolean copyDefaults() {
		return false;
	}
}
