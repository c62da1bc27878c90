/*
 * Builds a GDT banner for the activity held in AdSdkHelper.activity and pins it to the bottom of
 * the window over the game. It reports ask, show and click to Umeng with the value "GDT". init
 * must run only after AdSdkHelper.activity is set.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * 广点通Banner广告，显示在游戏画面底部
 */
class GDTBannerAd {
    //广点通Banner广告位id
    static String posId = "YOUR_GDT_BANNER_POS_ID";
    UnifiedBannerView bannerView;

    void init() {
        final AppActivity activity = AdSdkHelper.activity;
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(String error) {
                Log.d("广告GDT", "Banner加载失败:" + error);
            }

            @Override
            public void onADReceive() {
                activity.UmengOnEvent(AdEventNames.bannerShowEvent, "GDT");
            }

            @Override
            public void onADClicked() {
                activity.UmengOnEvent(AdEventNames.bannerClickEvent, "GDT");
            }
        });
        // Adds the banner over the existing content at full width and its own height, with bottom
        // gravity.
        activity.addContentView(bannerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Ask is reported before loadAD, so it is logged first even when the listener fires during
        // loadAD.
        activity.UmengOnEvent(AdEventNames.bannerAskEvent, "GDT");
        bannerView.loadAD();
    }
}
