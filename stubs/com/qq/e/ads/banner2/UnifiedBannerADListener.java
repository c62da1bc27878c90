// Stand-in for the GDT banner listener (not served by Maven Central).
package com.qq.e.ads.banner2;

public interface UnifiedBannerADListener {
    void onNoAD(String error);

    void onADReceive();

    void onADClicked();
}
