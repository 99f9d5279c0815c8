/*
 * Holds the photo list for the scan-upload screen and mediates between the activity and the upload
 * model. The activity forwards its intent, camera and gallery results and taps here. Each new
 * image is compressed before it is added, and after every change fillData hands the view a copy of
 * the list plus one empty entry. Submitting passes the list and the scanned text to the model,
 * whose success or failure callbacks are posted through a Handler before the view is touched.
 */
package com.cn.talvonia.hebei.activity.scansubmit.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.activity.scansubmit.define.ICtrlScanSubmit;
import com.cn.talvonia.hebei.activity.scansubmit.define.IModelScanSubmit;
import com.cn.talvonia.hebei.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import com.cn.talvonia.taxtemplatebase.common.tools.TakePictureUtils;
import com.orhanobut.logger.Logger;
import com.talvonia.image.compress.CompressCallBack;
import com.talvonia.image.compress.Compressor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CtrlScanSubmitImps implements ICtrlScanSubmit {

    /**
     * Weak so the controller does not keep the activity alive; the posted result callbacks check
     * get() for null.
     */
    private WeakReference<IViewScanSubmit> iView;
    private IModelScanSubmit iModel;
    /**
     * Created lazily by parserPhotoData; it holds only real photos, never the empty grid entry.
     */
    private List<PhotoBean> mShowPhotoList;
    /**
     * mLastPath is the camera output file set by createUidPath and read back when the camera
     * returns; qrCodeInfo stays null if the intent has no extras.
     */
    private String mLastPath, qrCodeInfo;

    /**
     * The no-argument Handler binds to the creating thread's Looper, and the activity builds this
     * controller in a field initializer.
     */
    private Handler myHandler = new Handler();

    public CtrlScanSubmitImps(IViewScanSubmit view) {
        iView = new WeakReference<>(view);
        iModel = new ModelScanSubmitImps(this);
    }

    @Override
    public void parserExtra(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            //扫描二维码的内容
            qrCodeInfo = intent.getExtras().getString("SCAN_CONTENT");
        }
        // An empty path skips compression, so the null context is never used; this only renders
        // the initial grid holding just the empty entry.
        parserPhotoData("", null);
    }

    @Override
    public String createUidPath() {
        // Stored so the camera result (request 36866) knows which file to compress, so it must run
        // before the capture intent starts.
        mLastPath = FileUtil.getFile(BaseApplication.app, Environment.DIRECTORY_PICTURES,
                RandomUtil.getUnicode() + ".png").getAbsolutePath();
        return mLastPath;
    }

    @Override
    public void iActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // 36866 is the camera request and 36867 the gallery request started by ScanSubmitActivity;
        // a cancelled camera leaves the list unchanged.
        if (requestCode == 36866) {
            if (resultCode == Activity.RESULT_OK) {
                //处理相机返回数据
                parserPhotoData(mLastPath, context);
            }
        } else if (requestCode == 36867) {
            //处理相册返回数据
            String path = TakePictureUtils.choosePhotoResult(data);
            // The gallery branch does not check resultCode; a null path from choosePhotoResult is
            // what skips cancelled picks.
            if (path != null) {
                parserPhotoData(path, context);
            }
        } else if (resultCode == 36883) {
            // 处理预览时候传递的参数
            if (data != null) {
                // An index into the real photo list; -1 means the extra was absent.
                int position = data.getIntExtra("photoSelected", -1);
                if (position != -1) {
                    deletePhotoByPosition(position);
                }
            }
        }
    }

    @Override
    public void sumbitPhotos(Context context) {
        if (mShowPhotoList != null && mShowPhotoList.size() > 0) {
            iView.get().iShowLoading(true);
            iModel.submitPhoto(mShowPhotoList, qrCodeInfo);
        } else {
            iView.get().iShowToast("请选择图片");
        }
    }

    private void parserPhotoData(String photoPath, Context context) {
        if (mShowPhotoList == null) {
            mShowPhotoList = new ArrayList<>();
        }
        if (!StringUtil.isEmpty(photoPath)) {
            // Caps the image at 612x812 and 600 * 1024 = 614400 bytes, quality 80, as PNG; the
            // photo joins the list only in onSuccess, while onError shows a toast and leaves list
            // and grid unchanged.
            Compressor.with(context).load(new File(photoPath)).quality(80).maxWidth(612).maxHeight(812)
                    .maxByteSize(600 * 1024).scaleMode(1).format(Bitmap.CompressFormat.PNG).asFile().enqueue(new CompressCallBack<File>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    Logger.i("图片压缩完成");
                    mShowPhotoList.add(new PhotoBean(file.getAbsolutePath(), file.getName()));
                    fillData();
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    ToastTools.showLazzToast("图片压缩失败，原因为:" + throwable.getMessage());
                }
            });
        } else {
            fillData();
        }
    }

    /**
     * A fresh list each time, so the view never holds mShowPhotoList; two real photos arrive as
     * three entries.
     */
    private void fillData() {
        List<PhotoBean> trans = new ArrayList<>();
        trans.addAll(mShowPhotoList);
        trans.add(new PhotoBean("", ""));
        iView.get().iShowGridView(trans);
    }

    /**
     * Hides loading and shows the failure text, keeping the photo list intact.
     */
    @Override
    public void submitFailure(final String filure) {
        //需要在主线程执行
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iView.get() == null) {
                    return;
                }
                iView.get().iShowLoading(false);
                iView.get().iShowToast(filure);
            }
        });
    }

    /**
     * Clears the photos and re-renders the empty grid before showing the toast and closing the
     * screen.
     */
    @Override
    public void submitSuccess() {
        //需要在主线程执行
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iView.get() == null) {
                    return;
                }
                mShowPhotoList.clear();
                parserPhotoData("", null);
                iView.get().iShowLoading(false);
                iView.get().iShowToast("上传图片成功");
                //上传成功关闭当前页面
                iView.get().finishActivity(AcFinishBean.obtain());
            }
        });
    }

    @Override
    public void deletePhoto(PhotoBean bean) {
        if (mShowPhotoList != null) {
            int index = -1, i = 0;
            // Only the first equal entry is removed; an unmatched bean changes nothing.
            for (PhotoBean b : mShowPhotoList) {
                if (b.equals(bean)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index > -1) {
                mShowPhotoList.remove(index);
                parserPhotoData("", null);
            }
        }
    }

    /**
     * Out-of-range positions are ignored, but the grid is re-rendered either way.
     */
    private void deletePhotoByPosition(int position) {
        if (mShowPhotoList.size() > position) {
            mShowPhotoList.remove(position);
        }
        parserPhotoData("", null);
    }
}
