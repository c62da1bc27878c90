/*
 * Loads and shows video ads through the tosdk library and reports each stage to the script side
 * and through UmengOnEvent. requestVideo is the entry point: a ready ad is shown on the UI thread;
 * otherwise it marks a pending request and starts loadTosAd. The load listener stores the ad and
 * shows it at once when a request is pending, and it reports a failure to the script only in that
 * case. showTosAd attaches a listener whose handlers post sendJS calls and event reports to the GL
 * thread, and three of those handlers call loadTosAd again so another ad is fetched. tosAd,
 * tosLoaded, showWhenLoaded and coinReward are shared by all of these, along with AdSdkHelper's
 * activity, videoShown and pendingPurchaseReport.
 */
package org.cocos2dx.javascript;

import android.util.Log;

/**
 * tosLoaded marks a ready ad. showWhenLoaded marks a pending request, so a successful load shows
 * that ad at once and clears both.
 */
class TosVideoAd {
    /**
     * Holds the most recently loaded ad; showTosAd dereferences it. requestVideo reaches showTosAd
     * only when tosLoaded is true, and the load handler sets that flag together with this field.
     */
    static com.to.tosdk.a.c.a_2 tosAd;
    static boolean tosLoaded = false;
    static boolean showWhenLoaded = false;
    /**
     * The reward amount as text, written before the runnable is posted so that the GL-thread
     * script call reads it.
     */
    static String coinReward = "";
    static void loadTosAd(){
        com.to.tosdk.a_2.a(new com.to.tosdk.a.a_2<com.to.tosdk.a.c.a_2>(){

            @Override
            public void a(com.to.tosdk.a.c.a_2 ad) {
                // The ad is stored first; with a request pending, tosLoaded is cleared again
                // before the show, so a later requestVideo does not show the same ad a second
                // time.
                tosLoaded = true;
                tosAd = ad;
                if(showWhenLoaded){
                    tosLoaded = false;
                    showWhenLoaded = false;
                    // Here showTosAd runs on whatever thread delivers this callback, rather than
                    // being posted to the UI thread as in requestVideo.
                    showTosAd();
                }
                Log.d("广告TOSDK","加载成功");
            }

            @Override
            public void a(final String error) {
                tosLoaded = false;
                Log.d("广告TOSDK","加载失败:"+error);
                // showWhenLoaded is checked on the GL thread and not cleared. A failed background
                // reload therefore only logs, while a pending request gets viedioFail plus a fail
                // event and stays pending for the next successful load.
                AdSdkHelper.activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if(showWhenLoaded){
                            AdSdkHelper.activity.sendJS("AdCtr.viedioFail()");
                            AdSdkHelper.activity.UmengOnEvent(AdEventNames.videoFailEvent, "TOSDK");
                        }
                    }
                });
            }
        });
    }

    static void showTosAd(){
        // The last two arguments are AdSdkHelper.adCountLimit and adRetryLimit.
        tosAd.a(AdSdkHelper.activity,
                new com.to.tosdk.a.c.a_2.a_3() {
                    @Override
                    public void a(com.to.tosdk.a.c.a_2 ad, long l) {

                    }

                    // d sets videoShown at once. Then, on the GL thread, it sends videoShow,
                    // reports the show event and, while pendingPurchaseReport is true, clears it
                    // and calls reportPurchase.
                    public void d(com.to.tosdk.a.c.a_2 ad) {
                        Log.d("广告TOSDK","显示");
                        AdSdkHelper.videoShown = true;

                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkHelper.activity.sendJS("AdCtr.videoShow()");
                                AdSdkHelper.activity.UmengOnEvent(AdEventNames.videoShowEvent, "TOSDK");
                                if(AdSdkHelper.pendingPurchaseReport){
                                    AdSdkHelper.pendingPurchaseReport = false;
                                    AdSdkHelper.reportPurchase();
                                }
                            }
                        });
                    }

                    // e only reports the click event; the b overload taking b_2 also lands here by
                    // cast.
                    public void e(com.to.tosdk.a.c.a_2 ad) {
                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkHelper.activity.UmengOnEvent(AdEventNames.videoClickEvent, "TOSDK");
                            }
                        });
                        Log.d("广告TOSDK","点击");
                    }

                    // This three-argument a tells the script viedioFail, reports the fail event
                    // and starts a new load.
                    @Override
                    public void a(com.to.tosdk.a.c.a_2 ad, String errorMsg, long requestId) {
                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkHelper.activity.sendJS("AdCtr.viedioFail()");
                                AdSdkHelper.activity.UmengOnEvent(AdEventNames.videoFailEvent, "TOSDK");
                                loadTosAd();
                            }
                        });
                    }

                    public void f(com.to.tosdk.a.c.a_2 ad) {

                    }

                    public void g(com.to.tosdk.a.c.a_2 ad) {

                    }

                    // The one-argument a only starts a new load on the GL thread; the script is
                    // told nothing here.
                    @Override
                    public void a(com.to.tosdk.a.c.a_2 ad) {
                        Log.d("广告TOSDK","关闭");
                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTosAd();
                            }
                        });
                    }

                    // b tells the script videoSuc, reports the over event and reloads; clearing
                    // showWhenLoaded first keeps the new load from showing itself.
                    @Override
                    public void b(com.to.tosdk.a.c.a_2 ad) {
                        Log.d("广告TOSDK","观看成功");
                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkHelper.activity.sendJS("AdCtr.videoSuc()");
                                AdSdkHelper.activity.UmengOnEvent(AdEventNames.videoOverEvent, "TOSDK");
                                showWhenLoaded = false;
                                loadTosAd();
                            }
                        });
                    }

                    @Override
                    public void c(com.to.tosdk.a.c.a_2 ad) {

                    }

                    // The overloads taking b_2 forward to the a_2 handlers by cast (b to e, c to
                    // f, d to g, a to d); each cast throws ClassCastException if the object is not
                    // an a_2.
                    @Override
                    public void b(com.to.tosdk.a.b_2 ad) {
                        e((com.to.tosdk.a.c.a_2) ad);
                    }

                    @Override
                    public void a(com.to.tosdk.a.c.a_2 ad,int rewardVerify, int rewardAmount) {
                        // With rewardAmount 50, the script receives AdCtr.addCoin( 50);
                        coinReward = "" + rewardAmount;
                        Log.d("广告TOSDK","获得金币奖励"+rewardAmount);
                        AdSdkHelper.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkHelper.activity.sendJS("AdCtr.addCoin( "+coinReward+");");
                            }
                        });
                    }

                    @Override
                    public void c(com.to.tosdk.a.b_2 ad) {
                        f((com.to.tosdk.a.c.a_2) ad);
                    }

                    @Override
                    public void d(com.to.tosdk.a.b_2 ad) {
                        g((com.to.tosdk.a.c.a_2) ad);
                    }

                    @Override
                    public void a(com.to.tosdk.a.b_2 ad) {
                        d((com.to.tosdk.a.c.a_2) ad);
                    }
                }, AdSdkHelper.adCountLimit,AdSdkHelper.adRetryLimit);
    }

    static void requestVideo(){
        // tosLoaded is cleared before posting, so a second call before the show runs takes the
        // load branch instead of showing the same ad twice.
        if(tosLoaded){
            tosLoaded = false;
            AdSdkHelper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTosAd();
                }
            });
        }else{
            // Marking the request pending first lets the load handler show the ad as soon as it
            // arrives, or report a failure to the script.
            showWhenLoaded = true;
            loadTosAd();
        }
    }
}
