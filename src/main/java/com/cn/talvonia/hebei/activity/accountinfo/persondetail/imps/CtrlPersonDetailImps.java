/*
 * Controller for the person-detail screen, sitting between the activity and ModelPersonDetailImps.
 * The activity constructs it with itself, and it builds its model in turn, passing itself so the
 * model can call back. When started, it reads the current user from UserManager and pushes it into
 * the view. Portrait requests are forwarded to the model, and createUidPath produces a fresh image
 * path under external storage.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.imps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.RandomUtil;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.IModelPersonDetail;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.IViewPersonDetail;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.lang.ref.WeakReference;

public class CtrlPersonDetailImps extends SYBaseController implements ICtrlPersonDetail {
    /**
     * Held weakly so the controller does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<IViewPersonDetail> mView;
    private IModelPersonDetail mModel;
    private String mLastPath;

    public CtrlPersonDetailImps(IViewPersonDetail view) {
        mView = new WeakReference<>(view);
        mModel = new ModelPersonDetailImps(this);
    }

    /**
     * The bundle argument is ignored (the activity passes null); the data is the current user,
     * cast to UserCommonBean.
     */
    @Override
    public void iStartParserBundle(Bundle bundle) {
        // 初始化数据的方法
        mView.get().initPersonDetail((UserCommonBean) UserManager.getInstance().getCurrentUser());
    }

    /**
     * Result is external storage root + "/Talvonia/imagecache/" + RandomUtil.getUnicode() + ".jpg".
     */
    @Override
    public String createUidPath() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Talvonia/imagecache/";
        path = path + RandomUtil.getUnicode();
        path = path + ".jpg";
        // Remembers the most recent path handed out.
        mLastPath = path;
        return path;
    }

    @Override
    public void requestUpdatePortrait() {
        mModel.updatePortrait();
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
    }
}
