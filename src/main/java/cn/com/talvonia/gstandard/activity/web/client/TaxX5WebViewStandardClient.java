package cn.com.talvonia.gstandard.activity.web.client;

import android.content.Intent;
import android.net.Uri;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebViewClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;

public class TaxX5WebViewStandardClient extends TaxX5WebViewClient {

    /**
     * Returns false so the WebView loads the url itself, except when isHybirdListener is set and
     * an alipays, weixin or upwrp link is handed to the system with ACTION_VIEW, which returns true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 支付宝、微信、云闪付等外部协议交给系统打开
        if (TaxWebView.isHybirdListener) {
            try {
                URLDecoder.decode(url, "UTF-8");
                url.startsWith("umanalytics");
                Uri uri = Uri.parse(url);
                if (StringUtil.equals("alipays", uri.getScheme()) || StringUtil.equals("weixin", uri.getScheme()) || StringUtil.equals("upwrp", uri.getScheme())) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else
            return false;
    }
}
