// Stand-in for a TOSDK rewarded video ad (not served by Maven Central): showing plays it through at once.
package com.to.tosdk.a.c;

import android.app.Activity;

import com.to.tosdk.a.b_2;

public class a_2 extends b_2 {
    /** The reward this stand-in grants for a video watched to the end. */
    static final int REWARD_AMOUNT = 10;

    /** The user's choice: the next ad shown is closed before its end. */
    public static boolean closeNextEarly = false;

    private boolean shown = false;

    /**
     * Shows the ad: shown, reward, watched to the end, closed. An ad shows once, and not over a
     * finishing activity.
     */
    public void a(Activity activity, a_3 listener, int countLimit, int retryLimit) {
        if (shown || activity.isFinishing()) {
            listener.a(this, "cannot show", 0);
            return;
        }
        shown = true;
        listener.a((b_2) this);
        if (!closeNextEarly) {
            listener.a(this, 1, REWARD_AMOUNT);
            listener.b(this);
        }
        closeNextEarly = false;
        listener.a(this);
    }

    public interface a_3 {
        /** Shown. */
        void a(b_2 ad);

        /** Clicked. */
        void b(b_2 ad);

        void c(b_2 ad);

        void d(b_2 ad);

        /** Reward earned. */
        void a(a_2 ad, int rewardVerify, int rewardAmount);

        /** Watched to the end. */
        void b(a_2 ad);

        /** Closed. */
        void a(a_2 ad);

        void a(a_2 ad, long l);

        /** Failed to show. */
        void a(a_2 ad, String errorMsg, long requestId);

        void c(a_2 ad);
    }
}
