/*
 * Photo viewer that puts one ImageView per photo into a ViewFlipper and lets the user swipe
 * between them. It needs intent extras and finishes at once without them. With extras it makes the
 * title transparent and attaches a gesture detector to the flipper. It then hands the extras to
 * CtrlPhotoBrowserImps, which calls back displayDeleteButton and displayPhoto. The title shows the
 * position as "current/total". Confirming a delete finishes with the shown index and result code
 * 36883.
 */
package com.cn.talvonia.hebei.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.photo.define.ICtrlPhotoBrowser;
import com.cn.talvonia.hebei.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.imageloader.ImageLoader;

import java.util.ArrayList;

@ActivityFinder(R.layout.activity_photo_browser)
public class PhotoBrowserActivity extends AppBaseActivity implements IViewPhotoBrowser, View.OnTouchListener {

    /**
     * Built during field initialisation, before onCreate, but it only touches this activity once
     * iStartParserBundle is called.
     */
    private ICtrlPhotoBrowser mCtrl = new CtrlPhotoBrowserImps(this);
    @ViewFinder(R.id.vf_photo_browser)
    private ViewFlipper viewFlipper;
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // Runs before parsing, whose callbacks add the delete button to this title bar and the
            // photos to the flipper set up here.
            initTitle();
            initView();
            mCtrl.iStartParserBundle(getIntent().getExtras());
        }else{
            finishActivity(AcFinishBean.obtain());
        }
    }

    private void initTitle() {
        onSetTitleColor(R.color.transparent);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }
    private void changeTitle(){
        viewFlipper.getDisplayedChild();
        // The position shown is 1-based: with 4 photos and child index 2 displayed, the title
        // reads "3/4".
        onShowCenterTitle(viewFlipper.getDisplayedChild()+1+"/"+viewFlipper.getChildCount());
    }

    private void initView() {
        viewFlipper.setOnTouchListener(this);
        mDetector = new GestureDetector(this, new simpleGestureListener());
    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        if(id.equals("delete")){
            new TalvoniaAlertDialog(
                    this,
                    TalvoniaAlertDialog.CONFIRM)
                    .setContent("是否删除图片")
                    .setOnTalvoniaDialogClickListener(
                            new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                                @Override
                                public void onClickPositive() {
                                    Intent resultIntent = new Intent();
                                    // The displayed child index equals the photo's list index,
                                    // because displayPhoto adds the children in list order; the
                                    // caller reads it under the same "photoSelected" key used on
                                    // input.
                                    resultIntent.putExtra("photoSelected",viewFlipper.getDisplayedChild());
                                    // Only a confirmed delete returns a result intent and code;
                                    // choosing the negative button leaves the screen open.
                                    finishActivity(AcFinishBean.obtain().addResultIntent(resultIntent).addResultCode(36883));
                                }

                                @Override
                                public void onClickNegative() {

                                }
                            }).show();
        }
    }

    @Override
    public void displayPhoto(ArrayList<PhotoBean> beanArrayList, int selected) {
        if (beanArrayList.size() > 0) {
            for (int i = 0; i < beanArrayList.size(); i++) {
                ImageView imageView = new ImageView(this);
                ImageLoader.getInstance().load(beanArrayList.get(i).getUri()).into(imageView);
                // Adding at index i keeps flipper children in list order, which changeTitle and
                // the delete result rely on.
                viewFlipper.addView(imageView, i);
            }
            // An index past the end falls back to the first photo: with 3 photos and selected 5,
            // child 0 is shown.
            viewFlipper
                    .setDisplayedChild(beanArrayList.size() > selected ? selected : 0);
            changeTitle();
        } else {
            // An empty list shows a toast and closes the screen, since there is nothing to flip
            // through.
            iShowToast("图片为空");
            finish();
        }
    }

    @Override
    public void displayDeleteButton() {
        onShowTitleButton(R.drawable.ic_bar_delete, TitleDirect.RIGHT, TitleType.IMG, "delete");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the flipper goes to the detector, which is how swipes reach onFling.
        return mDetector.onTouchEvent(event);
    }

    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true consumes the down event, so the flipper keeps receiving the rest of
            // the gesture and onFling can fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling counts only if it moves more than 100 pixels sideways at over 200 pixels per
            // second. For example, going from x 400 to x 250 is right to left and shows the next
            // photo, wrapping to the first after the last.
            if (e1.getX() - e2.getX() > 100
                    && Math.abs(velocityX) > 200) {
                viewFlipper.setInAnimation(PhotoBrowserActivity.this,
                        R.anim.left_in);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this,
                        R.anim.left_out);
                viewFlipper.showNext();
                changeTitle();
            } else if (e2.getX() - e1.getX() > 100
                    && Math.abs(velocityX) > 200) {
                // Left to right: shows the previous photo with the right-hand animations, wrapping
                // to the last photo from the first.
                viewFlipper.setInAnimation(PhotoBrowserActivity.this,
                        R.anim.right_in);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this,
                        R.anim.right_out);
                viewFlipper.showPrevious();
                changeTitle();
            }
            // The fling is reported as handled even when neither threshold is met, so short or
            // slow swipes are swallowed without changing the photo.
            return true;
        }
    }
}
