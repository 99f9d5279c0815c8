/*
 * Shows the app's alert dialogs and one shared loading dialog. The show methods all reduce to
 * showDialog, which builds a GstandardAlertDialog from a type, title, content and button texts;
 * showContent passes an empty title and cancel text. showRichText turns HTML into styled text
 * whose links report clicks to a caller's listener, then shows it as a tip.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog;

import com.app.baseframework.view.dialog.ProgressDialog;

public class DialogUtil {

    /**
     * Shared by every caller, it stays bound to the Activity that created it until a hide call
     * clears it.
     */
    private static ProgressDialog loadingWindow;

    public static void showLoading(Activity context, boolean show) {
        if (null == loadingWindow) {
            // Created even when show is false, in which case it is dismissed straight away and
            // cleared.
            loadingWindow = new ProgressDialog(context);
        }
        if (show) {
            loadingWindow.show();
        } else {
            loadingWindow.dismiss();
            // Clearing the field lets the next show create a dialog for the current Activity.
            loadingWindow = null;
        }
    }


    public static void showError(Context context, CharSequence msg) {
        showContent(context, GstandardAlertDialog.ERROR, msg,  "确定", null);
    }

    public static void showTip(Context context, CharSequence msg) {
        showContent(context, GstandardAlertDialog.TIP, msg, "确定", null);
    }

    public static void showTip(Context context, CharSequence msg, String btnText) {
        showContent(context, GstandardAlertDialog.TIP, msg, btnText, null);
    }

    public static void showContent(Context context, int type, CharSequence msg, String btnText,
                                   GstandardAlertDialog.OnTalvoniaDialogClick listener) {
        showDialog(context, type,"", msg, btnText, "", listener);
    }

    public static void showRichText(Context context, CharSequence text) {
        showRichText(context, text, null);
    }

    public static void showRichText(Context context, CharSequence text, OnUrlClickListener clickListener) {
        if (text != null && text.length() > 0) {
            try {
                Spanned spanned;
                // FROM_HTML_MODE_LEGACY exists from API 24; older versions use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY);
                } else{
                    spanned = Html.fromHtml(text.toString());
                }
                SpannableStringBuilder stb = new SpannableStringBuilder(spanned);
                URLSpan[] urls = stb.getSpans(0, spanned.length(), URLSpan.class);

                // 将链接替换为可回调点击事件的 span
                for (URLSpan url : urls) {
                    int start = stb.getSpanStart(url);
                    int end = stb.getSpanEnd(url);
                    int flags = stb.getSpanFlags(url);
                    String title = stb.subSequence(start, end).toString();
                    // Each link keeps its range and flags. For example, an anchor with link text
                    // Help and address x becomes a span over Help carrying title Help and url x.
                    RichURLSpan urlSpan = new RichURLSpan(context, title, url.getURL(), clickListener);
                    stb.setSpan(urlSpan, start, end, flags);
                    // Removing the original URLSpan drops the default link handling, so with a
                    // null listener, tapping the link does nothing.
                    stb.removeSpan(url);
                }
                showContent(context, GstandardAlertDialog.TIP, stb, "确定", null);
            } catch (Exception e) {
                e.printStackTrace();
                showTip(context, text);
            }
        } else {
            // Null or empty text skips parsing and is passed unchanged to showTip.
            showTip(context, text);
        }
    }

    public interface OnUrlClickListener {
        void onClick(Context context, String title, String url);
    }

    private static class RichURLSpan extends ClickableSpan {
        private final OnUrlClickListener mClickListener;
        private final Context mContext;
        private final String mTitle;
        private final String mUrl;

        public RichURLSpan(Context context, String title, String url, OnUrlClickListener clickListener) {
            this.mContext = context;
            this.mTitle = title;
            this.mUrl = url;
            this.mClickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            if (this.mClickListener != null) {
                this.mClickListener.onClick(this.mContext, this.mTitle, this.mUrl);
            }
        }

    }

    public static void showDialog(Context context, int type, String title, CharSequence msg, String btnConfirm,
                                  String btnCancel, GstandardAlertDialog.OnTalvoniaDialogClick listener) {
        GstandardAlertDialog dialog = new GstandardAlertDialog(context, type).setTitle(title)
                .setCancelText(btnCancel)
                .setConfirmText(btnConfirm)
                .setContent(msg);
        // The listener is set only when one is given, so a null leaves the dialog's own click
        // setup untouched.
        if (null != listener) {
            dialog.setOnTalvoniaDialogClickListener(listener);
        }
        dialog.show();
    }
}
