/*
 * Shows the page at AdSdkHelper.webUrl in a WebView that fills the screen. startActivity launches
 * it from any Context.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示AdSdkHelper.webUrl网页
 */
public class WebViewActivity extends Activity {

    static void startActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Needed when the context is not an activity, such as the application, which Android
        // rejects otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The URL is read once, on creation, so webUrl must be set before launch.
        webView.loadUrl(AdSdkHelper.webUrl);
    }
}
