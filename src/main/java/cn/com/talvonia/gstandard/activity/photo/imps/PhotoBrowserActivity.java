/*
 * Full-screen photo viewer. The controller is built in the constructor, and onCreate hands the
 * launch extras to it, which calls back displayPhoto and, when deletion is allowed,
 * displayDeleteButton. Each photo becomes an ImageView child of a ViewFlipper, horizontal flings
 * flip between the children, and the title shows the position as current/total. Confirming
 * deletion finishes the activity with the displayed index and a fixed result code.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.utils.TakePictureUtils;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import java.util.ArrayList;

/**
 * description: PhotoBrowser 视图层-实现
 */
public class PhotoBrowserActivity extends AppBaseActivity implements IViewPhotoBrowser, View.OnTouchListener {

    private ICtrlPhotoBrowser mCtrl;
    private GestureDetector mDetector;
    private ViewFlipper viewFlipper;

    /**
     * The controller is created here, before onCreate runs, so it already exists when the extras
     * are parsed.
     */
    public PhotoBrowserActivity() {
        this.mCtrl = new CtrlPhotoBrowserImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_browser_standard);
        super.onCreate(savedInstanceState);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_photo_browser);
        // Without extras there is nothing to show, so the activity closes before any title,
        // gesture or parsing setup.
        if (getIntent().getExtras() == null) {
            finishActivity(AcFinishBean.obtain());
            return;
        }
        initTitle();
        initView();
        mCtrl.iStartParserBundle(getIntent().getExtras());

    }

    private void initTitle() {
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    /**
     * Builds a one-based label: with the third of five photos shown, getDisplayedChild is 2 and
     * the title reads 3/5.
     */
    private void changeTitle() {
        int current = viewFlipper.getDisplayedChild();
        onShowCenterTitle((viewFlipper.getDisplayedChild() + 1) + "/" + viewFlipper.getChildCount());
    }

    private void initView() {
        viewFlipper.setOnTouchListener(this);
        // The detector receives touches only through onTouch below.
        mDetector = new GestureDetector(this, new simpleGestureListener());

    }

    @Override
    public void onMenuClick(final String id) {
        super.onMenuClick(id);
        // The id delete is the one registered for the right title button in displayDeleteButton.
        if (id.equals("delete")) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                    .setContent("是否删除图片")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            Intent mIntent = new Intent();
                            // The result carries the zero-based index of the photo in view when
                            // the user confirms, together with result code 36883.
                            mIntent.putExtra(GStandardConstantValue.KEY_PHOTO_SELECTED, viewFlipper.getDisplayedChild());
                            finishActivity(AcFinishBean.obtain().addResultIntent(mIntent).addResultCode(36883));
                        }

                        @Override
                        public void onClickNegative() {
                        }
                    }).show();
        }
    }

    @Override
    public void displayPhoto(ArrayList<PhotoBean> beanArrayList, int index) {
        try {
            // An empty list shows a toast and closes the activity. A null list throws, so the
            // catch below closes it too.
            if (beanArrayList.size() > 0) {
                for (int i = 0; i < beanArrayList.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // Each image is decoded through TakePictureUtils with both size arguments set
                    // to 1000. Children are added in list order, so child i matches photo i.
                    imageView.setImageBitmap(TakePictureUtils.getBitmapFromUri(this, Uri.parse(beanArrayList.get(i).getUri()), 1000, 1000));
                    viewFlipper.addView(imageView, i);
                }
                // An out-of-range index falls back to the first photo; with 3 photos and index 5,
                // child 0 is shown.
                viewFlipper.setDisplayedChild(beanArrayList.size() > index ? index : 0);
                changeTitle();
            } else {
                iShowToast("图片为空");
                finishActivity(AcFinishBean.obtain());
            }
        } catch (Exception ex) {
            // Any failure while decoding or adding images closes the browser.
            ex.printStackTrace();
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void displayDeleteButton() {
        // Registers the id that onMenuClick matches to open the confirmation dialog.
        onShowTitleButton(R.drawable.ic_bar_delete_standard, TitleDirect.RIGHT, TitleType.IMG, "delete");

    }

    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here lets the detector keep following the gesture so that onFling can
            // be reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling needs more than 100 pixels of travel and a horizontal speed above
            // 200 in either direction. For example, a move from x 400 to 250 at 500 px/s shows the
            // next photo; at the last photo, showNext wraps to the first.
            if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 200)) {
                viewFlipper.setInAnimation(PhotoBrowserActivity.this, R.anim.left_in_standard);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this, R.anim.left_out_standard);
                viewFlipper.showNext();
                changeTitle();
            } else if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 200)) {
                viewFlipper.setInAnimation(PhotoBrowserActivity.this, R.anim.right_in_standard);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this, R.anim.right_out_standard);
                viewFlipper.showPrevious();
                changeTitle();
            }
            return true;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passing on the detector's result, which is true from onDown, keeps the ViewFlipper
        // receiving the rest of each gesture.
        return mDetector.onTouchEvent(event);
    }
}
