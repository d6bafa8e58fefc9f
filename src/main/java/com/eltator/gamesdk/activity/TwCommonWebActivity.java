/*
 * Hosts a WebView that loads a URL from intent extras, optionally prefixed with a signed session
 * header built from the stored login result. After each page load it injects scripts that make the
 * page's back buttons call the "imagelistner" bridge, which finishes the activity, and it reports
 * the intent's "action" once. File-chooser requests from the page open a system content picker,
 * and onActivityResult delivers the chosen Uri to whichever callback is pending. Downloads are
 * handed to an external browsable activity.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

public class TwCommonWebActivity extends Activity {
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    /**
     * Container that receives the WebView created in code.
     */
    private LinearLayout eltator_ll_blank_view;
    /**
     * Progress bar updated by onProgressChanged and hidden when loading reaches 100.
     */
    private ProgressBar eltator_webview_pb;
    private WebView webView;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private String title;
    private Uri imageUri;
    /**
     * Set when the back key navigates within the WebView and reset in shouldOverrideUrlLoading.
     */
    private boolean isWebViewGoBack;
    // 签名与 time 参数须使用同一时间戳
    private final long urlTime = System.currentTimeMillis() / 1000;
    /**
     * Built once when the activity instance is constructed; it is the empty string if no login
     * result exists yet. sign is the MD5 of sessionid + time + uid + the fixed key. For example,
     * with session "s1", uid "42" and time 1000, the hash input starts "s1100042". The string ends
     * with "url=", so the target URL is appended unencoded.
     */
    private String urlHead = TwBaseInfo.gTwLoginReturn == null ? "" : "https://www.gamesdk.example/api/hdlogin/sdk_android.php?"
            + "phpsessid=" + TwBaseInfo.gTwLoginReturn.getSessionid() + "&" + "userid=" + TwBaseInfo.gTwLoginReturn.getUid() + "&" + "time=" + urlTime + "&" + "sign="
            + MD5.getMD5String(TwBaseInfo.gTwLoginReturn.getSessionid()
            + urlTime
            + TwBaseInfo.gTwLoginReturn.getUid()
            + "YOUR_SIGN_KEY") + "&" + "url=";

    /**
     * Value of the "action" extra; when non-empty, it is reported once after the first finished
     * page.
     */
    private String mAction;

    /**
     * Keeps the interval report to a single one per activity, even though onPageFinished fires on
     * every page.
     */
    private boolean mIsReport = false;

    /**
     * Opens the download URL in an external activity that handles ACTION_VIEW for browsable links.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The WebView is created in code and added to the blank container to fill it, and is then
     * configured by initWebView.
     */
    private void initView() {
        eltator_webview_pb = findViewById(TwUtils.addRInfo("id", "eltator_activity_common_webview"));
        eltator_ll_blank_view = findViewById(TwUtils.addRInfo("id", "eltator_ll_blank_view"));
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        eltator_ll_blank_view.addView(webView);
        initWebView();
    }

    private void initWebView() {
        // Read here so NewWebViewClient can report it after the page loads.
        mAction = getIntent().getStringExtra("action");

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The layout algorithm is set three times in this method; NARROW_COLUMNS, set last, is the
        // one in effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge name must match "window.imagelistner" in the scripts injected by
        // bindBackButtonsToClose.
        webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        webView.setWebViewClient(new NewWebViewClient());
        // This chrome client is replaced further down by the one that tracks progress and handles
        // file choosers.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages may load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String url = getIntent().getStringExtra("url");

        // If the "url" extra is missing or empty, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            // When "is_join_head" is present it alone decides: true prefixes urlHead, false loads
            // the URL as given. If no login existed at construction, urlHead is empty and the
            // prefix adds nothing.
            if (getIntent().hasExtra("is_join_head")) {

                if (getIntent().getBooleanExtra("is_join_head", false)) {
                    url = urlHead + url;
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                // Without that extra, a URL containing "53kf" loads unchanged. With a logged-in
                // uid, the URL is prefixed unless it already has both "phpsessid=" and "time=".
                // Otherwise it loads unchanged.
                if (url.contains("53kf")) {
                    webView.loadUrl(url);
                } else if (TwBaseInfo.gTwLoginReturn != null && TwBaseInfo.gTwLoginReturn.getUid() != null) {
                    if (url.contains("phpsessid=") && url.contains("time=")) {
                        Log.e("gamesdk", "in params url already signed");
                    } else {
                        url = urlHead + url;
                    }
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(url);
                }
            }
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Log.i("www", "onJsAlert" + url + "---" + message + "---" + result.toString());

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                Log.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and still receives setProgress(100).
                if (eltator_webview_pb != null) {

                    if (newProgress == 100) {
                        eltator_webview_pb.setVisibility(View.GONE);
                    }
                    if (eltator_webview_pb != null) {

                        eltator_webview_pb.setProgress(newProgress);
                    }
                }

            }

            // Handles file choosers on API 21 and above. Returning true means a value will be
            // delivered later through uploadFiles in onActivityResult.
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> uploadMsg,
                    FileChooserParams fileChooserParams) {
                uploadFiles = uploadMsg;
                openFileChooseProcess();
                return true;
            }

            // The openFileChooser overloads are not part of the public WebChromeClient API, so
            // they carry no @Override; each stores the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                downloadByBrowser(url);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);
    }

    /**
     * Request code 0 is the one onActivityResult checks; any file type is offered.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择操作"), 0);
    }


    /**
     * Each script takes the first element with the class "bnt-back", "goBack" or "back" and sets
     * its onclick to close the activity. The scripts run independently, so a page without one of
     * these classes affects only that script.
     */
    private void bindBackButtonsToClose() {
        try {
            webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"bnt-back\")[0];"
                    + "btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
            webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"goBack\")[0];"
                    + "btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
            webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"back\")[0];"
                    + "btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gamesdk", e.getMessage().toString() + "---bnt-back is null");
        }

    }


    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * RESULT_OK with request code 0 passes intent.getData() to the pending callback and clears it.
     * A null intent yields null, or {null} for the array callback. RESULT_CANCELED delivers null.
     * Any other result leaves the callbacks pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to sensor portrait before super.onCreate.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(TwUtils.addRInfo("layout", "eltator_activity_common_webview"));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and the field is cleared.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history while possible and flags the navigation;
        // otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && webView != null) {
            isWebViewGoBack = true;
            webView.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    // 注入js函数监听
    public class JavascriptInterfaces {
        public JavascriptInterfaces(Context c) {

        }

        // 对外暴露的方法，@JavascriptInterface字段不能少
        @JavascriptInterface
        public void closeActivity() {
            Log.i("gamesdk", "JavascriptInterfaces -- openImage（）");
            // Invoked from page JavaScript through the "imagelistner" bridge to close this
            // activity.
            finish();
        }
    }

    class NewWebViewClient extends WebViewClient {
        /**
         * Runs for every finished page, so the back-button scripts are injected again on each
         * navigation.
         */
        public void onPageFinished(WebView view, String url) {
            // 必须在页面加载完成之后
            super.onPageFinished(view, url);
            Log.i("www", "onPageFinished" + url);
            bindBackButtonsToClose();
            if (!mIsReport && !TextUtils.isEmpty(mAction)) {
                mIsReport = true;
                LogReportUtils.getDefault().onIntervalReport(mAction);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("gamesdk", "NewWebViewClient url : " + url);
            if (isWebViewGoBack) {
                isWebViewGoBack = false;
                return false;
            }
            return false;
        }
    }
}
