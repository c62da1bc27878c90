/*
 * Runs AppActivity through create, start and resume under Robolectric with the log streamed to
 * standard output, so every SDK stub's start-up log can be read; it asserts nothing.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, and prints its log:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        // Runs the tasks posted to the main looper, such as scripts queued by sendJS, before the
        // closing line is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity created and resumed");
    }
}
