// Stand-in for GDT user actions (not served by Maven Central): each action is logged as it would be sent.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String actionSetId, String secretKey, String channel) {
        Log.i("GDTAction", "init " + actionSetId + " channel=" + channel);
    }

    public static void logAction(String action) {
        Log.i("GDTAction", "action " + action);
    }
}
