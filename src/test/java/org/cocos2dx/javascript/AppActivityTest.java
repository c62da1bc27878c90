/*
 * Robolectric tests that start AppActivity through create, start and resume, then drive
 * AdSdkHelper, TosVideoAd and the banner as the game's script would. Results are read from what
 * the stubs log (Umeng events, bridge scripts, report and action calls), from Robolectric's
 * shadows for intents, toasts, clipboard, vibrator and permissions, and from the helpers' static
 * fields. Static state in TosVideoAd, AdSdkHelper and AppConfig outlives a test, so start resets
 * it before each activity is built. Posted work runs only when idle is called, and await polls for
 * results that need more than one idle.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's start and the calls of the game's script, each through AppActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;
    private Application app;

    @Before
    public void start() {
        // Static flags outlive a test: clear the loaded and show-on-load flags and make the
        // purchase report pending again, so each test starts from the same state.
        TosVideoAd.tosLoaded = false;
        TosVideoAd.showWhenLoaded = false;
        AdSdkHelper.pendingPurchaseReport = true;
        // Some tests change the channel; the default is put back before onCreate hands it to Umeng
        // and GDT.
        AppConfig.channel = "YOUR_CHANNEL";
        app = RuntimeEnvironment.getApplication();
        // Create, start and resume run onCreate's SDK setup and onResume's resumeAds.
        activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        idle();
        // Drops what start launched, so getNextStartedActivity in a test sees only what that test
        // starts.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Runs everything posted to the main looper; the stubbed runOnGLThread posts there, so sendJS
     * scripts reach the bridge log only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the engine's bridge. */
    private static List<String> scripts() {
        // The bridge stub logs each script under its class name, so this is every evaluated
        // script, in order.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Idles and checks every 10 ms, at most 500 times (about five seconds), then fails the test if
     * done is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A package named com.tencent.mm is enough for the login and share tests to see WeChat as
     * installed.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The request that the WeChat SDK hands to WeChat. */
    private Intent weChatIntent() {
        // The WeChat SDK hands a request over by starting WeChat's WXEntryActivity, so the request
        // is the next started intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startSetsTheSdksGoing() {
        assertSame(activity, AdSdkHelper.activity);
        // The WeChat SDK logs the app id it registers under this tag.
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("registerApp, appId = " + AppActivity.wxAppId));
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(AdEventNames.umengAppKey, UMConfigure.sAppkey);
        // The stub keeps the config that initTtSdk passed to init.
        assertEquals(AppConfig.appId, com.bytedance.sdk.openadsdk.TTAdSdk.config.appId);
        // Exactly one init each, with the channel from AppConfig.
        assertEquals(List.of("init YOUR_GDT_USER_ACTION_SET_ID channel=" + AppConfig.channel), logs("GDTAction"));
        assertEquals(List.of("init appId=YOUR_APPLOG_APP_ID channel=" + AppConfig.channel), logs("AppLog"));
        assertEquals(4, AdSdkHelper.videoAds.length);
        assertEquals(4, AdSdkHelper.gdtVideoAds.length);
    }

    @Test
    public void gdtBannerIsShownAtTheBottomAndReportsAskShowAndClick() {
        View banner = AdSdkHelper.gdtBannerAd.bannerView;
        // A decor view as root means addContentView placed the banner in the activity's window.
        assertSame(activity.getWindow().getDecorView(), banner.getRootView());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // performClick reaches onADClicked through the click listener the stub sets.
        banner.performClick();
        // Ask is logged before loadAD and the stub reports show at once, so show follows ask;
        // IMEI_ALL:0 is logged later during start; the click comes last.
        assertEquals(List.of("AD_Banner_ask:GDT", "AD_Banner_show:GDT", "IMEI_ALL:0", "AD_Banner_click:GDT"),
                logs("友盟统计"));
    }

    @Test
    public void rewardedVideoPlaysRewardsAndReportsThePurchaseOnce() {
        // A jrtt channel sends the purchase report to GameReportHelper, as
        // reportsGoToTheChannelsSdk shows.
        AppConfig.channel = "jrtt";
        // Each request plays a whole video; idle lets the scripts posted by sendJS reach the
        // bridge.
        TosVideoAd.requestVideo();
        idle();
        TosVideoAd.requestVideo();
        idle();
        // Scripts are matched as exact strings, spaces and semicolons included; 10 is the stub's
        // REWARD_AMOUNT.
        List<String> oneVideo = List.of("AdCtr.videoShow()", "AdCtr.addCoin( 10);", "AdCtr.videoSuc()");
        List<String> twoVideos = new ArrayList<>(oneVideo);
        twoVideos.addAll(oneVideo);
        assertEquals(twoVideos, scripts());
        assertTrue(logs("友盟统计").containsAll(List.of("AD_Video_show:TOSDK", "AD_Video_over:TOSDK")));
        // One purchase report after two videos, though start made it pending.
        assertEquals(List.of("purchase gift flower 008 1 wechat ¥ true 1"), logs("GameReportHelper"));
        // tosLoaded is true after the second video, so a further ad stands loaded.
        assertTrue(TosVideoAd.tosLoaded);
    }

    @Test
    public void videoShownOnLoadAndClosedEarlyIsNotFollowedByAnother() {
        // The stub's next ad closes right after showing, with no reward and no end; the flag
        // clears itself after that show.
        com.to.tosdk.a.c.a_2.closeNextEarly = true;
        TosVideoAd.requestVideo();
        idle();
        // Only the show reaches the script: no coins, no videoSuc, and no further ad follows on
        // its own.
        assertEquals(List.of("AdCtr.videoShow()"), scripts());
    }

    @Test
    public void videoShownOnLoadIsNotShownAgain() {
        // Both requests come before any idle, and each must get its own ad: the stub's ad refuses
        // a second show, which would send viedioFail instead.
        TosVideoAd.requestVideo();
        TosVideoAd.requestVideo();
        idle();
        assertEquals(List.of("AdCtr.videoShow()", "AdCtr.addCoin( 10);", "AdCtr.videoSuc()",
                "AdCtr.videoShow()", "AdCtr.addCoin( 10);", "AdCtr.videoSuc()"), scripts());
    }

    @Test
    public void failedShowReachesTheScriptAndLoadsAgain() {
        // The stub's load completes within this call, so an ad is ready before requestVideo.
        TosVideoAd.loadTosAd();
        // A finishing activity makes the stub's show fail with "cannot show".
        activity.finish();
        TosVideoAd.requestVideo();
        idle();
        assertEquals(List.of("AdCtr.viedioFail()"), scripts());
        assertTrue(logs("友盟统计").contains("vedio_fail:TOSDK"));
        // tosLoaded true after the failure means another ad was loaded.
        assertTrue(TosVideoAd.tosLoaded);
    }

    @Test
    public void failedLoadReachesTheScriptOnlyWhenAskedFor() {
        // No active network makes the stub's load call its failure callback.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TosVideoAd.loadTosAd();
        idle();
        // A load failure on its own sends nothing to the script.
        assertEquals(List.of(), scripts());
        TosVideoAd.requestVideo();
        idle();
        // When the script asks for a video and none can be had, it gets viedioFail, matched
        // exactly as named.
        assertEquals(List.of("AdCtr.viedioFail()"), scripts());
        assertTrue(logs("友盟统计").contains("vedio_fail:TOSDK"));
    }

    @Test
    public void reportsGoToTheChannelsSdk() {
        // jrtt_1 and gdt_1 show that a channel counts when it contains the SDK's name; kshou_1 and
        // other add nothing to either log.
        String[] channels = {"jrtt_1", "gdt_1", "kshou_1", "other"};
        for (String channel : channels) {
            AppConfig.channel = channel;
            AdSdkHelper.reportLogin();
            AdSdkHelper.reportRegister();
            AdSdkHelper.reportPurchase();
        }
        // Only the jrtt_1 round reaches GameReportHelper: login is reported as mobile, register as
        // wechat.
        assertEquals(List.of("login mobile true", "register wechat true", "purchase gift flower 008 1 wechat ¥ true 1"),
                logs("GameReportHelper"));
        // The init line comes from start with the default channel; gdt_1 adds START_APP, REGISTER
        // and PURCHASE for login, register and purchase.
        assertEquals(List.of("init YOUR_GDT_USER_ACTION_SET_ID channel=YOUR_CHANNEL",
                "action START_APP", "action REGISTER", "action PURCHASE"), logs("GDTAction"));
    }

    @Test
    public void toastShowsTheText() throws InterruptedException {
        AdSdkHelper.showToast("hello");
        // The toast may need more than one idle, hence await.
        await(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void copyToClipboardSetsTheClipAndToasts() throws InterruptedException {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        AdSdkHelper.copyToClipboard("code 42");
        await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readClipboardSendsTheTextAndNothingWhenEmpty() throws InterruptedException {
        // With an empty clipboard, 300 ms and an idle give the read time to finish, and it must
        // send no script.
        AdSdkHelper.readClipboard();
        Thread.sleep(300);
        idle();
        assertEquals(List.of(), scripts());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Quotes and </ test how the text is escaped into the script's string literal.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "say \"hi\"</"));
        AdSdkHelper.readClipboard();
        await(() -> !scripts().isEmpty());
        assertEquals(List.of("Andrio.clipData( \"say \\\"hi\\\"\\u003c/\");"), scripts());
        // A clip holding only a URI still reaches the script, as the URI's text.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("https://example.com/x")));
        AdSdkHelper.readClipboard();
        // Waits for a second script; get(1) is the one for the URI.
        await(() -> scripts().size() == 2);
        assertEquals("Andrio.clipData( \"https://example.com/x\");", scripts().get(1));
    }

    @Test
    public void vibrateOnceForTheGivenTime() {
        // One vibration of 120 ms; the second argument does not show in the pattern.
        AdSdkHelper.vibrate2(120, 5);
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // Pattern {0, 120} is no wait, then 120 ms on; repeat -1 means it plays once.
        assertArrayEquals(new long[]{0, 120}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void openMarketOpensTheDetailsPage() {
        // An empty package name starts nothing.
        AdSdkHelper.openMarket("", "com.android.vending");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdSdkHelper.openMarket("com.game", "com.android.vending");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The details page for the package, limited by the intent's package to the given store
        // app.
        assertEquals("market://details?id=com.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        // An empty store name leaves the intent's package unset, so any app for market links may
        // take it.
        AdSdkHelper.openMarket("com.game", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void installedPackagesAreListedAndMatchedExactly() {
        installWeChat();
        // The leading / lets a name at the start match, and slashes on both sides keep a longer
        // name such as com.tencent.mm.x from counting.
        assertTrue(("/" + AdSdkHelper.getInstalledPackageNames()).contains("/com.tencent.mm/"));
        // 1 for an exact installed name, 0 for a mere prefix of one.
        assertEquals(1, AdSdkHelper.isPackageInstalled("com.tencent.mm"));
        assertEquals(0, AdSdkHelper.isPackageInstalled("com.tencent"));
    }

    @Test
    public void sendEmailOpensAMailApp() {
        AdSdkHelper.sendEmail("a@b.cn", "Hi", "Text");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // SENDTO with a mailto URI is offered only to mail apps.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:a@b.cn", intent.getDataString());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchAppStartsItsLauncherOrNothing() {
        // A package with no launch intent starts nothing.
        AdSdkHelper.launchApp("com.not.installed");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdSdkHelper.launchApp(app.getPackageName());
        // The app's own launcher activity is AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWeChatFailsWithoutWeChatElseAsksIt() throws InterruptedException {
        AdSdkHelper.loginWeChat();
        // Without WeChat: a toast, awaited since it may need more than one idle, and wxLoginFail
        // to the script.
        await(() -> "您当前没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Andrio.wxLoginFail()"), scripts());
        installWeChat();
        AdSdkHelper.loginWeChat();
        // With WeChat, an auth request for scope snsapi_userinfo goes to WeChat.
        assertEquals("snsapi_userinfo", weChatIntent().getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void shareTextToWeChatSendsTheTextElseToasts() {
        AdSdkHelper.shareTextToWeChat("hi");
        // Checked without await: this toast is there as soon as the call returns.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat();
        AdSdkHelper.shareTextToWeChat("hi");
        // The WeChat SDK carries the shared text in this extra.
        assertEquals("hi", weChatIntent().getStringExtra("_wxtextobject_text"));
    }

    @Test
    public void openUrlViewsThePage() {
        AdSdkHelper.openUrl("https://example.com/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
    }

    @Test
    public void openWebViewLoadsTheUrl() {
        AdSdkHelper.openWebView("https://example.com/page");
        // Started from the application context, where Android needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();
        // The WebView is the only child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The URL reached the page through AdSdkHelper.webUrl.
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void oneDayPassesAfterMoreThan24Hours() {
        // 0 is the start of the epoch, far more than a day ago.
        AdSdkHelper.lastActiveTime = 0;
        assertTrue(AdSdkHelper.isOneDayPassed());
        // One hour ago: 3600 × 1000 = 3,600,000 ms, well under the 86,400,000 ms of a day.
        AdSdkHelper.lastActiveTime = System.currentTimeMillis() - 3600 * 1000;
        assertEquals(false, AdSdkHelper.isOneDayPassed());
    }

    @Test
    public void readDeviceIdAsksForThePermissionThenReadsTheId() {
        // onCreate already asked for READ_PHONE_STATE, with request code 1, while it was not
        // granted.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // No telephony id yet, so the Android ID is used.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        AdSdkHelper.readDeviceId(activity);
        assertEquals("android-id", AdSdkHelper.deviceId);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866000");
        // Once TelephonyManager has an id, it wins over the Android ID.
        AdSdkHelper.readDeviceId(activity);
        assertEquals("866000", AdSdkHelper.deviceId);
    }
}
