/*
 * Presenter for the photo-upload screen. It sits between the view, held only through a weak
 * reference, and the model it creates itself, and it owns the list of chosen photos. Camera,
 * gallery and browser results, along with deletions, change that list, and each change calls
 * parserPhotoData, which pushes a copy with a trailing "add" placeholder to the grid. Submission
 * goes through the model, which reports back through submitFailure or submitSuccess; those post
 * their work to the Handler so the view is touched on the thread that built this presenter.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.gstandard.common.utils.FileProvider7;
import cn.com.talvonia.gstandard.common.utils.FileSaveUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 标准化页面 Ctrl （拍照上传）
 */

public class CtrlScanSubmitImps implements ICtrlScanSubmit {

    /**
     * Upper limit of real photos; the grid receives at most this many plus one placeholder.
     */
    public static final int MAX_PHOTO_NUM = 9;
    private int uploadType;         //上传后跳转类型
    private String qrCodeInfo;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, which is the
     * activity's main thread when ScanSubmitActivity builds this presenter in its field
     * initializer.
     */
    private Handler myHandler = new Handler();
    private IModelScanSubmit iModel;
    private WeakReference<IViewScanSubmit> iView;
    private List<PhotoBean> mShowPhotoList;
    /**
     * Absolute path of the most recent camera target file, kept so the camera result can find the
     * photo.
     */
    private String mLastPath;

    public CtrlScanSubmitImps(IViewScanSubmit iView) {
        this.iView = new WeakReference<IViewScanSubmit>(iView);
        this.iModel = new ModelScanSubmitImps(this);
    }

    /**
     * Reads the scanned code, the upload type and an optional upload URL from the extras. The URL
     * is written into the static GStandardNetMethods.URL_SUBMIT_PHOTO, so it is shared
     * process-wide. With no intent or no extras, those fields keep their previous values.
     */
    @Override
    public void parserExtra(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            qrCodeInfo = intent.getExtras().getString(GStandardConstantValue.KEY_SCANNING_CODE);
            String url = intent.getExtras().getString(GStandardConstantValue.KEY_SCANNING_URL);
            uploadType = intent.getExtras().getInt(GStandardConstantValue.ActivityRequestKey.UPLOAD_TYPE);
            if (StringUtil.isEmpty(url)) {
                GStandardNetMethods.URL_SUBMIT_PHOTO = GStandardConstantValue.EnvironmUrl.getBaseUrl() + GStandardNetMethods.HTTP_SUBMIT_PHOTO;
            } else {
                GStandardNetMethods.URL_SUBMIT_PHOTO = url;
            }
        }
        // Runs even without extras, so the grid starts with just the placeholder cell.
        parserPhotoData(null);
    }

    /**
     * Builds a random ".jpg" name in the app's pictures directory. It must be called before the
     * camera is launched, because iActivityResult later rebuilds the photo URI from mLastPath.
     */
    @Override
    public String createUidPath() {
        String path = FileSaveUtil.getPath(BaseApplication.app, Environment.DIRECTORY_PICTURES);
        File cameraFile = new File(path, RandomUtil.getUnicode() + ".jpg");
        cameraFile = FileUtil.getFile(cameraFile);
        mLastPath = cameraFile.getAbsolutePath();
        return cameraFile.getAbsolutePath();
    }

    /**
     * Routes by code. 36866 matches the camera launch in ScanSubmitActivity, and only RESULT_OK
     * adds the file at mLastPath. 36867 matches the gallery pick and adds the returned URI. A
     * result code of 36883 with data removes the photo at the extra position, and the default of
     * -1 means nothing is removed.
     */
    @Override
    public void iActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        if (requestCode == 36866) {
            if (resultCode == Activity.RESULT_OK) {
                uri = FileProvider7.getUriForFile(BaseApplication.app, new File(mLastPath));
                parserPhotoData(uri);
            }
        } else if (requestCode == 36867 && data != null) {
            uri = data.getData();
            if (uri != null) {
                parserPhotoData(uri);
            }
        } else if (resultCode == 36883 && data != null) {
            int photoSelected = data.getIntExtra(GStandardConstantValue.KEY_PHOTO_SELECTED, -1);
            if (photoSelected != -1)
                deletePhotoByPosition(photoSelected);
        }
    }

    /**
     * 提交图片
     */
    @Override
    public void sumbitPhotos(Context context) {
        // An empty or null list only shows a toast and never reaches the model.
        if (mShowPhotoList != null && mShowPhotoList.size() > 0) {
            iView.get().iShowLoading(true);
            iModel.submitPhoto(this.mShowPhotoList, qrCodeInfo);
        } else {
            iView.get().iShowToast("请选择图片");
        }

    }

    /**
     * 解析获取的图片数据
     *
     * @param uri
     */
    private void parserPhotoData(Uri uri) {
        // Created lazily, so parserExtra's first call always has a list to fill.
        if (mShowPhotoList == null) {
            mShowPhotoList = new ArrayList<PhotoBean>();
        }
        if (uri != null) {
            mShowPhotoList.add(new PhotoBean(uri.toString(), RandomUtil.getUnicode() + ".jpg"));
        }
        // The view gets a copy, so the placeholder appended below never enters mShowPhotoList or
        // the submitted data.
        ArrayList<PhotoBean> trans = new ArrayList<>();
        trans.addAll(mShowPhotoList);
        // With 9 photos, trans holds 10 items: 9 plus a placeholder whose URI is null. That count
        // of 10 is what the activity checks to block further additions. With 10 or more photos,
        // the view is not refreshed.
        if (mShowPhotoList.size() <= MAX_PHOTO_NUM) {
            trans.add(new PhotoBean(null, ""));
            try {
                iView.get().iShowGridView(trans);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void submitFailure(String filure) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                IViewScanSubmit view = iView.get();
                if (view == null) {
                    return;
                }
                view.iShowLoading(false);
                view.iShowToast(filure);
            }
        });
    }

    @Override
    public void submitSuccess() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is reset before the view check, so a successful upload clears the state
                // even when the view no longer exists.
                mShowPhotoList.clear();
                parserPhotoData(null);
                IViewScanSubmit view = iView.get();
                if (view == null) {
                    return;
                }
                view.iShowLoading(false);
                view.iShowToast("上传图片成功");
                view.iSwitchToFronPage(uploadType);
            }
        });
    }

    @Override
    public void deletePhoto(PhotoBean photoBean) {
        if (mShowPhotoList != null) {
            int removeIndex = -1;
            int i = 0;
            for (PhotoBean bean : mShowPhotoList) {
                if (bean.equals(photoBean)) {
                    removeIndex = i;
                    break;
                }
                i++;
            }
            if (removeIndex > -1) {
                mShowPhotoList.remove(removeIndex);
                parserPhotoData(null);
            }
        }
    }

    private void deletePhotoByPosition(int photoSelected) {
        // Positions at or beyond the list size are ignored, but the grid is still re-rendered.
        if (mShowPhotoList.size() > photoSelected) {
            mShowPhotoList.remove(photoSelected);
        }
        parserPhotoData(null);
    }

}
