/*
 * Static bridge between the game's AppActivity and native services. It covers SDK setup, creation
 * of the ad objects and channel-dependent conversion reports, plus helpers for toast, clipboard,
 * vibration, store and app launching, WeChat login and share, web pages and the device ID. Most
 * helpers dereference the static activity field, so it must be assigned before they run. Replies
 * to the script side go through activity.sendJS as built script strings, and clipboard text is
 * quoted by toJsString first. Work that needs a Looper runs on a new thread that prepares one, and
 * static fields such as videoShown and pendingPurchaseReport are also read and written by
 * TosVideoAd.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import core.lib.base.util.text.StringUtil;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.gdt.action.GDTAction;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.List;

/**
 * Andrio全局函数类，
 */

class AdSdkHelper {
    /**
     * The running AppActivity; besides serving as the Context, it supplies api for WeChat
     * requests, sendJS for calling script functions, runOnGLThread and UmengOnEvent.
     */
    static AppActivity  activity;                                       //coc调用接口
    /**
     * Filled in by readDeviceId, which overwrites it with the empty string while the phone-state
     * permission has not been granted.
     */
    static String       deviceId            = "";                       //本机id
    static String       channelName         = "";
    static String       appVersion          = "";
    static String       platformTag         = "";
    static String       installSource       = "";

    static String       userId              = "";
    /**
     * Set by openWebView just before the web view activity is started.
     */
    public static String  webUrl              = "";                       //打开网页网址

    /**
     * Compared against the clock by isOneDayPassed; while it is 0 that check reports that a day
     * has passed.
     */
    static long         lastActiveTime      = 0;                        //一天活跃上次活跃时间
    /**
     * Starts true; TosVideoAd clears it in its video-show handler and then calls reportPurchase,
     * so that path reports at most once unless something sets the flag again.
     */
    static boolean      pendingPurchaseReport = true;                   //是否有等待提交的支付
    static boolean      spareFlag;
    static boolean      standbyFlag;

    static String sessionToken = "";
    /**
     * The ad arrays and objects stay null until initAds runs.
     */
    static VideoAd videoAds[];              /// 这个是视频广告
    static IntersAd intersAd ;              /// 这个是插屏广告
    static BannerAd bannerAd ;              /// 这个是Banner广告
    static GDTVideoAd gdtVideoAds[];
    static GDTBannerAd gdtBannerAd;
    /**
     * Passed as the last two arguments of the ad show call in TosVideoAd.
     */
    static int adCountLimit = 10;
    static int adRetryLimit = 10;


    /**
     * Takes a Context instead of using activity, so it can run before activity is assigned.
     */
    static void initTtSdk(Context context) {
        TTAdSdk.init(context,new TTAdConfig.Builder()
                .appId(AppConfig.appId)
                .useTextureView(false)              //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView, false为SurfaceView, true为TextureView
                .appName("疯狂消方块")                  //用于标示应用名称
                .titleBarTheme(1)                   //落地页主题
                .allowShowNotify(true)              //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, //允许直接下载的网络状态集合
                        3)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build());
    }

    //穿山甲广告初始化
    static void initAds(){
        // Four video slots are created for each ad network; of all the objects made here, only
        // gdtBannerAd gets an init call.
        videoAds = new VideoAd[4];
        for(int i=0;i<4;i++){
            videoAds[i] = new VideoAd();
        }

        intersAd = new IntersAd();

        bannerAd = new BannerAd();

        //广点通广告
        gdtVideoAds = new GDTVideoAd[4];
        for(int i=0;i<4;i++)
        {
            gdtVideoAds[i] = new GDTVideoAd();
        }

        gdtBannerAd = new GDTBannerAd();
        gdtBannerAd.init();
    }
    static void stopAds(){
    }

    static void resumeAds(){
    }

    static void initGdtSdk(Application app,String channel){
        // The channel given here goes to GDTAction; the report methods below call GDTAction only
        // when AppConfig.channel contains "gdt".
        GDTAction.init(app,
                "YOUR_GDT_USER_ACTION_SET_ID",
                "YOUR_GDT_APP_SECRET_KEY", channel);
    }

    //链接到APPLog平台(抖音统计)
    static void initAppLog() {
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", AppConfig.channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);
        // Reads activity.getApplication(), so activity must be set before this runs.
        AppLog.init(activity.getApplication(), config);
        Log.d("初始化今日头条SDK", "111111");
    }

    /**
     * 支付上报
     */
    static void reportPurchase(){
        // The first matching substring wins. A channel such as "jrtt_gdt" reports only through
        // GameReportHelper, a "kshou" match reports nothing and skips the gdt check, and a channel
        // matching none sends nothing.
        if(AppConfig.channel.indexOf("jrtt") != -1){
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
        }else if(AppConfig.channel.indexOf("kshou") != -1) {    //快手
        }else if(AppConfig.channel.indexOf("gdt") != -1){
            GDTAction.logAction("PURCHASE");
        }
    }

    /**
     * 注册上报
     */
    static void reportRegister()
    {
        // Same first-match channel order as reportPurchase.
        if(AppConfig.channel.indexOf("jrtt") != -1){
            GameReportHelper.onEventRegister("wechat", true);
        }else if(AppConfig.channel.indexOf("kshou") != -1) {   //快手
        }else if(AppConfig.channel.indexOf("gdt") != -1){
            GDTAction.logAction("REGISTER");
        }
    }

    /**
     * 登录上报
     */
    static void reportLogin(){
        Log.d("联调激活", "1111111111");

        // Same first-match channel order as reportPurchase, so at most one platform receives the
        // login report.
        if(AppConfig.channel.indexOf("jrtt") != -1){
            GameReportHelper.onEventLogin("mobile", true);
        }else if(AppConfig.channel.indexOf("kshou") != -1) {   //快手
        }else if(AppConfig.channel.indexOf("gdt") != -1){
            GDTAction.logAction("START_APP");
        }
    }



    //Toast
    static String toastMessage = "";
    /**
     * The text is kept in a static field, and the new thread shows the text it was started with.
     * Toast needs a thread with a Looper, so prepare() comes first, and loop() keeps the thread alive
     * for the toast.
     */
    static void showToast(String text){
        toastMessage = text;
        System.out.print("这个是弹窗");
        // 在带Looper的新线程中弹出Toast
        new Thread(){
            public void run(){
                Looper.prepare();
                Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
    }

    static String clipboardText = "";
    static void copyToClipboard(String text){
        // The worker thread reads this field rather than the parameter, so it copies whatever the
        // field holds when the thread runs.
        clipboardText = text;
        new Thread(){
            public void run(){
                Looper.prepare();
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", clipboardText));
                // showToast starts its own Looper thread, so the toast does not depend on this
                // thread's loop.
                showToast("复制成功");
                // Quitting before loop() lets the loop handle anything already queued and then
                // return, so the thread ends instead of waiting forever.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    // 读取剪切板
    static void readClipboard(){
        new Thread(){
            public void run(){
                Looper.prepare();
                ClipboardManager cm = (ClipboardManager)AdSdkHelper.activity.getSystemService(activity.CLIPBOARD_SERVICE);
                // With no clip, run returns before any loop starts and nothing is sent to the
                // script side.
                if (!cm.hasPrimaryClip()) {
                    return;
                }
                ClipData clipData = cm.getPrimaryClip();
                // Only the first clip item is forwarded, as text.
                String text = clipData.getItemAt(0).coerceToText(activity).toString();
                // The text becomes part of a script call, so it is turned into a quoted, escaped
                // literal; a clip of He said "hi" yields Andrio.clipData( "He said \"hi\"");
                activity.sendJS("Andrio.clipData( " + toJsString(text) + ");");
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    private static String toJsString(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void vibrate2(int ms,int magnitude){
        Vibrator vibrator = (Vibrator)activity.getSystemService(Activity.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, then vibrates for ms milliseconds, and -1 means no repeat;
        // vibrate2(200, x) gives one 200 ms buzz.
        vibrator.vibrate(new long[]{0,ms},-1);
    }

    //点击打开市场
    static void openMarket(String appId, String appPackage){
        try{
            if(StringUtil.isEmpty(appId)) {return;}
            Uri uri = Uri.parse("market://details?id=" + appId); //跳转到应用市场--详情页面
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if(!StringUtil.isEmpty(appPackage)){
                intent.setPackage(appPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception ex){
            // Any exception, such as no app handling the market URI, is printed and swallowed.
            ex.printStackTrace();
        }
    }


    /**
     * Appends every installed package name followed by a slash, e.g. "a.b/c.d/"; a null or empty
     * list gives "".
     */
    public static String getInstalledPackageNames(){
        PackageManager packageManager = activity.getPackageManager();
        String result = "";
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                result += pn + "/";
            }
        }
        return result;
    }

    /**
     * Returns 1 on an exact, case-sensitive package-name match and 0 otherwise, including when the
     * list is null.
     */
    public static int isPackageInstalled(String name){
        List<PackageInfo> pinfo = activity.getPackageManager().getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals(name)){
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Nothing is caught here, so if no app handles mailto: the ActivityNotFoundException from
     * startActivity reaches the caller.
     */
    public static void sendEmail(String email,String subject, String text){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));// 只有邮件应用可以处理
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);

    }

    public static void launchApp(String packageName){
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // 未安装或无启动页时没有可用的Intent
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // 看看微信有没有安装
    public static void loginWeChat()
    {
        // When WeChat is missing, the script side is told through wxLoginFail; on the other path
        // this method sends nothing to the script.
        if (!AdSdkHelper.activity.api.isWXAppInstalled()) {
            AdSdkHelper.showToast( "您当前没有安装微信");
            AdSdkHelper.activity.sendJS("Andrio.wxLoginFail()");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        AdSdkHelper.activity.api.sendReq(req);
    }

    //分享文字
    public static void shareTextToWeChat(String text){
        if (!activity.api.isWXAppInstalled()) {
            // Unlike showToast, this toasts on the calling thread, which therefore needs a Looper,
            // such as the UI thread.
            Toast.makeText(activity,"您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The transaction id is the text with the current millisecond count appended.
        req.transaction = makeTransactionId(text);
        // WXSceneSession targets a chat session rather than another WeChat scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        activity.api.sendReq(req);
    }

    public static String makeTransactionId(String post) {
        // A null post gives just the millisecond count; "hi" at 12345 ms gives "hi12345".
        return post == null ? String.valueOf(System.currentTimeMillis()) : post + System.currentTimeMillis();
    }

    //打开网页
    public static void openUrl(String url){
        // Nothing is caught here either, so a URL that no app can open throws from startActivity.
        Uri uri = Uri.parse(url);
        Intent intent= new Intent(Intent.ACTION_VIEW,uri);
        activity.startActivity(intent);
    }

    //判断一天是否已经过了
    public static boolean isOneDayPassed()
    {
        long nowTime =  System.currentTimeMillis();
        // 3600 * 24 * 1000 is 86,400,000 ms and fits in an int. The comparison is strict, so
        // exactly one day after lastActiveTime gives false, and one millisecond more gives true.
        if(nowTime- lastActiveTime > 3600 * 24 * 1000 ){
            return true;
        }else{
            return false;
        }
    }

    static boolean videoShown = false;
    public static void openWebView(String htmlUrl){
        // Both fields are set before starting, because WebViewActivity.startActivity receives only
        // a context.
        webUrl = htmlUrl;
        videoShown = true;
        Context ctx = activity.getBaseContext();
        WebViewActivity.startActivity(ctx);
    }

    /**
     * The ID found is stored in the static deviceId field, and the method always returns the empty
     * string, so callers read the field.
     */
    public static String readDeviceId(Context mContext){
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Without READ_PHONE_STATE it requests the permission with request code 1, logs an
            // IMEI_ALL event and leaves the ID empty; the cast requires mContext to be an
            // Activity.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions( (Activity)mContext,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
                activity.UmengOnEvent("IMEI_ALL","0");
            } else {
                // Prefers the telephony ID and falls back to ANDROID_ID when that is null.
                if(tm.getDeviceId() != null){
                    deviceId = tm.getDeviceId();
                }else
                {
                    deviceId =  Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
            Log.d("这个是IMEI--->", deviceId);
            // The field is updated only when a TelephonyManager exists; otherwise it keeps its old
            // value.
            AdSdkHelper.deviceId = deviceId;
        }
        return "";
    }

}
