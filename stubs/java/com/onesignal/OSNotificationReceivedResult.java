// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
