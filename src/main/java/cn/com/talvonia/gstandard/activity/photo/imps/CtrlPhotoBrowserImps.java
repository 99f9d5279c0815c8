/*
 * Reads the launch extras of the photo browser and pushes them to the view in a fixed order: first
 * the delete flag, which may request the delete button, then the photo list with its start index.
 * The view is held weakly, and the model is created with a back reference to this controller.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IModelPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * description: PhotoBrowser 控制层-实现
 */
public class CtrlPhotoBrowserImps implements ICtrlPhotoBrowser {

    /**
     * Weak, so this controller does not by itself keep the activity reachable.
     */
    private WeakReference<IViewPhotoBrowser> mView;
    private IModelPhotoBrowser mModel;

    private ArrayList<PhotoBean> photoBeanList;
    private boolean isDelete;
    private int selected;

    public CtrlPhotoBrowserImps(IViewPhotoBrowser iViewPhotoBrowser) {
        this.mView = new WeakReference<>(iViewPhotoBrowser);
        this.mModel = new ModelPhotoBrowserImps(this);
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

        if (bundle != null) {
            isDelete = bundle.getBoolean(GStandardConstantValue.KEY_PHOTO_IS_DELETE);
            // With the flag absent, getBoolean yields false and no delete button is shown.
            if (isDelete) {
                mView.get().displayDeleteButton();
            }
            photoBeanList = (ArrayList<PhotoBean>) bundle.getSerializable(GStandardConstantValue.KEY_PHOTO_BEAN_LIST);
            // A missing index yields 0; the view itself falls back to the first photo when the
            // index is past the end of the list.
            selected = bundle.getInt(GStandardConstantValue.KEY_PHOTO_SELECTED);
            mView.get().displayPhoto(photoBeanList, selected);
        }
    }

}
