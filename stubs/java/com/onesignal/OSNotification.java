// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
