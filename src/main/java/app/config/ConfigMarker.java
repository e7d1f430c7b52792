/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package app.config;

public class ConfigMarker
{
	// --- bootstrap ---
	public ConfigMarker() {}	
}
