/*
 * Plain record of one advertised app's name, package and icon URL, plus a static list shared by
 * all callers.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {
    /**
     * setItems replaces this list by reference, so it then is the same object as the caller's
     * list.
     */
    public static ArrayList<AdItem> items = new ArrayList<AdItem>();
    /**
     * Fields start as empty strings, not null.
     */
    String appName = "";
    String packageName = "";
    String iconUrl = "";

    public static ArrayList<AdItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AdItem> items) {
        AdItem.items = items;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
