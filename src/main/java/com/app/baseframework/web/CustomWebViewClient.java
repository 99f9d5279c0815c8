/*
 * Handles load events for a WebView. When a load fails, the WebView's parent view is hidden and an
 * error view is shown in the error container held by the grandparent. That view is either one
 * built by the error handler registered in WebEvent or the built-in error layout, and both are
 * wired to a retry that reloads the page. The isError and isReload flags carry state from
 * onReceivedError and from the retry click to the next onPageFinished, which sets the parent's
 * visibility and clears the flags. Finished pages also turn automatic image loading back on and,
 * when WebEvent enables it, inject a debugging console script. SSL errors cancel the load.
 */
package com.app.baseframework.web;

import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * @desc web监听回调，用来处理网页内部回调及状态
 */

public class CustomWebViewClient extends WebViewClient {

    /**
     * Set on any load error. The next onPageFinished hides the parent again and clears this flag.
     */
    private boolean isError;
    /**
     * Set by a retry click. The next onPageFinished shows the parent and clears this flag. If both
     * flags are set, the isError check runs second, so the parent ends up hidden.
     */
    private boolean isReload;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself instead of handing it to the host
        // app.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;

    }

    //Web错误回调，用来判断网页错误并做出相对应的处理
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {

        isError = true;

        // Any failure in the parent and grandparent casts or the view lookups is printed and
        // swallowed, so the superclass callback below still runs.
        try {
            ((View) view.getParent()).setVisibility(View.GONE);
            final ViewGroup error_container = ((ViewGroup) view.getParent().getParent()).findViewById(R.id.error_container);
            if (WebEvent.getInstance().getiWebReceivedError() != null) {
                // The registered handler builds its own error view and receives the retry
                // listener. A null return leaves the container as it was.
                View error_view = WebEvent.getInstance().getiWebReceivedError().onError(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isReload = true;
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                        view.reload();
                        error_container.setVisibility(View.GONE);
                    }
                });
                if (error_view != null) {
                    error_container.removeAllViews();
                    error_container.setVisibility(View.VISIBLE);
                    error_container.addView(error_view);
                }
            } else {
                final View error_layout = error_container.findViewById(R.id.error_layout);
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
            e.printStackTrace();
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    //Web页面加载完成
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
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

        try {
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (WebEvent.getInstance().isOpenVConsole()) {
            String js = "var newscript = document.createElement(\"script\");";
            js += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
            js += "document.body.appendChild(newscript);";
            js += "newscript.onload=function(){var vConsole = new VConsole();};";
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书错误时取消加载
        handler.cancel();
    }

}
