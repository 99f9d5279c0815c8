/*
 * When a page finishes loading, this client calls a JavaScript function registered with the page's
 * SMGNativeJS bridge object. It passes a time-based callback id plus the function name and data
 * given at construction. Both values are escaped first, so they cannot break out of the
 * single-quoted JS string literals.
 */
package cn.com.talvonia.gstandard.fragment.tabwebfragment;

import android.webkit.WebView;

import java.util.Locale;

import com.app.baseframework.web.CustomWebViewClient;

public class FinishCallJsWebViewClient extends CustomWebViewClient {
    private String funName;
    private String data;

    public FinishCallJsWebViewClient(String funcName, String data) {
        this.funName = funcName;
        this.data = data;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The id is the prefix plus the current millisecond time, so two pages finishing in the
        // same millisecond get the same id.
        String callbackId = "SMGJSRES_" + System.currentTimeMillis();
        if (view != null) {
            try {
                view.loadUrl("javascript:SMGNativeJS.nativeCallRegisteredJs('" + callbackId + "','" + escapeJsString(funName) + "','" + escapeJsString(data) + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the text "null", so a missing name or data
        // reaches the page as that four-letter string instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
