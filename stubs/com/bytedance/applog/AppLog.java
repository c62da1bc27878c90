// Stand-in for AppLog (not served by Maven Central): it logs what it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static boolean enableLog;

    public static void setEnableLog(boolean enable) { enableLog = enable; }

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
    }
}
