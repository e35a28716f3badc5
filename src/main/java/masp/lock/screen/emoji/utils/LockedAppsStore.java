/*
 * Stores a list of package names as one JSON array string under locked_app in the
 * Constants.PREFERENCES_NAME file, using Gson. Each add or remove reads the whole list, changes it
 * in memory and writes it all back with commit.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockedAppsStore {

    public static final String LOCKED_APP_KEY = "locked_app";

    /**
     * Replaces the stored list entirely. An empty list is saved as [].
     */
    public void saveLockedApps(Context context, List<String> lockedapps) {
        // Store locked apps in SharedPreferences in json format
        SharedPreferences settings = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOCKED_APP_KEY, new Gson().toJson(lockedapps));
        editor.commit();
    }

    public void addLockedApp(Context context, String packagename) {
        // Get locked apps in SharedPreferences
        List<String> lockApps = getLockedApps(context);
        // Null means no list was ever saved, so a new one is started. There is no duplicate check,
        // so adding a package already present stores it twice.
        if (lockApps == null) {
            lockApps = new ArrayList<>();
        }

        // Add
        lockApps.add(packagename);

        // Save
        saveLockedApps(context, lockApps);
    }

    public void removeLockedApp(Context context, String packagename) {
        // Get locked apps in SharedPreferences
        ArrayList<String> lockapps = getLockedApps(context);

        // ArrayList.remove drops only the first matching entry. Nothing is written when no list
        // has been stored.
        if (lockapps != null) {
            // Remove
            lockapps.remove(packagename);

            // Save
            saveLockedApps(context, lockapps);
        }
    }

    /**
     * Returns null, not an empty list, when the key is absent.
     */
    public ArrayList<String> getLockedApps(Context context) {
        ArrayList<String> lockapps = null;

        // Locked apps are store in json format
        SharedPreferences settings = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (settings.contains(LOCKED_APP_KEY)) {
            String jsonapps = settings.getString(LOCKED_APP_KEY, null);
            String[] lockarr = new Gson().fromJson(jsonapps, String[].class);
            // Copied into an ArrayList because Arrays.asList is fixed-size and the add and remove
            // callers change the list.
            List<String> llist = Arrays.asList(lockarr);
            lockapps = new ArrayList<String>(llist);
        }

        return lockapps;
    }

    /**
     * Reads the default preferences through PrefsHelper, not this class's file, and turns a
     * missing style into empty text.
     */
    public String getPatternStyle(Context context) {
        String style = PrefsHelper.getString(context, PrefsHelper.SHAPE_PATTERN_STYLE_KEY, "");

        return (style != null) ? style : "";
    }

}
