/*
 * Starts the game's activity and, through AdSdkHelper, its SDKs. WeChat and Umeng are set up here;
 * the ad SDKs, AppLog and device ID reading are left to AdSdkHelper in a fixed order. Pause and
 * resume stop and restart ads. sendJS runs a script in the engine, and UmengOnEvent counts an
 * analytics event.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏主Activity，启动各SDK
 */
public class AppActivity extends Cocos2dxActivity {
    //微信appId
    static String wxAppId = "YOUR_WECHAT_APP_ID";
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GDTBannerAd.init reads the activity from this field, so it must be set before the ad
        // setup below.
        AdSdkHelper.activity = this;

        api = WXAPIFactory.createWXAPI(this, wxAppId, false);
        api.registerApp(wxAppId);

        UMConfigure.init(this, AdEventNames.umengAppKey, AppConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        AdSdkHelper.initTtSdk(this);
        AdSdkHelper.initGdtSdk(getApplication(), AppConfig.channel);
        AdSdkHelper.initAppLog();
        AdSdkHelper.initAds();
        AdSdkHelper.readDeviceId(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSdkHelper.stopAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSdkHelper.resumeAds();
    }

    //在引擎线程中执行JS
    void sendJS(final String script) {
        // The bridge is called on the engine's thread rather than the caller's, so the script runs
        // after sendJS returns.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    //友盟事件统计
    void UmengOnEvent(String event, String value) {
        Log.d("友盟统计", event + ":" + value);
        MobclickAgent.onEvent(this, event, value);
    }
}
