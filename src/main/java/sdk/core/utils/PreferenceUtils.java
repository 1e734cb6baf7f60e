package sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept across starts in the app's private preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
