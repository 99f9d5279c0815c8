/*
 * Scan-upload screen: shows the chosen photos in a grid, lets the user add them by camera or
 * gallery, preview and delete them, and submit them with the scanned content. It is the view side
 * of the controller it creates in a field initializer. Every click that concerns photos and every
 * activity result is forwarded there, and the controller calls iShowGridView whenever the list
 * changes. Request codes 36866 and 36867 started here must match the ones the controller checks.
 */
package com.cn.talvonia.hebei.activity.scansubmit.imps;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.photo.imps.PhotoBrowserActivity;
import com.cn.talvonia.hebei.activity.scansubmit.define.ICtrlScanSubmit;
import com.cn.talvonia.hebei.activity.scansubmit.define.IViewScanSubmit;
import com.cn.talvonia.hebei.common.adapter.PhotoSubmitAdapter;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.view.TakePictureWindow;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ActivityFinder(R.layout.activity_scansubmit)
public class ScanSubmitActivity extends AppBaseActivity implements IViewScanSubmit {

    @ViewFinder(R.id.gv_scansubmit_pics)
    private GridView gv_scansubmit_pics;
    @ViewFinder(value = R.id.btn_scansubmit_continue_add, value2 = true)
    private View btn_scansubmit_continue_add;
    @ViewFinder(value = R.id.btn_scansubmit_submit, value2 = true)
    private View btn_scansubmit_submit;

    @ViewFinder(R.id.layout_upload)
    private View layout_upload;

    @ViewFinder(R.id.layout_continue_add)
    private View layout_continue_add;

    private PhotoSubmitAdapter mAdapter = null;

    //相机相册拍照 弹出框
    private TakePictureWindow mTaskPicWindow = null;

    /**
     * Created with this activity as its view; the controller keeps only a weak reference to it.
     */
    private ICtrlScanSubmit mPresent = new CtrlScanSubmitImps(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because it renders the grid at once through iShowGridView.
        mPresent.parserExtra(getIntent());
    }

    private void initView() {
        onShowCenterTitle(R.string.title_scan_submit);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "return");
        // Both left buttons are added; setViewVisble shows exactly one of them.
        onShowTitleButton(R.drawable.ic_close, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        setViewVisble(true);
    }

    @Override
    public void onMenuClick(String titleKey) {
        super.onMenuClick(titleKey);
        // Only "return" is handled here; "MENU_CLOSE" reaches the superclass alone.
        if (titleKey.equals("return")) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    /**
     * true shows the upload layout with the return button; false shows the continue-add layout
     * with the close button.
     */
    private void setViewVisble(boolean isVisblePhoto) {
        onTitleButtonVisible("return", isVisblePhoto);
        onTitleButtonVisible("MENU_CLOSE", !isVisblePhoto);

        layout_upload.setVisibility(isVisblePhoto ? View.VISIBLE : View.GONE);
        layout_continue_add.setVisibility(isVisblePhoto ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_scansubmit_continue_add:
                setViewVisble(true);
                break;
            case R.id.btn_scansubmit_submit:
                //提交图片数据
                mPresent.sumbitPhotos(ScanSubmitActivity.this);
                break;
            // These buttons belong to the picker window, which is built with this activity passed
            // in.
            case R.id.btn_take_photo:
                mTaskPicWindow.dismiss();
                //打开相机
                File fileOut = FileUtil.getFile(mPresent.createUidPath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From API level 24 a FileProvider content URI with a read grant is passed. The
                // authority must match the provider declared for this package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", fileOut);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                } else {
                    // Below API level 24 a plain file URI is passed.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileOut));
                }
                startActivityForResult(intent, 36866);
                break;
            case R.id.btn_choose_photo:
                mTaskPicWindow.dismiss();
                // The picker starts only once read permission is granted; no denial handler is set
                // here.
                SmgPermission.with(this).runTime().needRequestPermissions("android.permission.READ_EXTERNAL_STORAGE").onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        Intent imgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(imgIntent, 36867);
                    }
                }).request();
                break;
            case R.id.btn_cancel:
                if (mTaskPicWindow.isShowing()) {
                    mTaskPicWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void iShowGridView(List<PhotoBean> photos) {
        if (photos != null) {
            // A new adapter is built on every render from the list copy the controller sends.
            mAdapter = new PhotoSubmitAdapter(this, photos);
            mAdapter.onSetSumbitPhotoClickListener(new PhotoSubmitAdapter.ISumbitPhotoClickListener() {
                @Override
                public void onSubmitPhotoClick(int count) {
                    //点击添加按钮，显示选择框
                    if (count > 9) {
                        iShowToast("图片数量以达到上限");
                        return;
                    }
                    if (mTaskPicWindow == null) {
                        mTaskPicWindow = new TakePictureWindow(ScanSubmitActivity.this, ScanSubmitActivity.this);
                    }
                    mTaskPicWindow.onShow();
                }

                @Override
                public void onPhotoDetailsClick(List<PhotoBean> beanList, int selected) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photoBeanList", (ArrayList<PhotoBean>) beanList);
                    bundle.putInt("photoSelected", selected);
                    //前面页面点击进入，可以删除
                    bundle.putBoolean("photoIsDetele", true);
                    Intent intent = new Intent(ScanSubmitActivity.this, PhotoBrowserActivity.class);
                    intent.putExtras(bundle);
                    // The browser is opened with deletion allowed; the controller deletes when a
                    // result carries resultCode 36883 and a photoSelected index.
                    startActivityForResult(intent, 36865);
                }
            });
            gv_scansubmit_pics.setAdapter(mAdapter);
            // The list always ends with one empty entry, so a size of 1 means no real photo.
            if (photos.size() <= 1) {
                //图片小于1张不能提交
                btn_scansubmit_submit.setEnabled(false);
            } else {
                btn_scansubmit_submit.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results, including the photo browser's, are handled by the controller.
        mPresent.iActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void iSwitchToFronPage() {
        // Shows the continue-add layout and the close button.
        setViewVisble(false);
    }
}
