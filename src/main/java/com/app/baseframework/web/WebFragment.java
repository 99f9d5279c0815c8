/*
 * Builds the web page UI: it inflates base_webview, adds a WebView created in code to
 * webContainer, wraps it in a WebUtil, and then, from the fragment arguments, chooses either the
 * plain title bar (top_bar) or the overlay app bar (app_bar), sets the orientation and loads the
 * URL. Web settings, URL loading and back handling go to a host WebActivity when there is one, and
 * otherwise to this fragment's own overridable hooks. Calls arriving through
 * IHandleWebContentListener reshape the bars later, so isAppView, curtitle, isShowMore and
 * isShowCloseBtnState persist between calls and are reapplied when a bar is rebuilt. Lifecycle
 * callbacks tell the page through JS when it is shown or hidden, and onDestroy tears the WebView
 * down.
 */
package com.app.baseframework.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.choosedialog.ChooseItemDialog;
import com.app.baseframework.web.choosedialog.ChooseManager;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a system WebView with either a plain title bar (top_bar) or an overlay app bar (app_bar). It
 * also handles the loading view and JavaScript calls on lifecycle changes.
 */
public class WebFragment extends Fragment implements IHandleWebContentListener {

    /**
     * Created in onCreateView; every method that uses it assumes the view has been created first.
     */
    public WebUtil webUtil;
    //web容器
    protected FrameLayout webContainer;
    private ImageView bubble_back_btn;
    protected ViewGroup app_bar;
    private TextView bubble_title_bar_text;
    protected ViewGroup topBar;
    private View rootView;
    /**
     * Read from the isAutoFillTitle argument; only when true does onAutoChangeTitleContent replace
     * the title.
     */
    private Boolean isAutoFillTitle = false;
    /**
     * Last title applied, reused by onChangeBubbleType when it rebuilds the app bar.
     */
    private String curtitle = "";
    /**
     * Last value given to onChangeMoreHeaderShow, saved even in app-bar mode so setTitleBar can
     * reapply it.
     */
    private boolean isShowMore = true;
    /**
     * True after setAppBar and false after setTitleBar; decides which bar the title and bubble
     * callbacks update.
     */
    private boolean isAppView;
    //0 隐藏关闭按钮 ，1为显示关闭按钮，-1初始值，表示未设置过
    private int isShowCloseBtnState = -1;
    /**
     * Progress callbacks counted since the waiting view was last shown; zero means the next
     * callback shows it.
     */
    private int progressCount;
    /**
     * True only when the app bar was built with a non-blank title, the one case where the bubble
     * back button follows WebView history.
     */
    private boolean isHaveBubbletitle;
    private LineProgressView lineProgressView;
    protected LinearLayout right_bar_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a FrameLayout, or this cast throws.
        View v = (FrameLayout) inflater.inflate(R.layout.base_webview, container, false);
        this.rootView = v;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These literal keys must match WebActivity's Key_IsAutoFillTitle and Key_InputMode
            // values.
            isAutoFillTitle = bundle.getBoolean("isAutoFillTitle", false);
            if (bundle.getBoolean("inputmode", false)) {
                AndroidBug5497Workaround.assistActivity(getActivity());
            }
        }
        ViewGroup top_bar = v.findViewById(R.id.top_bar);
        topBar = top_bar;
        webContainer = v.findViewById(R.id.webContainer);
        // The WebView is created in code with the activity and added to webContainer, which is why
        // onDestroy removes it from there.
        WebView webView = new WebView(getActivity());
        webContainer.addView(webView);
        lineProgressView = v.findViewById(R.id.lineProgressView);
        webUtil = new WebUtil(getActivity(), this, webView, this);
        webUtil.init();

        // The host WebActivity shares this same webUtil instance.
        if (getActivity() instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) getActivity();
            webActivity.webUtil = webUtil;
        }

        // When the host activity is a WebActivity, it configures the settings and this fragment's
        // own configuratWebSetting is skipped. A subclass override only takes effect when the
        // activity is not a WebActivity.
        WebActivity webActivity = getWebActivity();
        if (webActivity != null) {
            webActivity.configuratWebSetting(webUtil.getWebSettings());
        } else {
            configuratWebSetting(webUtil.getWebSettings());
        }

        // With arguments, the bar mode, orientation and URL come from them; without, only the
        // loadUrl(WebView) hook runs and nothing is loaded by default.
        if (bundle != null) {
            // isAppView wins and builds the app bar even with no title; otherwise a non-empty
            // title builds top_bar and fits system windows; otherwise, with auto-fill on, only
            // fitting is enabled so a title arriving later has room.
            if (bundle.getBoolean("isAppView", false)) {
                String title = bundle.getString("title");
                setAppBar(title);
            } else if (StringUtil.isNotEmpty(bundle.getString("title"))) {
                String title = bundle.getString("title");
                v.setFitsSystemWindows(true);
                setTitleBar(title, top_bar);
            } else if (isAutoFillTitle) {
                //如果标题需要动态填充，则允许顶部动态调整间距
                v.setFitsSystemWindows(true);
            }
            if (StringUtil.isNotEmpty(bundle.getString("screenOrientation"))) {
                // The orientation string must hold an integer; a non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                int screenOrientation = Integer.valueOf(bundle.getString("screenOrientation"));
                setScreenOrientation(screenOrientation);
            }
            // 加载URL
            String url = bundle.getString("url");
            if (webActivity != null) {
                // A true return means the hook loaded the URL itself; otherwise the hook without a
                // URL runs first and the URL is loaded after it, so whatever that hook sets on the
                // WebView is in place before the load starts.
                boolean isObtainUrl = webActivity.loadUrl(webView, url);
                if (!isObtainUrl) {
                    webActivity.loadUrl(webView);
                    webView.loadUrl(url);
                }
            } else {
                boolean isObtainUrl = loadUrl(webView, url);
                if (!isObtainUrl) {
                    loadUrl(webView);
                    webView.loadUrl(url);
                }
            }
        } else {
            if (webActivity != null) {
                webActivity.loadUrl(webView);
            } else {
                loadUrl(webView);
            }
        }
        return v;
    }

    private WebActivity getWebActivity() {
        if (getActivity() instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) getActivity();
            return webActivity;
        }
        return null;
    }

    /**
     * 设置标题
     */
    protected void setTitleBar(String title) {
        setTitleBar(title, topBar);
    }

    /**
     * Maps 0 to portrait, 1 to landscape and 2 to unspecified, requesting only when the current
     * request differs; any other number requests portrait without that check.
     */
    private void setScreenOrientation(int screenOrientation) {
        switch (screenOrientation) {
            case 0:
                if (this.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 1:
                if (this.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 2:
                if (this.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;
            default:
                this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置newAppView标题
     */
    protected void setAppBar() {
        // Blank title and no scroll fade give a transparent app bar with title, line and back
        // button hidden; curtitle is kept, because setAppBar stores only non-blank titles.
        setAppBar("", false);
    }

    protected void setAppBar(String title) {
        // The fade flag comes from the fragment arguments, so getArguments must be non-null here.
        boolean isAppViewTitleScroll = getArguments().getBoolean("isAppViewTitleScroll", false);
        setAppBar(title, isAppViewTitleScroll);
    }

    protected void setAppBar(String title, boolean isAppViewTitleScroll) {
        isAppView = true;


        // Extra menu items are read from the activity's intent rather than the fragment arguments,
        // and are parsed again on each call.
        String json = "";
        if (getActivity().getIntent().getExtras() != null) {
            json = getActivity().getIntent().getExtras().getString("chooseJson");
        }
        List<ChooseItemBean> jsonItemBeans = JsonUtil.getClazzByGson(json, ChooseItemBean.class);

        app_bar = rootView.findViewById(R.id.app_bar);
        // Top padding equal to the status bar height keeps the bar's content below the status bar
        // it overlaps.
        int height = ScreenUtil.getStatusBarHeight(getActivity());
        app_bar.setPadding(0, height, 0, 0);
        topBar.setVisibility(View.GONE);
        app_bar.setVisibility(View.VISIBLE);
        View bubble_bottom_line = app_bar.findViewById(R.id.bubble_bottom_line);
        bubble_title_bar_text = app_bar.findViewById(R.id.bubble_title_bar_text);
        bubble_back_btn = app_bar.findViewById(R.id.bubble_back_btn);
        //有标题
        if (StringUtil.isNotBlank(title)) {
            // Titled app bar: white background, title text, bottom line, and a back button that
            // walks WebView history before leaving.
            curtitle = title;
            isHaveBubbletitle = true;
            app_bar.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            bubble_bottom_line.setVisibility(View.VISIBLE);
            bubble_title_bar_text.setVisibility(View.VISIBLE);
            bubble_title_bar_text.setText(title);
            // Without scroll fade the progress line sits below app_bar; with fade, and in the
            // untitled case, it is anchored to top_bar, which this method has just hidden.
            if (!isAppViewTitleScroll) {
                RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineLayoutParams.addRule(RelativeLayout.BELOW, R.id.app_bar);
                lineProgressView.setLayoutParams(lineLayoutParams);
            } else {
                RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
                lineProgressView.setLayoutParams(lineLayoutParams);
            }

            bubble_back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webUtil.getWebView().canGoBack()) {
                        onWebGoBack();
                    } else {
                        onBack();
                    }
                }
            });
        }
        //无标题
        else {
            // The untitled branch hides the title, line and back button and sets no back-button
            // listener.
            isHaveBubbletitle = false;
            app_bar.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            bubble_bottom_line.setVisibility(View.INVISIBLE);
            bubble_title_bar_text.setVisibility(View.INVISIBLE);
            bubble_back_btn.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            lineProgressView.setLayoutParams(lineLayoutParams);
        }

        // Scroll fade starts fully transparent without the bottom line, overriding the titled
        // branch's white background, and the listener raises the alpha as the page scrolls.
        if (isAppViewTitleScroll) {
            final int realHeight = DevicesResolutionUtil.getRealHeight(getContext());
            app_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            bubble_bottom_line.setVisibility(View.INVISIBLE);
            webUtil.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int l, int t, int oldl, int oldt) {
                    float newt = 0.0f;
                    if (t == 0) {
                        app_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        return;
                    }
                    // Fades the app bar from transparent to white over the first third of the
                    // screen height. With a real height of 1920, del is 640, so t = 320 gives
                    // alpha 127 and any t of 640 or more stays at 255. A callback with t == 0
                    // makes the bar fully transparent again.
                    float del = Float.valueOf(realHeight) / 3.0f;
                    newt = t / del;
                    if (newt > 1.0f) {
                        newt = 1.0f;
                    }
                    int alpha = (int) (255 * newt);
                    app_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                }
            });
        } else {
            // Clears a fade listener left from an earlier call, since onChangeBubbleType can
            // rebuild the bar in another mode.
            webUtil.getWebView().setOnScrollChangeListener(null);
        }

        ImageView app_bar_more_btn = app_bar.findViewById(R.id.app_bar_more_btn);
        ImageView app_bar_close_btn = app_bar.findViewById(R.id.app_bar_close_btn);

        // Listeners are replaced on each call and capture the list parsed in this call.
        app_bar_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreBtnEvent(jsonItemBeans);
            }
        });

        app_bar_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * 点击更多按钮的事件
     */
    private void moreBtnEvent(List<ChooseItemBean> jsonItemBeans){
        // Menu order: refresh first, then browser and copy-link when this fragment's
        // isAddDefaultMoreBtn is true, then the intent's chooseJson items, then any items webUtil
        // holds. With two chooseJson items, the default false and none in webUtil, the dialog
        // shows three entries.
        ChooseItemBean bean = new ChooseItemBean("刷新", "", "refresh", "");
        ArrayList<ChooseItemBean> list = new ArrayList<>();
        list.add(bean);
        if (isAddDefaultMoreBtn()) {
            ChooseItemBean browserChoose = new ChooseItemBean("在浏览器中打开", "", "webBrowser", "");
            ChooseItemBean copyChoose = new ChooseItemBean("复制链接", "", "copyUrl", "");
            list.add(browserChoose);
            list.add(copyChoose);
        }

        if (jsonItemBeans != null) {
            for (ChooseItemBean itemBean : jsonItemBeans) {
                list.add(itemBean);
            }
        }
        if (webUtil != null && webUtil.getChooseItemBeans() != null) {
            for (ChooseItemBean itemBean : webUtil.getChooseItemBeans()) {
                list.add(itemBean);
            }
        }
        // The list reaches the dialog as a JSON string; a tapped item is run by ChooseManager with
        // this webUtil, and nothing happens when webUtil is null.
        ChooseItemDialog dialog = ChooseItemDialog.Companion.newInstance(JsonUtil.getJsonStringByGson(list));
        dialog.setItemClickListener(new ChooseItemClickListener() {
            @Override
            public void onClick(ChooseItemBean itemBean) {
                if (webUtil != null) {
                    ChooseManager.INSTANCE.doAction(getActivity(), itemBean, webUtil);
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), ChooseItemDialog.class.toString());
    }

    /**
     * 设置标题
     */
    private void setTitleBar(String title, ViewGroup top_bar) {
        // Switching to top_bar mode also hides app_bar; the title is stored so a later app-bar
        // switch can reuse it.
        isAppView = false;
        curtitle = title;
        String json = "";
        if (getActivity().getIntent().getExtras() != null) {
            json = getActivity().getIntent().getExtras().getString("chooseJson");
        }
        List<ChooseItemBean> jsonItemBeans = JsonUtil.getClazzByGson(json, ChooseItemBean.class);


        // Reapplies the last more-button state now that isAppView is false, so a call made during
        // app-bar mode takes effect here.
        onChangeMoreHeaderShow(isShowMore);
        right_bar_btn = top_bar.findViewById(R.id.right_bar_btn);
        // The right button is only hidden here, never shown; onShowRightBtn shows it later.
        if (!WebEvent.getInstance().isShowRightBtn()) {
            right_bar_btn.setVisibility(View.INVISIBLE);
        }

        top_bar.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.app_bar).setVisibility(View.GONE);
        TextView title_bar_text = top_bar.findViewById(R.id.title_bar_text);
        title_bar_text.setText(title);
        TextView back_btn = top_bar.findViewById(R.id.back_btn);
        TextView web_close_btn = top_bar.findViewById(R.id.web_close_btn);

        web_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webUtil.getWebView().canGoBack()) {
                    onWebGoBack();
                } else {
                    onBack();
                }
            }
        });

        ImageView title_more_btn = topBar.findViewById(R.id.title_more_btn);
        if (title_more_btn != null) {
            title_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreBtnEvent(jsonItemBeans);
                }
            });
        }

        boolean isCloseBtnShown = false;
        View v = null;

        // A WebEvent title bar listener may return its own view, which replaces all of top_bar's
        // children; the close button is then looked up in that view and may be null. Its
        // visibility after the listener gives the default close-button state, and without a
        // listener the default is hidden.
        if (WebEvent.getInstance().getTitleBarDisplayListener() != null) {
            //设置自定义的标题View
            v = WebEvent.getInstance().getTitleBarDisplayListener().onTitleBarSetting(top_bar, back_btn, web_close_btn, title_bar_text);
            if (v != null && top_bar != v) {
                top_bar.setBackgroundResource(android.R.color.transparent);
                top_bar.removeAllViews();
                top_bar.addView(v);
                web_close_btn = v.findViewById(R.id.web_close_btn);
            }
            if (web_close_btn != null && web_close_btn.getVisibility() == View.VISIBLE) {
                isCloseBtnShown = true;
            } else {
                isCloseBtnShown = false;
            }
        }

        //是否已经调用过，调整是否要显示关闭按钮
        switch (isShowCloseBtnState) {
            // An onShowCloseBtn call (state 0 or 1) overrides that default; -1 means none was made
            // and keeps it.
            case -1:
                break;
            case 0:
                //不显示
                isCloseBtnShown = false;
                break;
            case 1:
                //显示
                isCloseBtnShown = true;
                break;
        }

        // The chrome client is given this close button and whether it starts shown.
        if (web_close_btn != null) {
            web_close_btn.setVisibility(isCloseBtnShown ? View.VISIBLE : View.GONE);
            webUtil.setWebChromeClient(web_close_btn, isCloseBtnShown);
        }
    }

    /**
     * Applies WebEvent's global web view config when one is registered; onCreateView calls this
     * only when the host is not a WebActivity.
     */
    protected void configuratWebSetting(WebSettings webSettings) {
        if (WebEvent.getInstance().getWebViewConfig() != null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hooks used only when the host is not a WebActivity, chained in onCreateView as in
     * WebActivity's loadUrl pair.
     */
    protected void loadUrl(WebView webView) {

    }

    protected boolean loadUrl(WebView webView, String url) {
        return false;
    }

    protected void onReload() {
        webUtil.getWebView().reload();
    }


    @Override
    public void onChangeTitleBarHidden(boolean bHidden) {
        // true shows the bar and false hides it, following the interface's meaning.
        if (topBar != null) {
            topBar.setVisibility(bHidden ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean bHidden) {
        // Same true-shows rule; app_bar is looked up from rootView each time, so this works before
        // setAppBar has assigned the field.
        rootView.findViewById(R.id.app_bar).setVisibility(bHidden ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 为没有标题  1为显示标题  2为显示随滚动渐变的标题
     */
    @Override
    public void onChangeBubbleType(int type) {
        // Ignored in top_bar mode. Type 0 rebuilds the untitled bar but keeps curtitle, so a later
        // type 1 restores that title with the arguments' fade flag and type 2 forces the fade;
        // other values do nothing.
        if (!isAppView) {
            return;
        }
        switch (type) {
            case 0:
                setAppBar();
                break;
            case 1:
                setAppBar(curtitle);
                break;
            case 2:
                setAppBar(curtitle, true);
                break;
        }
    }

    @Override
    public void onAutoChangeTitleContent(final String content) {
        // Acts only with auto-fill on and a non-empty title, rebuilding whichever bar is active.
        if (isAutoFillTitle && StringUtil.isNotEmpty(content)) {
            if (isAppView) {
                setAppBar(content);
            } else {
                setTitleBar(content);
            }
        }
    }

    @Override
    public void onChangeTitleContent(String content) {
        // In app-bar mode only the text changes and the bar is shown again, without a rebuild; in
        // top_bar mode the whole bar is rebuilt through setTitleBar.
        curtitle = content;
        if (isAppView) {
            if (app_bar != null) {
                app_bar.setVisibility(View.VISIBLE);
                bubble_title_bar_text = app_bar.findViewById(R.id.bubble_title_bar_text);
                bubble_title_bar_text.setText(content);
            }
        } else {
            setTitleBar(content);
        }
    }

    @Override
    public boolean onProgressChange(View defaultProgressView, WebView view, int newProgress) {
        // The waiting view shows on the first callback of a load and hides at 100 only if still
        // visible, which also resets the count. Progress 10, 60, 100 shows it at 10, counts to 3
        // and hides it at 100; if it was already hidden at 100 the count is not reset.
        ViewGroup rlLoading = rootView.findViewById(R.id.rl_loading);
        if (progressCount == 0) {
            onShowWaitingView(true);
        }

        progressCount++;

        if (newProgress == 100 && rlLoading.getVisibility() == View.VISIBLE) {
            rlLoading.setVisibility(View.GONE);
            progressCount = 0;
        }

        // In a titled app bar the back button shows only when the WebView has history; when it is
        // gone the title gets 10dp of left padding in its place.
        if (bubble_back_btn != null && bubble_title_bar_text != null && isHaveBubbletitle) {
            if (view.canGoBack()) {
                bubble_back_btn.setVisibility(View.VISIBLE);
                bubble_title_bar_text.setPadding(0, 0, DensityUtil.dp2px(6.0f), 0);
            } else {
                bubble_back_btn.setVisibility(View.GONE);
                bubble_title_bar_text.setPadding(DensityUtil.dp2px(10.0f), 0, DensityUtil.dp2px(6.0f), 0);
            }
        }
        // Reports the progress as handled on every call.
        return true;
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        ViewGroup rlLoading = rootView.findViewById(R.id.rl_loading);
        if (isShow) {
            if (rlLoading.getVisibility() != View.VISIBLE) {
                rlLoading.setVisibility(View.VISIBLE);
            }
            // The custom waiting view is requested on each show and, when not null, replaces all
            // of rl_loading's children again.
            setWaitingView(rlLoading);
        } else {
            if (rlLoading.getVisibility() != View.GONE) {
                rlLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShowRightBtn(boolean isShow) {
        // Null until setTitleBar has run, so in app-bar mode this does nothing.
        if (right_bar_btn == null) {
            return;
        }
        if (isShow) {
            right_bar_btn.setVisibility(View.VISIBLE);
        } else {
            right_bar_btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isAddDefaultMoreBtn() {
        return false;
    }

    @Override
    public void onShowCloseBtn(final boolean isShow) {
        // Remembered so that setTitleBar, when it rebuilds top_bar, keeps this choice over the
        // listener's default.
        isShowCloseBtnState = isShow ? 1 : 0;

        if (isShow) {
            webUtil.customWebChromeClient.controlCloseView(true);
        } else {
            webUtil.customWebChromeClient.controlCloseView(false);
        }
    }

    @Override
    public void onChangeMoreHeaderShow(boolean isShow) {
        // Any exception is swallowed; the more button belongs to top_bar, so in app-bar mode only
        // the state is saved.
        try {
            isShowMore = isShow;
            if (isAppView) {
                return;
            }
            if (rootView != null) {
                View v = rootView.findViewById(R.id.title_more_btn);
                if (v == null) {
                    return;
                }
                if (isShow) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    protected void setProgressIsShow(boolean isShow) {
        webUtil.customWebChromeClient.setShowProgress(isShow);
    }


    public void callJsFun(String funName, String data, ICallJsCallBack callJsCallBack) {
        webUtil.callJsFun(funName, data, callJsCallBack);
    }

    private void setWaitingView(ViewGroup parent) {
        if (WebEvent.getInstance().getWattingViewDisplayListener() != null) {
            View v = WebEvent.getInstance().getWattingViewDisplayListener().onWattingViewSetting(parent);
            if (v != null) {
                parent.removeAllViews();
                parent.addView(v);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page is told it is hidden before the WebView pauses, while its scripts can still
        // run.
        callJsFun("onPageHide", "", null);
        webUtil.getWebView().onPause();
    }

    @Override
    public void onResume() {
        // JS is enabled before resuming, since onStop may have turned it off, so the onPageShow
        // call can reach the page.
        webUtil.getWebSettings().setJavaScriptEnabled(true);
        super.onResume();
        webUtil.getWebView().onResume();
        callJsFun("onPageShow", "", null);
    }


    @Override
    public void onStop() {
        // While stopped, JS stays enabled only when WebEvent's tag is set; onResume enables it
        // again in every case.
        if (WebEvent.getInstance().isJSEnabledTag()) {
            webUtil.getWebSettings().setJavaScriptEnabled(true);
        } else {
            webUtil.getWebSettings().setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the load and detaches the WebView from webContainer before destroying it, all
        // before super.onDestroy.
        if (webUtil.getWebView() != null) {
            webUtil.getWebView().stopLoading();
            webUtil.getWebView().removeAllViews();
            webContainer.removeAllViews();
            webUtil.getWebView().destroy();
        }
        super.onDestroy();
    }

    /**
     * Overridable back hooks, consulted only when the host is not a WebActivity; returning true
     * consumes the tap.
     */
    public boolean onBackEvent() {
        return false;
    }

    /**
     * The host WebActivity, when present, decides instead of this fragment's onBackEvent.
     */
    private void onBack() {
        WebActivity webActivity = getWebActivity();
        if (webActivity != null) {
            // When the hook does not consume the tap, the exit animation is set up through
            // TransitionHandler.
            if (!webActivity.onBackEvent()) {
                TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
            }
        } else {
            if (!onBackEvent()) {
                TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
            }
        }
    }

    public boolean onWebGoBackEvent() {
        return false;
    }

    /**
     * Falls back to WebView history navigation unless the host WebActivity or subclass consumes the event.
     */
    private void onWebGoBack() {
        WebActivity webActivity = getWebActivity();
        if (webActivity != null) {
            if (!webActivity.onWebGoBackEvent()) {
                webUtil.getWebView().goBack();
            }
        } else {
            if (!onWebGoBackEvent()) {
                webUtil.getWebView().goBack();
            }
        }
    }

}
