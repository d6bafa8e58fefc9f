package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.statistics.util.ToastUtils;

/**
 * The web cashier for WeChat ("bg" wei) or Alipay ("bg" alipay) pay; its links into the wallet
 * app open that app. Finishing hands back to the pay dialog, which asks for the result.
 */
public class TwWebReActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String bg = getIntent().getStringExtra("bg");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in the WebView; returning false lets it load them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Any other scheme, such as a wallet app link, goes to the system. Returning
                    // true stops the WebView from trying to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app can open the link. The WeChat hint shows only when bg is "wei"; every
                    // other case, including a missing bg, gets the Alipay hint.
                    ToastUtils.toastShow(TwWebReActivity.this, "wei".equals(bg) ? "请先安装微信" : "请先安装支付宝");
                }
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
