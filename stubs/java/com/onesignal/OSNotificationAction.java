// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    /** The pressed button's id for ActionTaken, null for Opened. */
    public String actionID;
}
