package masp.lock.screen.emoji;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushLogsCustomKeyShowsInAccentColourAndOpensItsLink() throws Exception {
        Notification shown = push("{\"title\":\"News\",\"body\":\"Read it\",\"additionalData\":"
                + "{\"customkey\":\"blue\",\"weblink\":\"https://example.com/news\"}}");
        assertTrue(logs().contains("customkey set with value: blue"));
        assertEquals(0xFF0097A7, shown.color);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));

        open(shown.contentIntent);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/news", link.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openappBringsMainForwardAndEachButtonShowsItsToast() throws Exception {
        Notification shown = push("{\"title\":\"T\",\"body\":\"B\",\"additionalData\":{\"openapp\":\"1\"},"
                + "\"actionButtons\":[{\"id\":\"ActionOne\",\"text\":\"One\"},{\"id\":\"ActionTwo\",\"text\":\"Two\"}]}");
        open(shown.contentIntent);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertNull(ShadowToast.getLatestToast());

        open(shown.actions[0].actionIntent);
        assertEquals("ActionOne Button was pressed", ShadowToast.getTextOfLatestToast());
        open(shown.actions[1].actionIntent);
        assertEquals("ActionTwo Button was pressed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushWithoutDataIsShownAndOpensNothing() throws Exception {
        Notification shown = push("{\"title\":\"Plain\",\"body\":\"No data\"}");
        open(shown.contentIntent);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Delivers the payload as the push service would and returns the notification it posted. */
    private Notification push(String payload) {
        OneSignal.onPushReceived(app, payload);
        Robolectric.buildService(MyNotificationExtenderService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static void open(android.app.PendingIntent tap) throws Exception {
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
