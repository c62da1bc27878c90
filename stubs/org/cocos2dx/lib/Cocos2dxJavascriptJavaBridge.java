// Stand-in for the Cocos2d-x engine's script bridge: no script engine here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /** Writes the script that the engine would run to the log. */
    public static void evalString(String script) {
        // Cocos2d-x evaluates it as JavaScript.
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
