/*
 * Stand-in for the store's in-app billing service, which can't be had here. It takes no payment:
 * a purchase fails and a restore finds nothing, unless a test's own call to setOwnedForTest has
 * recorded the product as owned on this device.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BillingService {
    static final String TAG = "BillingService";
    static final Set<String> owned = new HashSet<String>();

    public interface Listener {
        void onResult(boolean owned);
    }

    /** Asks the store to buy the product; the listener hears whether the store confirms it. */
    public static void purchase(Activity activity, String productId, Listener listener) {
        Log.d(TAG, "purchase " + productId);
        listener.onResult(owned.contains(productId));
    }

    /** Asks the store whether the product was bought before. */
    public static void restore(String productId, Listener listener) {
        Log.d(TAG, "restore " + productId);
        listener.onResult(owned.contains(productId));
    }

    /** For tests only: records the product as owned, as a confirmed purchase would, or not. */
    public static void setOwnedForTest(String productId, boolean isOwned) {
        if (isOwned)
            owned.add(productId);
        else
            owned.remove(productId);
    }
}
