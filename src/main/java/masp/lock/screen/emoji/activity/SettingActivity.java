/*
 * Shows the app-lock list by placing an AppListFragment for all apps in the fragment container. It
 * also offers getInstalledApps, which builds one AppInfo per launcher activity the package manager
 * finds.
 */
package masp.lock.screen.emoji.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.appinfo.AppInfo;
import masp.lock.screen.emoji.fragment.AppListFragment;
import masp.lock.screen.emoji.utils.Constants;

/**
 * Hosts the app-lock list fragments and gives them the device's launchable apps.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // On recreation the fragment manager brings back the fragment it already had, so the
        // transaction runs only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, AppListFragment.newInstance(Constants.ALL_APPS))
                    .commit();
        }
    }

    /**
     * Returns a new list on every call, because AppListAdapter filters the list it is given in
     * place.
     */
    public List<AppInfo> getInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // MAIN with LAUNCHER matches only activities that have a launcher entry, and an app with
        // two such activities gives two entries.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcherIntent, 0)) {
            AppInfo app = new AppInfo();
            app.setLabel(resolveInfo.loadLabel(packageManager).toString());
            app.setPackageName(resolveInfo.activityInfo.packageName);
            app.setActivityName(resolveInfo.activityInfo.name);
            // The label and icon are loaded for every entry on the calling thread, so a long app
            // list takes time to build.
            app.setIcon(resolveInfo.loadIcon(packageManager));
            apps.add(app);
        }
        return apps;
    }
}
