package masp.lock.screen.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;
import masp.lock.screen.emoji.MitUtils.AdsClickUtils;
import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.AppController;
import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import masp.lock.screen.emoji.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppTest {
    private static final String PKG = "masp.lock.screen.emoji";
    private AdServer server;

    @Before
    public void startServer() {
        server = new AdServer(Integer.getInteger("adserver.port"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsCatalogueCountsFirstDownloadAndClickOpensStorePage() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_trending).performClick();
        final Activity trending = Robolectric.buildActivity(TrendingAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) trending.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getChildCount() == 4 && iconWidth(grid.getChildAt(3)) > 0 && server.downloads(PKG) == 1);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_grid_appname)).getText().toString());
            assertEquals(48, iconWidth(grid.getChildAt(i)));
        }
        assertEquals(Arrays.asList("Sample Puzzle", "Sample Notes", "Sample Weather", "Sample Runner"), names);
        assertEquals(View.GONE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        Screens.save(trending, "screen-trending");

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> server.clicks("com.example.notes") == 1);
        Intent store = shadowOf(trending).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());

        trending.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void offlineRequestsNothingAndOnlyTheFirstOnlineVisitCountsADownload() {
        final List<String> queued = new ArrayList<String>();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith(".php")) {
                queued.add(request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1));
            }
        });
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(new ArrayList<String>(), queued);

        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildActivity(TrendingAppActivity.class).setup();
        assertEquals(Arrays.asList("updatedownloadcount.php", "getad.php"), queued);
        queued.clear();
        Robolectric.buildActivity(TrendingAppActivity.class).setup();
        assertEquals(Arrays.asList("getad.php"), queued);
    }

    @Test
    public void withoutAStoreAppTheClickOpensTheStoreWebPage() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String web = "https://play.google.com/store/apps/details?id=com.example.notes";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdsClickUtils.onAdClick(activity, "com.example.notes");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static int iconWidth(View item) {
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) item.findViewById(R.id.appicon)).getDrawable();
        return icon == null || icon.getBitmap() == null ? 0 : icon.getBitmap().getWidth();
    }

    /** Runs the main looper (and its clock) until the condition holds: network replies arrive on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
