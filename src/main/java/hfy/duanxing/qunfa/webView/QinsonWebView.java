/*
 * Shows bundled web pages in a WebView that the constructor configures once and wires to its own
 * fixed WebViewClient and WebChromeClient. All navigation goes through the client's
 * shouldOverrideUrlLoading, which decides per URL what happens. The chrome client stores the page
 * title in the title field and shows JavaScript alert and confirm dialogs. customChromeClient, set
 * through setWebChromeClient, gets the first chance at alerts but never replaces the installed
 * client.
 */
package hfy.duanxing.qunfa.webView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings("deprecation")
public class QinsonWebView extends WebView {

    /**
     * Directory under the app's internal files dir that the constructor hands to the WebView as
     * its application cache location.
     */
    public String cachePath;

    public Context context;
    public String title;

    public WebChromeClient customChromeClient;

    @SuppressLint("SetJavaScriptEnabled")
    public QinsonWebView(Context context, AttributeSet attrs) {
        // The field initializers for webViewClient and chromeClient run after this super call
        // returns and before the rest of the body, so both are non-null when installed below.
        super(context, attrs);
        this.context = context;
        WebSettings settings = getSettings();
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        cachePath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(cachePath);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);

        // Both clients are installed through super; the chrome one must be, because this class's
        // setWebChromeClient only stores its argument and would leave no client installed.
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(chromeClient);

        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public static void evaluateJavascriptAsync(QinsonWebView self,String script, ValueCallback result){
        self.evaluateJavascript(script ,result);
    }

    /**
     * Posts the evaluation to this view's message queue so it runs on the UI thread, which lets
     * callers on other threads run a script; result receives the script's value as a string.
     */
    public void evaluateJavascriptInView(final String script, final ValueCallback<String> result) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascriptAsync(QinsonWebView.this ,script ,result);
            }
        });
    }

    public void loadPage(String url) {
        if (url.startsWith("javascript:"))
            super.loadUrl(url);
        else
            super.loadUrl("file:///android_asset/www/" + url);
    }

    /**
     * Overrides WebView.getTitle to return the last title reported to chromeClient, or an empty
     * string before any page has reported one.
     */
    public String getTitle() {
        if (title == null) title = "";
        return title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses walk the page history first and are consumed; only when no history is left
        // does the key fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Only remembered for alert delegation; the built-in chrome client stays installed.
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // chromeClient.onJsAlert consults this client first; none of its other callbacks are
        // forwarded.
        customChromeClient = client;
    }

    public WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("网页加载结束了");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("网页开始加载了");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();  // 拒绝无效证书
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                QinsonWebView.this.getContext().startActivity(intent);
            }
            else if (isFileUrl(url) && !isFileUrl(view.getUrl()))
                return true;
            else
                view.loadUrl(url);
            return true;
        }

    };

    private static boolean isFileUrl(String url) {
        if (url == null) return false;
        return "file".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        public void onReceivedTitle(WebView view, String title) {
            QinsonWebView.this.title = title;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // If the custom client reports that it handled the alert, it owns completing result;
            // otherwise a non-cancelable dialog blocks the script until OK calls confirm.
            if (customChromeClient != null && customChromeClient.onJsAlert(view, url, message, result))
                return true;

            new AlertDialog.Builder(QinsonWebView.this.getContext())
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    })
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK maps to result.confirm (the JavaScript confirm returns true) and Cancel to
            // result.cancel (false); the dialog cannot be dismissed any other way, so exactly one
            // of them completes the call.
            new android.app.AlertDialog.Builder(context).
                    setTitle("").
                    setMessage(message).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setCancelable(false).show();
            return true;
        }
    };
}
