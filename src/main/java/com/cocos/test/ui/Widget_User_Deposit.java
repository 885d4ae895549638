/*
 * Hosts a web page for a deposit flow inside a freshly built WebView and steers every navigation
 * itself. open() builds the WebView and loads the vendor URL through loadUrlString, which records
 * currentUrl for reloads. shouldOverrideUrlLoading sorts each URL three ways. The
 * recharge-callback and jump-back deep links, parsed by DeepLinkParser, are acted on once until
 * reset. Web-style URLs are loaded in place, and any other scheme is passed to the system. Load
 * errors show the error layout, whose retry button reloads currentUrl. The close listener is told
 * when a deep link ends the flow, and reset() tears everything down for the next open.
 */
package com.cocos.test.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.bridge.NativeBridge;
import com.cocos.service.SDKWrapper;

import java.net.URLDecoder;

import app.device.StringUtils;
import util.DeepLinkParser;
import util.DepositAction;

public class Widget_User_Deposit extends RelativeLayout {
    private View rootView;

    WebView webView = null; // Load WebView

    /**
     * Set by the first recharge-callback or jump-back link; later ones are swallowed until reset()
     * clears it, so a result is reported and the widget closed only once.
     */
    boolean callbackBlocked = false;
    String currentUrl = null; // The current URL must be saved, which is the url opened previously.
    String pendingUrl = "";
    private int pendingCount = 0;

    LinearLayout webContainer; // webView's Container
    MyProcessBar processBar;
    RelativeLayout overlayLayout;
    LinearLayout errorLayout;
    TextView retryButton;
    private int depositType = 0;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the widget. WebView errors and intercepted links remove pending code 4 messages so a queued
     * reload cannot override them.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // load the url in the message
                    // Code 1 needs a non-null msg.obj and loads it without updating currentUrl, so
                    // a later retry reloads the previous URL.
                    webView.loadUrl(msg.obj.toString());
                    break;
                case 4: // reload the current url
                    loadUrlString(currentUrl);
                    break;
                case 2: // show the web content
                    showWebContent();
                    break;
            }
        }
    }; // handler to change webView

    public Widget_User_Deposit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param url The url to open will be saved in a global variable, because when an error occurs, it needs to be
     *            reloaded.
     * @note Load the URL to the webView.
     */
    private void loadUrlString(String url) {
        // currentUrl is recorded before loading so the retry button and handler code 4 reload the
        // same address after an error.
        currentUrl = url;
        loadUri(Uri.parse(url));
    }

    private void showErrorLayout() {
        this.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param uri note Call webView to load the uri.
     */
    private void loadUri(Uri uri) {
        if (uri == null) {
            return;
        }
        webView.loadUrl(uri.toString());
    }

    /** Processing Jump Return */
    private void handleExternalIntent(Intent intent) {
        // A null intent simply closes with code 1. Otherwise the "u" extra is URL-decoded (%2F
        // becomes /) and opened in an external app on a new task, then the widget closes. A
        // missing extra or an app that cannot be found throws, and the catch still closes with
        // code 1.
        try {
            if (intent == null) {
                if (listener != null)
                    listener.onClose(1, null, null, null);
            } else {
                String urlStr = intent.getStringExtra("u");
                urlStr = URLDecoder.decode(urlStr, "UTF-8");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SDKWrapper.shared().getActivity().startActivity(viewIntent);
                if (listener != null)
                    listener.onClose(1, null, null, null);
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onClose(1, null, null, null);
        }
    }

    private void setupWebView() {
        // Any earlier WebView is destroyed and removed first, so the container holds only one.
        if (this.webView != null) {
            destroyWebView();
        }

        this.webView = new WebView(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        this.webView.setLayoutParams(params);
        this.webContainer.addView(this.webView);
        this.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        // Storage settings sit in their own try block, so a failure there is ignored and the
        // settings after it are still applied.
        try {
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setDatabaseEnabled(true);
            String dir = this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            this.webView.getSettings().setDatabasePath(dir);
        } catch (Exception e) {
        }

        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setSupportMultipleWindows(false);
        this.webView.requestFocus(View.FOCUS_DOWN);
        // The client is installed last, once the view is in the container and configured, so every
        // navigation from now on goes through the interception below.
        this.setupWebClient();

    }

    private void init() {
        // bindViews must run first, since bindRetryButton uses retryButton.
        this.bindViews();
        this.initExtra();
        this.bindRetryButton();
    }

    private void initExtra() {

    }

    /**
     * Bind Retry Buttons
     */
    private void bindRetryButton() {
        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.deposit_retry) {
                    try {
                        // Retry only acts once a WebView exists; it reloads currentUrl and hides
                        // the error and overlay layers.
                        if (webView != null) {
                            Widget_User_Deposit.this.loadUrlString(currentUrl);
                            showWebContent();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
        this.retryButton.setOnClickListener(listener);
    }

    private void bindViews() {
        // Passing this as the root attaches the layout directly to the widget.
        rootView = View.inflate(this.getContext(), R.layout.user_deposit, this);
        webContainer = rootView.findViewById(R.id.deposit_web_container);
        processBar = rootView.findViewById(R.id.deposit_process_bar);
        overlayLayout = rootView.findViewById(R.id.deposit_overlay);
        errorLayout = rootView.findViewById(R.id.deposit_error);
        retryButton = rootView.findViewById(R.id.deposit_retry);
    }

    /**
     * Set the Webview Client processing method
     */
    private void setupWebClient() {
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Widget_User_Deposit.this.handler.removeMessages(4);
                // showWebContent hides the error layout, so showErrorLayout has to follow it for
                // the error to remain visible over the shown container.
                Widget_User_Deposit.this.showWebContent();
                Widget_User_Deposit.this.showErrorLayout();
                Widget_User_Deposit.this.onLoadFailed();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A pending code 4 reload is dropped because a new navigation takes its place.
                // This method always returns true, so the WebView never navigates by itself. Web
                // URLs are reloaded through loadUrlString so currentUrl follows them.
                Widget_User_Deposit.this.handler.removeMessages(4);
                pendingCount = 0;

                Intent intent;
                Uri uri = Uri.parse(url);

                intent = DeepLinkParser.toIntent(uri);
                // The action is chosen from the URL host alone; any host that is neither of the
                // two deep-link actions falls through to ordinary link handling.
                DepositAction action = DeepLinkParser.parseAction(uri.getHost());

                if (action.equals(DepositAction.callback_recharge)) {// 充值返回
                    if (callbackBlocked)
                        return true;
                    callbackBlocked = true;
                    Widget_User_Deposit.this.handleRechargeResult(intent);
                } else if (action.equals(DepositAction.c_bc)) {// 跳转返回
                    if (callbackBlocked)
                        return true;
                    callbackBlocked = true;
                    Widget_User_Deposit.this.handleExternalIntent(intent);
                } else {
                    if (Widget_User_Deposit.this.isWebUrl(url)) {
                        if (!StringUtils.isEmpty(url)) {
                            try {
                                Widget_User_Deposit.this.loadUrlString(url);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Other schemes open in an external app; if none can be started, the
                        // exception is ignored and the page stays as it was.
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SDKWrapper.shared().getActivity().startActivity(viewIntent);

                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }

        });
    }

    private void handleRechargeResult(Intent intent) {
        try {
            if (intent == null) {
                if (listener != null)
                    listener.onClose(1, null, null, null);
            } else {
                // Numbers are parsed with fallbacks: a status of "1" and a coin value of "12.5"
                // give notifyNative(1, orderId, 12.5), while missing or unparsable values give 0
                // and 0.0. The order id is passed on as is.
                int status = StringUtils.toInt(intent.getStringExtra("status"), 0);

                double coinAmount = StringUtils.toDouble(intent.getStringExtra("coin"), 0.0);
                notifyNative(status, intent.getStringExtra("orderId"), coinAmount);
                if (listener != null)
                    listener.onClose(1, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook run after a load error, once the error layout is showing.
     */
    void onLoadFailed() {

    }

    /**
     * Destroys the WebView, hides all three layers and re-arms deep-link handling; open() must be
     * called again to show anything.
     */
    public void reset() {

        if (this.webView != null) {
            destroyWebView();
        }
        this.webContainer.setVisibility(View.GONE);
        this.overlayLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.callbackBlocked = false;
        this.pendingCount = 0;

    }

    /**
     * 销毁Webview
     */
    public void destroyWebView() {
        if (this.webView != null) {
            try {
                // A blank page is loaded and history cleared before destroy; only then is the
                // field nulled and the container emptied, so setupWebView and retry see no
                // WebView.
                this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                this.webView.clearHistory();
                this.webView.destroy();
                this.webView = null;
                this.webContainer.removeAllViews();

            } catch (Exception e) {

            }
        }
    }

    public boolean isWebUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("email://")
                || url.startsWith("tel://");
    }

    /**
     * May be null; every close call checks it first.
     */
    private listener.OnCloseListener listener;

    /**
     * Each argument goes inside single quotes in the script. Status 1, order id a'b and coin 12.5
     * give callNative('platform_test_call','1','a\'b','12.5'). A null order id comes back null
     * from escapeJsString and is formatted as the text null.
     */
    private void notifyNative(int status, String orderId, double coinAmount) {
        NativeBridge.jsBridge(
                String.format("window.NativeAPI.callNative('%s','%s','%s','%s')", "platform_test_call", status,
                        escapeJsString(orderId), coinAmount));
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public void setListener(listener.OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the container's visibility, not whether a page has loaded.
     */
    public boolean isContentShown() {
        return this.webContainer != null && this.webContainer.getVisibility() == View.VISIBLE;

    }

    /**
     * Full content state: error and overlay hidden, container shown; showWebContainer below only
     * shows the container and leaves the other layers as they are.
     */
    void showWebContent() {

        this.errorLayout.setVisibility(View.GONE);
        this.webContainer.setVisibility(View.VISIBLE);
        this.overlayLayout.setVisibility(View.GONE);

    }

    public void showWebContainer() {
        this.webContainer.setVisibility(View.VISIBLE);

    }

    /**
     * setupWebView must come before loading so loadUrlString targets the new WebView; depositType
     * is stored and currentUrl becomes the vendor URL for retries.
     */
    public void open(String vendorUrl, int depositType) {
        this.setupWebView();
        this.depositType = depositType;
        this.showWebContainer();
        loadUrlString(vendorUrl);
    }

}
