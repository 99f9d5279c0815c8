/*
 * Activity that is the view for the photo-upload screen. It creates its presenter as a field,
 * wires the buttons in onCreate, then lets the presenter parse the launching intent and fill the
 * grid. Clicks start the camera or gallery, or trigger a submit, and every activity result is
 * handed straight to the presenter. The presenter then calls back into the iShow and iSwitch
 * methods. The screen toggles between an upload panel and a "continue adding" panel.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.photo.imps.PhotoBrowserActivity;
import cn.com.talvonia.gstandard.activity.scansubmit.adapter.PhotoSubmitAdapter;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.view.TakePictureWindow;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;

import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 标准化页面 View （拍照上传）
 */

public class ScanSubmitActivity extends AppBaseActivity implements IViewScanSubmit {

    private GridView gv_scansubmit_pics;
    private View btn_scansubmit_submit;
    private View btn_scansubmit_continue_add;
    private View layout_upload;
    private View layout_continue_add;
    private PhotoSubmitAdapter mAdapter = null;
    /**
     * Built during field initialization, so the presenter's Handler is bound to the main thread.
     */
    private ICtrlScanSubmit mPresent = new CtrlScanSubmitImps(this);
    private TakePictureWindow mTaskPicWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and initView must follow both, because
        // findViewById needs the inflated layout.
        this.setContentView(R.layout.activity_scansubmit_standard);
        super.onCreate(savedInstanceState);
        initView();
        mPresent.parserExtra(getIntent());
    }

    private void initView() {
        gv_scansubmit_pics = (GridView) findViewById(R.id.gv_scansubmit_pics);
        btn_scansubmit_submit = findViewById(R.id.btn_scansubmit_submit);
        btn_scansubmit_submit.setOnClickListener(this);
        btn_scansubmit_continue_add = findViewById(R.id.btn_scansubmit_continue_add);
        btn_scansubmit_continue_add.setOnClickListener(this);

        layout_upload = findViewById(R.id.layout_upload);
        layout_continue_add = findViewById(R.id.layout_continue_add);

        onShowCenterTitle(R.string.title_scan_submit_standard);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "return");
        // Starts on the upload panel. The continue-add panel only appears after a successful
        // upload.
        setViewVisble(true);
    }

    @Override
    public void onMenuClick(String data) {
        super.onMenuClick(data);
        if (data.equals("return")) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    /**
     * 切换layout 布局
     *
     * @param isVisblePhoto
     */
    private void setViewVisble(boolean isVisblePhoto) {
        // The two panels are mutually exclusive: exactly one of them is visible.
        layout_upload.setVisibility(isVisblePhoto ? View.VISIBLE : View.GONE);
        layout_continue_add.setVisibility(isVisblePhoto ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_take_photo) {
            //拍照获取图片
            SmgPermission.with(this)
                    .runTime()
                    .needRequestPermissions(Manifest.permission.CAMERA)
                    .onGranted(new GrantedCallBack() {
                        @Override
                        public void granted() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The path comes from the presenter so it stays in mLastPath, where
                            // the camera result looks for the file.
                            String path = mPresent.createUidPath();
                            File fileOut = FileUtil.getFile(path);
                            intent.putExtra("autofocus", true); // 自动对焦
                            intent.putExtra("showActionIcons", false);
                            intent.putExtra("orientation", 0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri imgUri = FileProvider.getUriForFile(ScanSubmitActivity.this, ScanSubmitActivity.this.getPackageName() + ".fileProvider", fileOut);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileOut));
                            }
                            // 36866 is the request code the presenter treats as a camera result.
                            startActivityForResult(intent, 36866);
                            mTaskPicWindow.dismiss();
                        }
                    }).request();

        } else if (view.getId() == R.id.btn_choose_photo) {
            //  选择相册
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // 36867 is the request code the presenter treats as a gallery pick and reads from
            // data.getData().
            startActivityForResult(intent, 36867);
            mTaskPicWindow.dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            //取消按钮
            if (mTaskPicWindow.isShowing())
                mTaskPicWindow.dismiss();
        } else if (view.getId() == R.id.btn_scansubmit_submit) {
            //提交按钮
            mPresent.sumbitPhotos(this);
        } else if (view.getId() == R.id.btn_scansubmit_continue_add) {
            //继续添加按钮
            setViewVisble(true);
        }
    }

    @Override
    public void showTip(String filure) {
        new TalvoniaAlertDialog(this, TalvoniaAlertDialog.TIP).setContent(filure).show();
    }

    @Override
    public void iSwitchToFronPage(int uploadType) {
        setViewVisble(false);
        if (uploadType == GStandardConstantValue.ActivityRequestValue.JS_UPLOAD) {
            final Intent intent = new Intent();
            setResult(GStandardConstantValue.ActivityResultCode.IMAGE_UPLOAD, intent);
            finish();
        }
    }

    @Override
    public void iShowGridView(List<PhotoBean> showPhotoList) {
        if (showPhotoList != null) {
            if (mAdapter == null) {
                mAdapter = new PhotoSubmitAdapter(this, showPhotoList, R.layout.item_scansubmit_grid_standard);
                mAdapter.onSetSumbitPhotoClickListener(new PhotoSubmitAdapter.ISumbitPhotoClickListener() {
                    @Override
                    public void onSubmitPhotoClick() {
                        // 10 cells means 9 photos plus the placeholder, which is the presenter's
                        // maximum, so a tip is shown and the picker window does not open.
                        if (mAdapter.getCount() == 10) {
                            new TalvoniaAlertDialog(ScanSubmitActivity.this, TalvoniaAlertDialog.TIP).setContent("最多提交" + CtrlScanSubmitImps.MAX_PHOTO_NUM + "张图片").show();
                            return;
                        }
                        if (mTaskPicWindow == null) {
                            mTaskPicWindow = new TakePictureWindow(ScanSubmitActivity.this, ScanSubmitActivity.this);
                        }
                        mTaskPicWindow.onShow();
                    }

                    @Override
                    public void onPhotoDetailsClick(List<PhotoBean> data, int postion) {
                        Bundle bundle = new Bundle();
                        // The cast to ArrayList is needed because putSerializable takes a
                        // Serializable, which List is not.
                        bundle.putSerializable(GStandardConstantValue.KEY_PHOTO_BEAN_LIST, (ArrayList) data);
                        bundle.putInt(GStandardConstantValue.KEY_PHOTO_SELECTED, postion);
                        bundle.putBoolean(GStandardConstantValue.KEY_PHOTO_IS_DELETE, true);
                        // The browser opens with request code 36865 and deletion enabled. Its
                        // result reaches the presenter through onActivityResult.
                        openActivity(AcSwitchBean.obtain()
                                .addBundle(bundle)
                                .addActivity(PhotoBrowserActivity.class)
                                .addRequestCode(36865));
                    }
                });
                this.gv_scansubmit_pics.setAdapter(mAdapter);
            } else {
                mAdapter.onResetData(showPhotoList);
            }
            // A list of size 1 holds only the placeholder, so submit stays disabled until at least
            // one real photo exists.
            if (showPhotoList.size() <= 1) {
                btn_scansubmit_submit.setEnabled(false);
            } else {
                btn_scansubmit_submit.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresent.iActivityResult(requestCode, resultCode, data);
    }
}
