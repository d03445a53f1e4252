/*
 * Full-screen dialog that shows the Instagram authorization page in a WebView and checks every
 * navigated URL for an authorization code. configure must run before setAuthListener or show,
 * since it creates the authFlow both use and installs the WebView clients. When a URL yields a
 * code, the code is passed to authFlow.requestToken and the dialog closes; the listener from
 * setAuthListener is kept on authFlow, not on the dialog.
 */
package com.sydero.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sydero.account.R;

import java.net.MalformedURLException;

public class InstagramAuthDialog extends Dialog {

    private ViewGroup mainLayout;
    private ProgressBar progressBar;
    private WebView webView;

    protected InstagramAuthFlow authFlow;

    public InstagramAuthDialog(@NonNull Context context) {
        this(context, R.style.InstagramDialogTheme);
    }

    public InstagramAuthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_instagram_auth);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = findViewById(R.id.layout_auth_main);
        webView = findViewById(R.id.wb_dialog_instagram);
        progressBar = findViewById(R.id.pb_dialog_instagram);
        // Placed after the view lookups because it dereferences progressBar.
        setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
    }

    /**
     * Each call replaces authFlow, so a listener set on the previous flow is not carried over.
     */
    public InstagramAuthDialog configure(String clientId, String clientSecret, String redirectUri) {
        authFlow = new InstagramAuthFlow(clientId, clientSecret, redirectUri);
        setUpWebView();
        return this;
    }

    public InstagramAuthDialog setAuthListener(InstagramAuthListener listener) {
        authFlow.setAuthListener(listener);
        return this;
    }

    public InstagramAuthDialog setProgressDrawable(Drawable progressDrawable) {
        progressBar.setProgressDrawable(progressDrawable);
        return this;
    }

    protected void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // Below 100 the bar shows the percentage, e.g. 40 fills it to 40; at 100 the
                    // bar is removed from the layout.
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is checked for a code and then loaded explicitly; returning
                // true tells WebView the host has handled the URL.
                handleRedirect(url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    // 从跳转地址中取出授权 code，取到后请求 token 并关闭对话框
    protected void handleRedirect(String url) {
        try {
            String redirectCode = authFlow.getCodeFromUrl(url);
            // A URL carrying no code leaves the dialog open; a malformed one is only logged by the
            // catch below.
            if (!TextUtils.isEmpty(redirectCode)) {
                authFlow.requestToken(redirectCode);
                super.cancel();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Loading on every show restarts the flow from the authorization page when the dialog is
        // reopened.
        super.show();
        webView.loadUrl(authFlow.getAuthUrl());
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the dialog only when no earlier page
        // exists.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
