/*
 * Stand-in for the OneSignal push service, which can't be had here: it receives no push and keeps
 * its state (the tags that name the subscribed channels) on this device only, in its own
 * preferences.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    static final String TAG = "OneSignal";
    static Context appContext;

    public static class Builder {
        final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context.getApplicationContext();
            Log.d(TAG, "started");
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void sendTag(String key, String value) {
        if (appContext == null) {
            Log.w(TAG, "sendTag before init: " + key);
            return;
        }
        appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
