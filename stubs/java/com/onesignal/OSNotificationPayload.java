// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
// The parsed content of one push in this stand-in's JSON payload format.
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public List<ActionButton> actionButtons;

    public static class ActionButton {
        public String id;
        public String text;
    }

    /** Returns null if the JSON does not parse or lacks title or body. */
    static OSNotificationPayload parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            if (!o.has("title") || !o.has("body")) {
                return null;
            }
            OSNotificationPayload p = new OSNotificationPayload();
            p.title = o.getString("title");
            p.body = o.getString("body");
            p.additionalData = o.optJSONObject("additionalData");
            JSONArray buttons = o.optJSONArray("actionButtons");
            if (buttons != null) {
                p.actionButtons = new ArrayList<ActionButton>();
                for (int i = 0; i < buttons.length(); i++) {
                    JSONObject b = buttons.getJSONObject(i);
                    ActionButton button = new ActionButton();
                    button.id = b.getString("id");
                    button.text = b.optString("text", button.id);
                    p.actionButtons.add(button);
                }
            }
            return p;
        } catch (JSONException e) {
            return null;
        }
    }
}
