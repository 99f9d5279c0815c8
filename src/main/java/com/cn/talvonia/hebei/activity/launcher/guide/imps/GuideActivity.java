/*
 * Shows a full-screen, swipeable sequence of guide images passed in through the launch intent,
 * with a row of page dots and an enter button that appears on the last page. Page changes come
 * back through onPageSelected, which moves the selected dot and fades the button in or out.
 * imagePointList is the shared state that both the dot and the button logic index by page.
 * Pressing the button hands off to CtrlGuideImp, which either opens MainActivity or asks the user
 * to wait. The screen closes itself on a FinishLauncherEvent, and Back ends the whole process.
 */
package com.cn.talvonia.hebei.activity.launcher.guide.imps;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import cn.com.talvonia.gstandard.common.view.viewpager.ViewPageAdapter;
import com.bumptech.glide.Glide;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.launcher.bean.LauncherDataBean;
import com.cn.talvonia.hebei.activity.launcher.guide.define.ICtrlGuide;
import com.cn.talvonia.hebei.activity.launcher.guide.define.IViewGuide;
import com.cn.talvonia.hebei.activity.main.MainActivity;
import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@ActivityFinder(R.layout.activity_guide_app)
public class GuideActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, IViewGuide {

    @ViewFinder(R.id.vp_guide)
    private ViewPager vp_guide;

    @ViewFinder(R.id.ll_point)
    private LinearLayout ll_point;

    @ViewFinder(R.id.btn_enter)
    private Button btn_enter;

    //保存小圆点
    private List<ImageView> imagePointList = new ArrayList<>();

    private ViewPagerFragmentAdapter adapter = null;
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Passes this activity as the view while fields are still being initialised; CtrlGuideImp only
     * stores the reference, so no view callbacks run this early.
     */
    private ICtrlGuide mCtrl = new CtrlGuideImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置透明状态栏
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent,false);
        //去掉状态栏全屏幕显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry extras holding a LauncherDataBean under KEY_LAUNCHER_GUIDE_DATA;
        // without them this line throws.
        LauncherDataBean launcherDataBean = (LauncherDataBean) getIntent().getExtras().getSerializable("KEY_LAUNCHER_GUIDE_DATA");
        List<String> imageList = launcherDataBean.getImageList();
        String closeButtonTitle = launcherDataBean.getCloseButtonTitle();

        initViewPager(imageList);
        // Dots must be built before the enter button, because initEnterButton reads
        // imagePointList's size to decide initial visibility.
        initBottomPoints(imageList.size());
        initEnterButton(closeButtonTitle);
    }

    private void initViewPager(List<String> imageList) {
        List<ImageView> ivList = getIvList(imageList);
        vp_guide.setAdapter(new ViewPageAdapter(ivList, false));
        vp_guide.setOnPageChangeListener(this);
    }

    private List<ImageView> getIvList(List<String> imageList) {
        List<ImageView> ivList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            // One ImageView per URL; Glide loads each image asynchronously and centre-crops it to
            // fill the view.
            final ImageView iv = new ImageView(this);
            //使控件充满窗口
            Glide.with(this).load(imageList.get(i)).centerCrop().into(iv);
            // View ids equal the page index, 0 to size-1.
            iv.setId(i);
            ivList.add(iv);
        }
        return ivList;
    }

    private void initBottomPoints(int size) {
        // The first dot starts selected to match page 0, which the pager shows first.
        for (int i = 0; i < size; i++) {
            //把小圆点加入LinearLayout中
            ImageView ivPoint = new ImageView(this);
            if (i == 0) {
                ivPoint.setImageResource(R.drawable.selected_point);
            } else {
                ivPoint.setImageResource(R.drawable.not_selected_point);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins are in pixels, giving a 10-pixel gap between neighbouring dots.
            params.leftMargin = 5;
            params.rightMargin = 5;

            ll_point.addView(ivPoint, params);
            imagePointList.add(ivPoint);
        }
    }

    private void changePoint(int position) {
        // Repaints every dot on each page change so that only the one at position is selected; a
        // position past the list leaves none selected.
        for (int i = 0; i < imagePointList.size(); i++) {
            if (i == position) {
                imagePointList.get(i).setImageResource(R.drawable.selected_point);
            } else {
                imagePointList.get(i).setImageResource(R.drawable.not_selected_point);
            }
        }
    }

    private void initEnterButton(String closeButtonTitle) {
        // The button starts hidden unless there is a single page, and onPageSelected reveals it on
        // the last page. With a blank title the layout's own text stays.
        btn_enter.setVisibility(imagePointList.size() == 1 ? View.VISIBLE : View.GONE);

        if (StringUtil.isNotBlank(closeButtonTitle)) {
            btn_enter.setText(closeButtonTitle);
        }
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtrl.iConfirmEnter();
            }
        });
    }

    //------------------------------------- 以下为View层接口实现 -------------------------------------

    @Override
    public void openMainPage() {
        openActivity(AcSwitchBean.obtain().addActivity(MainActivity.class).setCloseFront(true));
    }

    //------------------------------------- 以下为View层回调接口 -------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changePoint(position);
        // With 4 pages, selecting index 3 fades the button in, and index 2 fades it out only if it
        // is shown. Indices 0 and 1 leave it as it is.
        if (position == imagePointList.size() - 1) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_visible);
            btn_enter.setAnimation(animation);

            btn_enter.setVisibility(View.VISIBLE);
        } else if (imagePointList.size() >= 2 && position == imagePointList.size() - 2) {
            // Skipping the fade when the button is already hidden avoids playing a fade-out on an
            // invisible view.
            if (!btn_enter.isShown()) {
                return;
            }

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_invisible);
            btn_enter.setAnimation(animation);

            btn_enter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Finishes, runs the application exit hook, then kills the process, so nothing else in the
        // app keeps running after Back here.
        finish();
        BaseApplication.onExitApplication();
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
        //System.exit(0)和android.os.Process.killProcess(android.os.Process.myPid())效果类似
        System.exit(0);

    }

    //---------------------------------------- EventBus响应函数 -----------------------------------------

    @Subscriber
    public void handleFinishLauncherEvent(FinishLauncherEvent event){
        // MainActivity posts FinishLauncherEvent from its onCreate, so this closes the guide once
        // the main screen exists.
        finish();
    }

    @Subscriber
    public void handleTokenExpireEvent(TokenExpireEvent event){
    }

}
