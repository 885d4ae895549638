/*
 * Reads and writes strings in one private SharedPreferences file. A key that was never written
 * reads back as "" rather than null, and apply writes to disk asynchronously.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static final String FILE = "app_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
