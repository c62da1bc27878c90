// Stand-in for the GDT banner (not served by Maven Central): a plain grey bar, no ad network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

public class UnifiedBannerView extends TextView {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    /** Fails when the device has no active network, else shows the banner. */
    public void loadAD() {
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onNoAD("no network");
            return;
        }
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("AD");
        // Called at once here; GDT calls back later, after its network request.
        listener.onADReceive();
    }
}
