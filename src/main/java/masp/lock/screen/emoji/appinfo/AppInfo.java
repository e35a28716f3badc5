/*
 * Holds the display data for one installed app (label, package name, activity name, icon and a
 * sort order) and builds its launch intent from the package name.
 */
package masp.lock.screen.emoji.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private String label;
    private String packageName;
    private String activityName;
    private Drawable icon;

    /**
     * Sort position; 0 until setOrder is called.
     */
    private int order=0;
    /**
     * Uses only packageName. PackageManager returns null when that package has no launchable
     * activity, so callers must handle a null intent.
     */
    public Intent createLaunchIntent(Context ctx){
        PackageManager manager=ctx.getPackageManager();
        return manager.getLaunchIntentForPackage(packageName);
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getActivityName() {
        return activityName;
    }
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
