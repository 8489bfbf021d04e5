package mobile.visuals.hypnotic.mandala.animation;

import android.content.SharedPreferences;

/**
 * Copies the stored settings of the settings screen into the public statics of
 * LiveWallpaperPainting. The wallpaper engine hands the settings in; without them, or where a
 * setting is unset, each static gets its default.
 */
public class SettingsHandlerSW {
	private static SharedPreferences preferences;

	public static void setPreferences(SharedPreferences prefs) {
		preferences = prefs;
	}

	/**
	 * Called on every preference change, and reloads every setting each time. With no stored
	 * value, or before setPreferences, each static takes its default.
	 */
	public static void setDefaultValues() {
		LiveWallpaperPainting.pattern = getInt("pattern", -1);
		// A checkbox setting is stored as a boolean, so it cannot go through getInt.
		LiveWallpaperPainting.rotOn = preferences != null && preferences.getBoolean("rotOn", false);
		LiveWallpaperPainting.loopDelay = getInt("loopDelay", 20);
		LiveWallpaperPainting.maxIncr = getInt("maxIncr", 1000);
		LiveWallpaperPainting.alfa = getInt("alfa", 1000);
	}

	// ListPreference stores its values as strings.
	private static int getInt(String key, int defaultValue) {
		if (preferences == null)
			return defaultValue;
		// A stored string that is not a decimal integer makes parseInt throw.
		return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
	}
}
