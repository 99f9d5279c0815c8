/*
 * Handles tel: links by starting a view Intent, swaps the page for an error view when a load
 * fails, and cancels every SSL error. The WebView is expected to sit inside a parent view whose
 * own parent holds a view with id error_container. onReceivedError hides that parent and shows the
 * container, and the retry listener it installs reloads the page. The isError and isReload flags
 * carry state from the error callback and the retry click to onPageFinished, which settles the
 * parent's final visibility. When a page finishes, image loading is switched on and, if X5WebEvent
 * enables it, a vConsole script is injected.
 */
package com.app.baseframework.web.x5web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.util.LogUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5CustomWebViewClient extends WebViewClient {
    /**
     * Set by onReceivedError and cleared by onPageFinished, so the parent stays hidden when the
     * failed load reports finished.
     */
    private boolean isError;
    /**
     * Set when the user taps retry; onPageFinished uses it to make the parent visible again and
     * then clears it.
     */
    private boolean isReload;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Both overloads share intercept; returning true stops the WebView from loading the tel:
        // URL itself.
        if (intercept(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // The request URL is turned into a string so this overload takes the same path as the
        // string form.
        if (intercept(view, request.getUrl().toString())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                final String failingUrl) {
        // The flag is set before any view work, so onPageFinished still knows about the failure
        // even if the casts below throw.
        isError = true;
        try {
            ((View) view.getParent()).setVisibility(View.GONE);
            // The container is looked up from the grandparent, so it lives outside the parent that
            // is about to be hidden.
            final ViewGroup error_container = ((ViewGroup) view.getParent().getParent()).findViewById(R.id.error_container);
            // A globally registered error handler supplies its own view and receives the retry
            // listener; if it returns null, the container stays as it was and the page stays
            // hidden.
            if (X5WebEvent.getInstance().getIx5WebReceivedError() != null) {
                View error_view = X5WebEvent.getInstance().getIx5WebReceivedError().onError(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry marks the reload, shows the parent again, reloads and hides the
                        // container; onPageFinished hides the parent again if this reload fails
                        // too.
                        isReload = true;
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                        view.reload();
                        error_container.setVisibility(View.GONE);
                    }
                });
                if (error_view != null) {
                    // Old views are removed so repeated failures don't stack error views in the
                    // container.
                    error_container.removeAllViews();
                    error_container.setVisibility(View.VISIBLE);
                    error_container.addView(error_view);
                }

            } else {
                // Without a registered handler, the container must already hold a view with id
                // error_layout; if it doesn't, nothing is shown.
                View error_layout = error_container.findViewById(R.id.error_layout);
                if (error_layout != null) {
                    error_container.setVisibility(View.VISIBLE);
                    error_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReload = true;
                            ((View) view.getParent()).setVisibility(View.VISIBLE);
                            view.reload();
                            error_container.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // A WebView without the expected parent chain throws here; the exception is only
            // logged and the base callback still runs.
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // The order matters: isReload shows the parent first, then isError hides it. If a load
            // fails, the user taps retry and the reload fails again, both flags are true here and
            // the page ends hidden.
            if (isReload) {
                ((View) view.getParent()).setVisibility(View.VISIBLE);
                isReload = false;
            }
            if (isError) {
                ((View) view.getParent()).setVisibility(View.GONE);
                isError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If automatic image loading was off, it is turned on once a page finishes and stays on
        // for later loads.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }

        // The script tag loads the debug console remotely and constructs it on load; the callback
        // only logs and does not check the returned value.
        if (X5WebEvent.getInstance().isOpenVConsole()) {
            String js = "var newscript = document.createElement(\"script\");";
            js += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
            js += "document.body.appendChild(newscript);";
            js += "newscript.onload=function(){var vConsole = new VConsole();};";
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.i("WebView", "injection of VConsole succeeded");
                }
            });
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        // Every SSL error is cancelled, so pages with certificate problems never load.
        handler.cancel();
    }

    @Deprecated
    public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
        handler.cancel();
    }

    private boolean intercept(WebView view, String url) {

        try {
            // Only the tel scheme is handled: for example, tel:123 becomes an ACTION_VIEW Intent
            // and the method returns true.
            if (StringUtil.equals("tel", Uri.parse(url).getScheme())) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        } catch (Exception e) {
            // A null URL or no app for the Intent throws, and the method falls back to false so
            // the WebView handles the URL normally.
            return false;
        }
    }
}
