/*
 * Static wrapper over a private SharedPreferences file. init must run before any other call,
 * because every method uses the static prefs it sets. A read that misses its key first stores a
 * default with commit, so later reads find a stored value.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenPrefs {
    /**
     * This file is separate from PrefsHelper's default preferences and from
     * Constants.PREFERENCES_NAME.
     */
    private static final String PREFS_NAME = "LOCKSCREEN";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(PrefKey prefKey) {
        // name() and toString() give the same key because PrefKey does not override toString.
        if (prefs == null || !prefs.contains(prefKey.name())) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            String key = prefKey.toString();
            prefEditor.putString(key, prefKey.getDefaultValue());
            prefEditor.commit();
        }
        // INIT's default is the literal text "null", the same as this fallback.
        return prefs.getString(prefKey.toString(), "null");
    }

    public static void setValue(PrefKey prefKey, String value) {
        if (prefs != null) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString(prefKey.toString(), value);
            prefEditor.commit();
        }
    }

    /**
     * A null name is ignored, and so are writes made before init.
     */
    public static void setFlag(String flagName, boolean flagValue) {
        if(flagName == null) return;
        if (prefs != null) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean(flagName, flagValue);
            prefEditor.commit();
        }
    }

    public static boolean getFlag(String flagName) {
        if (prefs == null || !prefs.contains(flagName)) {
            // A missing flag is stored as false before it is read back.
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean(flagName, false);
            prefEditor.commit();
        }
        return prefs.getBoolean(flagName, false);
    }

    public enum PrefKey {
        INIT("null");

        private String value;

        PrefKey(String value) {
            this.value = value;
        }

        public String getDefaultValue() {
            return value;
        }
    }

}
