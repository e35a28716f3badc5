// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    /** The id the notification was posted under, or 0 if it was not displayed. */
    public int androidNotificationId;

    public OSNotification() {
    }

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
