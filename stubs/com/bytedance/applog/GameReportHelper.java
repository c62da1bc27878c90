// Stand-in for AppLog's game reports (not served by Maven Central): each report is logged as it would be sent.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i("GameReportHelper", "purchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + success + " " + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper", "register " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i("GameReportHelper", "login " + method + " " + success);
    }
}
