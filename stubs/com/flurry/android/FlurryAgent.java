/*
 * Stand-in for the Flurry analytics service, which can't be had here: it logs each call with
 * android.util.Log and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + apiKey);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, "logEvent " + event + " " + params);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession");
    }
}
