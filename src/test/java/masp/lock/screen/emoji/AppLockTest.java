/*
 * Drives the app-lock screens under Robolectric: fake launcher apps go into the shadow package
 * manager before each test, the list is reached by clicking MainActivity's button and building
 * SettingActivity from the intent it started, and rows are read after forcing a layout. Lock state
 * is checked through a LockedAppsStore, which sees changes made by clicking rows. The main looper
 * is idled after clicks and typing so posted work finishes before each check.
 */
package masp.lock.screen.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.activity.MainActivity;
import masp.lock.screen.emoji.activity.SettingActivity;
import masp.lock.screen.emoji.adapter.AppListAdapter;
import masp.lock.screen.emoji.appinfo.AppInfo;
import masp.lock.screen.emoji.utils.LockedAppsStore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-lock list: SettingActivity's fragments, AppListAdapter and LockedAppsStore. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Label of the row expected after the installed apps in every full list.
     */
    private static final String SELF = "Emoji Lock Screen";
    private static final String ALPHA = "com.example.alpha", MAPS = "com.example.maps", NOTES = "com.example.notes";
    /** Differs from ALPHA only where ALPHA has a ".", so a pattern match on ALPHA would take it too. */
    private static final String ALPHA_LITE = "com.example_alpha";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LockedAppsStore store = new LockedAppsStore();
    /**
     * Kept so the first test can check that the row shows this exact drawable object.
     */
    private final Drawable alphaIcon = new ColorDrawable(Color.RED);

    @Before
    public void installApps() {
        install(ALPHA, "Alpha", alphaIcon);
        install(MAPS, "Maps", new ColorDrawable(Color.GREEN));
        install(NOTES, "Notes", new ColorDrawable(Color.BLUE));
    }

    @Test
    public void listShowsAppsSwitchesStoreLockedAppsAndButtonsAndSearchFilter() throws Exception {
        // Installed only here, so the other tests see three installed apps.
        install(ALPHA_LITE, "Alpha Lite", new ColorDrawable(Color.YELLOW));
        SettingActivity list = openList();
        Screens.save(list, "screen-app-lock");
        // Rows follow install order, with the SELF row last.
        assertEquals(asList("Alpha", "Maps", "Notes", "Alpha Lite", SELF), rows(list));
        assertSame(alphaIcon, ((ImageView) row(list, "Alpha").findViewById(R.id.icon)).getBackground());

        // The switch and the row body both toggle the lock; the store keeps apps in the order they
        // were locked, and a second click on Maps removes it.
        row(list, "Alpha").findViewById(R.id.switchView).performClick();
        row(list, "Maps").performClick();
        assertEquals(asList(ALPHA, MAPS), store.getLockedApps(app));
        row(list, "Maps").performClick();
        assertEquals(asList(ALPHA), store.getLockedApps(app));

        type(list, "a");
        assertEquals(asList("Alpha", "Alpha Lite"), rows(list));
        type(list, "ap");
        assertEquals(asList("Maps"), rows(list));

        // On the locked tab the search runs over locked apps only, so "ap" finds nothing although
        // Maps is installed.
        list.findViewById(R.id.btn_locked).performClick();
        idle();
        assertEquals(asList("Alpha"), rows(list));
        assertTrue(switchOf(list, "Alpha").isChecked());
        type(list, "ap");
        assertEquals(asList(), rows(list));

        // A new activity for each tab button, so the previous search text is not in place.
        list = openList();
        list.findViewById(R.id.btn_unlocked).performClick();
        idle();
        assertEquals(asList("Maps", "Notes", "Alpha Lite", SELF), rows(list));
        type(list, "e");
        assertEquals(asList(SELF), rows(list));

        list = openList();
        list.findViewById(R.id.btn_All).performClick();
        idle();
        assertEquals(asList("Alpha", "Maps", "Notes", "Alpha Lite", SELF), rows(list));
        // The All tab still shows the stored lock state in each switch.
        assertTrue(switchOf(list, "Alpha").isChecked());
        assertFalse(switchOf(list, "Maps").isChecked());
        type(list, "n");
        assertEquals(asList("Notes"), rows(list));
    }

    @Test
    public void lockedTabRecreatedBySystemKeepsItsCategoryAfterAnotherListOpensUnlocked() {
        store.addLockedApp(app, ALPHA);
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        first.get().findViewById(R.id.btn_locked).performClick();
        idle();
        Bundle state = new Bundle();
        // Saving state and then destroying mimics the system recreating the activity; the Bundle
        // is passed to the next build.
        first.pause().saveInstanceState(state).stop().destroy();
        openList().findViewById(R.id.btn_unlocked).performClick();
        idle();
        SettingActivity restored = Robolectric.buildActivity(SettingActivity.class).setup(state).get();
        idle();
        assertEquals(asList("Alpha"), rows(restored));
    }

    @Test
    public void storeIsNullUntilSavedThenAddsAndRemoves() {
        // With nothing saved the store gives null, not an empty list, and removing then still
        // saves nothing.
        assertNull(store.getLockedApps(app));
        store.removeLockedApp(app, ALPHA);
        assertNull(store.getLockedApps(app));
        store.addLockedApp(app, ALPHA);
        store.addLockedApp(app, MAPS);
        // Removing an app that was never added leaves the list unchanged.
        store.removeLockedApp(app, NOTES);
        assertEquals(asList(ALPHA, MAPS), store.getLockedApps(app));
        store.removeLockedApp(app, ALPHA);
        assertEquals(asList(MAPS), store.getLockedApps(app));
    }

    @Test
    public void adapterTreatsEveryAppAsUnlockedWhileNothingIsSaved() {
        List<AppInfo> locked = apps();
        new AppListAdapter(locked, app, "locked");
        assertEquals(asList(), packages(locked));
        List<AppInfo> unlocked = apps();
        new AppListAdapter(unlocked, app, "unlocked");
        assertEquals(asList(ALPHA, MAPS, NOTES), packages(unlocked));
    }

    private void install(String pkg, String label, Drawable icon) {
        // Each app gets package info, a resolve entry for the launcher intent, and a drawable
        // resolution so its icon loads as the given drawable.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        // Any icon id serves here; it only keys the drawable registered below.
        info.icon = 0x7f0f0001;
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = info;
        pm.installPackage(pkgInfo);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        pm.addDrawableResolution(pkg, info.icon, icon);
    }

    private SettingActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_app_lock).performClick();
        // The list is built from the exact intent MainActivity started, keeping any extras it set.
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingActivity list = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        idle();
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        idle();
    }

    private static RecyclerView layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // RecyclerView attaches rows only during layout, so the decor view is measured and laid
        // out at a fixed 480x800; only rows that fit this height are seen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = layout(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.applicationName)).getText().toString());
        }
        return names;
    }

    private static View row(Activity activity, String name) {
        RecyclerView list = layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.applicationName)).getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing row's name instead of returning null.
        throw new AssertionError("no row " + name);
    }

    private static SwitchCompat switchOf(Activity activity, String name) {
        return (SwitchCompat) row(activity, name).findViewById(R.id.switchView);
    }

    private List<AppInfo> apps() {
        List<AppInfo> apps = new ArrayList<>();
        for (String pkg : asList(ALPHA, MAPS, NOTES)) {
            AppInfo info = new AppInfo();
            info.setPackageName(pkg);
            // The label is just the package name; only package names are compared.
            info.setLabel(pkg);
            apps.add(info);
        }
        return apps;
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : apps) {
            names.add(info.getPackageName());
        }
        return names;
    }
}
