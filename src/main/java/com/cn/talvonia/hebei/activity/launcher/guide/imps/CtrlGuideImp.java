/*
 * Decides what happens when the guide's enter button is pressed, holding the view it drives.
 */
package com.cn.talvonia.hebei.activity.launcher.guide.imps;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.activity.launcher.guide.define.ICtrlGuide;
import com.cn.talvonia.hebei.activity.launcher.guide.define.IViewGuide;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

public class CtrlGuideImp implements ICtrlGuide {

    private IViewGuide mView;

    /**
     * 是否完成数据获取（登陆情况下）
     */
    private boolean isRequestFinish = false;

    /**
     * 是否点击了进入
     */
    private boolean isClickedEnter = false;

    public CtrlGuideImp(IViewGuide mView) {
        this.mView = mView;
    }

    @Override
    public void iConfirmEnter() {
        isClickedEnter = true;

        // A logged-in user with a non-empty token is held back while isRequestFinish is false: the
        // press shows a toast and a loading indicator instead. Anyone else goes straight to the
        // main page.
        if (UserManager.getInstance().isLoginStatus() && !StringUtil.isEmpty(UserManager.getInstance().getToken()) && !isRequestFinish) {
            mView.iShowToast("数据正在加载，请稍候...");
            mView.iShowLoading(true);
            return;
        }

        mView.openMainPage();
    }

}
