/*
 * Holds the Umeng app key and the fixed event-name strings, one per ad type (banner, video,
 * interstitial) and state, that ad code passes to UmengOnEvent; TosVideoAd uses the video fail,
 * show, click and over names.
 */
package org.cocos2dx.javascript;

/**
 * 友盟统计
 */
class AdEventNames {
    //友盟appkey
    static String umengAppKey = "YOUR_UMENG_APP_KEY";

    //广告不同状态的事件命名（广告类型+状态）
    //banner广告、视频广告、插屏广告，不同的事件命名；
    static String bannerAskEvent = "AD_Banner_ask";
    static String bannerShowEvent = "AD_Banner_show";
    static String bannerClickEvent = "AD_Banner_click";

    static String videoFailEvent = "vedio_fail";
    static String videoShowEvent = "AD_Video_show";
    static String videoAskEvent = "AD_Video_ask";
    static String videoClickEvent = "AD_Video_click";
    static String videoOverEvent = "AD_Video_over";

    static String intersAskEvent = "AD_Inters_ask";
    static String intersShowEvent = "AD_Inters_show";
    static String intersClickEvent = "AD_Inters_click";

}
