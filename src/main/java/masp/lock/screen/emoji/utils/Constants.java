/*
 * Holds the SharedPreferences file name used by LockedAppsStore, plus key strings. These are
 * stored data keys, so renaming one stops old saved values from being read.
 */
package masp.lock.screen.emoji.utils;

/**
 * Constants
 */

public class Constants {
    public static final String PREFERENCES_NAME = "MyPreferences";
    // Preferences key
    public static final String QUESTION_NUMBER = "question_number";
    public static final String ANSWER = "answer";
    public static final String LOCKED = "locked";
    public static final String UNLOCKED = "unlocked";
    public static final String ALL_APPS = "all_apps";
    public static final String APP_LOCK = "app_lock";
}
