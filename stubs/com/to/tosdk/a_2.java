// Stand-in for the TOSDK rewarded video SDK (not served by Maven Central), under the names the app calls.
package com.to.tosdk;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a_2 {
    /** Loads one ad: fails when the device has no active network, else hands the ad over. */
    public static void a(com.to.tosdk.a.a_2<com.to.tosdk.a.c.a_2> callback) {
        NetworkInfo network = ((ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.a("no network");
        } else {
            callback.a(new com.to.tosdk.a.c.a_2());
        }
    }
}
