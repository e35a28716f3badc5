/*
 * Application subclass that on start stores itself and its context in static fields, registers the
 * two OneSignal notification handlers, and then serves a lazily built Volley request queue and
 * image loader shared by the whole app.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;

import masp.lock.screen.emoji.CustomKeyHandler;
import masp.lock.screen.emoji.NotificationOpenedHandler;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;
    private static Context appContext;

    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    public static Context getAppContext() {
        return AppController.appContext;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this.getApplicationContext();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .setNotificationReceivedHandler(new CustomKeyHandler())
                .init();
    }

    /**
     * Built on first use from the application context, so the queue outlives any activity that
     * adds to it.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called first so the requestQueue field is set before the ImageLoader reads it directly.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
        }
        return this.imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) covers those
        // requests too.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // With no queue yet there is nothing to cancel, and the check avoids building a queue just
        // to empty it.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
