/*
 * Hosts a WebFragment inside R.id.webFramelayout, copying the launch intent's extras into the
 * fragment's arguments, and forwards title bar, progress, waiting-view and JS calls to that
 * fragment. The fragment is attached with a deferred commit, so webFragment exists once onCreate
 * returns but its webUtil is only set after the fragment has created its view; getWebUtil,
 * callJsFun and onBackPressed depend on that. Results from a file chooser go to whichever pending
 * upload callback is set. Back navigation lets subclasses step in through onWebGoBackEvent and
 * onBackEvent before WebView history or the activity itself is used.
 */
package com.app.baseframework.web;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.statusbar.StatusBarUtil;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

/**
 * Abstract host that puts a WebFragment into R.id.webFramelayout and forwards title bar,
 * progress and JS calls to it. webFragment is set only in onCreate, so these forwarding methods
 * must not run before it.
 */
public abstract class WebActivity extends BaseActivity implements IHandleWebContentListener {
    /**
     * Activity的请求码
     */
    public final static int WebActivity_Result_Code_One = 4097;

    /**
     * Extra keys read from the launch intent in onCreate and loadPushAnim; WebFragment reads the
     * copied values back with the same literal strings, so renaming one side alone breaks the
     * handoff.
     */
    public static final String Key_Title = "title";
    public static final String Key_ScreenOrientation = "screenOrientation";
    public static final String Key_Url = "url";
    public static final String Key_ChooseJson = "chooseJson";
    public final static String Key_IsAppView = "isAppView";
    public final static String Key_IsAppViewTitleScroll = "isAppViewTitleScroll";
    public final static String Key_InputMode = "inputmode";//键盘模式
    public final static String Key_IsAutoFillTitle = "isAutoFillTitle";//是否自动填充标题
    /**
     * Request code matched in onActivityResult to route a result to the pending upload callbacks.
     */
    final static int FILE_CHOOSER_RESULT_CODE = 10090;// 表单的结果回调
    /**
     * Pending file chooser callbacks, one taking a single URI and one taking an array; each is
     * cleared after it is given a value once, and the array one is used when both are set.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Assigned by WebFragment.onCreateView to the same instance the fragment uses, so it is null
     * until then.
     */
    @Deprecated
    public WebUtil webUtil;
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //重写跳转动画（在父类的onCreate上面实现，不然会失效）
        loadPushAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        // Kept only to turn off fitsSystemWindows in the branches below.
        FrameLayout fl = findViewById(R.id.webFramelayout);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        Bundle intentBundle = getIntent().getExtras();
        // Without extras the arguments stay an empty bundle, so the fragment still takes its URL
        // branch with a null url.
        if (intentBundle != null) {
            bundle.putString(WebActivity.Key_Title, intentBundle.getString(WebActivity.Key_Title));
            bundle.putString(WebActivity.Key_ScreenOrientation, intentBundle.getString(WebActivity.Key_ScreenOrientation));
            bundle.putString(WebActivity.Key_Url, intentBundle.getString(WebActivity.Key_Url));
            bundle.putString(WebActivity.Key_ChooseJson, intentBundle.getString(WebActivity.Key_ChooseJson));
            bundle.putBoolean(WebActivity.Key_IsAppView, intentBundle.getBoolean(WebActivity.Key_IsAppView));
            bundle.putBoolean(WebActivity.Key_IsAppViewTitleScroll, intentBundle.getBoolean(WebActivity.Key_IsAppViewTitleScroll));
            bundle.putBoolean(WebActivity.Key_InputMode, intentBundle.getBoolean(WebActivity.Key_InputMode));//键盘模式
            bundle.putBoolean(Key_IsAutoFillTitle, intentBundle.getBoolean(WebActivity.Key_IsAutoFillTitle, false));//是否自动填充标题
            // App-view pages and pages without a title draw under a transparent, light-mode status
            // bar with the container not fitting system windows; only a plain page with a title
            // keeps the default fitting.
            if (intentBundle.getBoolean(WebActivity.Key_IsAppView, false)) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                fl.setFitsSystemWindows(false);
            } else {
                if (StringUtil.isEmpty(intentBundle.getString(WebActivity.Key_Title))){
                    StatusBarUtil.setTransparent(this);
                    StatusBarUtil.setLightMode(this);
                    fl.setFitsSystemWindows(false);
                }
            }
        }
        webFragment.setArguments(bundle);
        trans.replace(R.id.webFramelayout, webFragment);
        // commitAllowingStateLoss does not throw when the state is already saved, and the commit
        // runs later, so the fragment's view and webUtil do not exist yet when onCreate returns.
        trans.commitAllowingStateLoss();
    }

    /**
     * Reads the fragment's field directly, so this returns null before the fragment has created
     * its view.
     */
    public WebUtil getWebUtil() {
        return webFragment.webUtil;
    }

    /**
     * Hook run before a plain URL load, or as the whole load when there are no extras.
     */
    protected abstract void loadUrl(WebView webView);

    /**
     * Subclass hook: return true after loading the URL itself, and WebFragment then skips both
     * loadUrl(WebView) and its own webView.loadUrl(url).
     */
    protected boolean loadUrl(WebView view, String url) {
        return false;
    }

    protected void setTitleBar(String title) {
        webFragment.setTitleBar(title);
    }

    protected void setAppBar() {
        webFragment.setAppBar();
    }

    protected void setAppBar(String title) {
        webFragment.setAppBar(title);
    }

    protected void setAppBar(String title, boolean isAppViewTitleScroll) {
        webFragment.setAppBar(title,isAppViewTitleScroll);
    }

    /**
     * WebFragment calls this instead of its own configuratWebSetting whenever the host is a
     * WebActivity, so an override here replaces the WebEvent-based setup unless it calls super.
     */
    protected void configuratWebSetting(WebSettings webSetting) {
        webFragment.configuratWebSetting(webSetting);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // webUtil sees every result first, before the checks below.
        if (webUtil != null)
            webUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 65537 passes the saveDataForPreview extra to the page's
        // RegisertedJSTypePreviewBack function, with an empty string when there are no extras and
        // a callback that does nothing.
        if (resultCode == 65537) {
            String saveData = "";
            if (data != null && data.getExtras() != null)
                saveData = data.getExtras().getString("saveDataForPreview");
            callJsFun("RegisertedJSTypePreviewBack", saveData, new ICallJsCallBack() {
                @Override
                public void jsCallBack(String data) {

                }
            });
        }
        //返回参数判断
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the chooser result is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // The single-URI callback gets null on cancel or missing data, so the page still
            // learns that the choice ended.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the array for the multi-file callback: null unless RESULT_OK with data, otherwise one
     * entry per clip item, and a non-null data string then replaces that with a one-element array.
     * Two files that arrive only as clip data give an array of two.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is given a value in every case, null included, and then cleared so a later
        // chooser can set a new one.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * 刷新页面
     */
    protected void onReload() {
        webFragment.onReload();
    }

    /**
     * The IHandleWebContentListener methods below only relay to the fragment, which owns the
     * views.
     */
    @Override
    public void onChangeTitleBarHidden(boolean isHidden) {
        webFragment.onChangeTitleBarHidden(isHidden);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean isHidden) {
        webFragment.onChangeBubbleHeaderHidden(isHidden);
    }

    @Override
    public void onChangeBubbleType(int bubbleType) {
        webFragment.onChangeBubbleType(bubbleType);
    }

    @Override
    public void onAutoChangeTitleContent(String title) {
        webFragment.onAutoChangeTitleContent(title);
    }

    @Override
    public void onChangeTitleContent(String title) {
        webFragment.onChangeTitleContent(title);
    }

    @Override
    public boolean onProgressChange(View mProgressBarWeb, WebView webView, int progress) {
        return webFragment.onProgressChange(mProgressBarWeb, webView, progress);
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        webFragment.onShowWaitingView(isShow);
    }

    @Override
    public void onShowRightBtn(boolean isShow) {
        webFragment.onShowRightBtn(isShow);
    }

    @Override
    public boolean isAddDefaultMoreBtn() {
        return webFragment.isAddDefaultMoreBtn();
    }

    @Override
    public void onShowCloseBtn(boolean isShow) {
        webFragment.onShowCloseBtn(isShow);
    }

    @Override
    public void onChangeMoreHeaderShow(boolean isShow) {
        webFragment.onChangeMoreHeaderShow(isShow);
    }

    protected void setProgressIsShow(boolean isShow) {
        webFragment.setProgressIsShow(isShow);
    }

    /**
     * 调用js的方法
     *
     * @param funName js方法名字
     * @param data    传给js的数据
     */
    public void callJsFun(String funName, String data, final ICallJsCallBack callJsCallBack) {
        // Goes through the fragment's webUtil, which is null until the fragment's view exists.
        webFragment.webUtil.callJsFun(funName, data, callJsCallBack);
    }

    /**
     * WebView history comes first: with a page to go back to, onWebGoBackEvent may consume the
     * press, otherwise the WebView goes back and the activity stays. Only with no history does
     * onBackEvent get a chance, and when it returns false the exit animation is set up before the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        //先判断web是否能够返回，如果能返回则直接返回上一页
        if (webFragment.webUtil.getWebView().canGoBack()) {
            if (onWebGoBackEvent()) {
                return;
            }
            webFragment.webUtil.getWebView().goBack();
        } else {
            //如果web不能返回则判断是否有重写返回
            //如果有重写则不执行返回方法
            if (onBackEvent()) {
                return;
            }
            TransitionHandler.obtain().setupExitDefaultAnimation(this);//首先设置动画
            super.onBackPressed();
        }
    }

    /**
     * Overrides return true to consume the press; WebFragment's close and back buttons also
     * consult these two when the host is a WebActivity.
     */
    public boolean onBackEvent() {
        return false;
    }

    public boolean onWebGoBackEvent() {
        return false;
    }

    @Override
    public void finish() {
        // A transition set right after finish applies to this activity's exit, so loadPushAnim
        // must follow super.finish.
        super.finish();
        loadPushAnim();
    }

    /**
     * 加载底部推入动画
     */
    protected void loadPushAnim() {
        // Only launches with isAppView true get the bottom push animations; every other launch
        // keeps the default transitions.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean(Key_IsAppView, false)) {
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        }
    }
}
