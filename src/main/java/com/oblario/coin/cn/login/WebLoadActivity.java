/*
 * Full-screen page that loads one URL in a WebView under a toolbar with a back arrow. start puts
 * the URL and a title string resource id into the intent, and onCreate reads them back, configures
 * the toolbar and WebView, and starts loading. The WebViewClient callbacks switch among three
 * mutually exclusive states, loading, error and content, and share the hasError flag. The flag is
 * cleared when a page starts, set on a load or SSL error, and read when the page finishes to
 * choose between the error view and the content.
 */
package com.oblario.coin.cn.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebLoadActivity extends HSAppCompatActivity {

    /**
     * Extra keys shared by start and readIntentExtras; both sides must use the same constants.
     */
    private static final String WEB_LOAD_URL = "WEB_LOAD_URL";

    private static final String WEB_LOAD_TITLE = "WEB_LOAD_TITLE";

    public WebView webContentView;

    public ProgressBar loadingView;

    public TextView errorView;

    public String url;

    public int titleResId;

    public AtomicBoolean hasError = new AtomicBoolean(false);

    /**
     * title is a string resource id; a value of 0 or less leaves the toolbar's own title in place.
     */
    public static void start(Context context, String url, int title) {
        Intent starter = new Intent(context, WebLoadActivity.class);
        starter.putExtra(WEB_LOAD_URL, url);
        starter.putExtra(WEB_LOAD_TITLE, title);
        context.startActivity(starter);

    }

    /**
     * Missing extras give a null url and a title id of 0.
     */
    public final void readIntentExtras() {
        url = getIntent().getStringExtra(WEB_LOAD_URL);
        titleResId = getIntent().getIntExtra(WEB_LOAD_TITLE, 0);
    }

    // 启动
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        webContentView = findViewById(R.id.web_content_view);
        loadingView = findViewById(R.id.web_loading_view);
        errorView = findViewById(R.id.web_error_view);
        // Extras must be read before setupToolbar and loadUrl, which use titleResId and url.
        readIntentExtras();
        setupToolbar();
        setupWebView();
        loadUrl();
    }

    // 销毁
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (titleResId > 0) {
            toolbar.setTitle(titleResId);
        }

        toolbar.setNavigationIcon(R.drawable.ic_back);

        // 点击
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLoadActivity.this.finish();
            }
        });
    }

    public final void setupWebView() {
        // JavaScript and DOM storage are on, while file access and saved passwords are off. Pages
        // are laid out to the wide viewport and fitted to the screen. Zoom is supported, but the
        // built-in zoom controls are off.
        webContentView.getSettings().setJavaScriptEnabled(true);
        webContentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webContentView.getSettings().setAllowFileAccess(false);
        webContentView.getSettings().setLoadWithOverviewMode(true);
        webContentView.getSettings().setUseWideViewPort(true);
        webContentView.getSettings().setSupportZoom(true);
        webContentView.getSettings().setBuiltInZoomControls(false);
        webContentView.getSettings().setDomStorageEnabled(true);
        webContentView.getSettings().setSavePassword(false);

        // setMixedContentMode exists only from API 21, hence the check; it keeps HTTP resources
        // out of HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webContentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing the flag at each page start lets a later load show content again after
                // an earlier error.
                hasError.set(false);
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An error recorded during this load keeps the error view up even though the page
                // reported it finished.
                if (hasError.get()) {
                    showError();
                } else {
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hasError.compareAndSet(false, true);
                showError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL path cancels the load instead of proceeding and only sets the flag.
                // Showing the error view is left to onPageFinished, which reads the flag.
                hasError.compareAndSet(false, true);
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void loadUrl() {
        // The spinner is shown before loading starts. If loadUrl throws, the exception is printed
        // and the spinner stays up.
        showLoading();
        try {
            webContentView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three show methods makes exactly one of the content, loading and error views
     * visible.
     */
    public final void showContent() {
        webContentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public final void showError() {
        webContentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        webContentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

}
