// Stand-in for the Cocos2d-x engine's activity: no engine or GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** No GL thread here: the task runs on the main looper. */
    public void runOnGLThread(Runnable task) {
        // Cocos2d-x queues this on its GL thread.
        handler.post(task);
    }
}
