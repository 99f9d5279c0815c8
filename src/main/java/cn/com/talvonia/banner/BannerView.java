/*
 * Renders one banner layout as a RelativeLayout holding an inflated image pager with a row of
 * indicator points, and handles taps on the images. initView sorts the content list, sizes the
 * pager and hands both to ViewPagerFactory, which calls onSelectItemImage with the tapped
 * position. A tap goes either to a listener registered in BannerEvent or to a web page or activity
 * named by the item's link.
 */
package cn.com.talvonia.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.bean.BannerLayoutBean;
import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.viewpager.ViewPagerFactory;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebNewActivity;

import java.util.Collections;
import java.util.List;

public class BannerView extends RelativeLayout implements ViewPagerFactory.OnSelectItemListener {
    private Context context;
    // 自定义的轮播图资源
    private List<BannerLayoutContentBean> layoutContentBeens;
    // 自定义轮播图的资源
    private View contentView;
    private BannerLayoutBean layoutBean;

    public BannerView(Context context, BannerLayoutBean layoutBean) {
        super(context);
        init(context, layoutBean);
    }

    /**
     * @Description 初始化基本内容
     */
    private void init(Context context, BannerLayoutBean layoutBean) {
        this.context = context;
        this.layoutBean = layoutBean;
        // This list is the bean's own list, so the sort in initView reorders it in place.
        this.layoutContentBeens = layoutBean.getBannerData();
        initView(context);

    }

    /**
     * @Description 加载布局资源
     */
    private void initView(Context context) {
        // Sorted by the beans' natural order before ViewPagerFactory receives the list, so the
        // positions passed to onSelectItemImage index this sorted order.
        Collections.sort(layoutContentBeens);
        // 使用自定义的布局文件作为轮播图
        contentView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);

        // 轮播图核心view
        ViewPager vpAd = (ViewPager) contentView.findViewById(R.id.vp_banner_ad);
        ViewGroup vgAdPoint = (ViewGroup) contentView.findViewById(R.id.linear_banner_point);
        // 高度为屏幕宽度的一半
        vpAd.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((Activity) context)
                .getWindowManager().getDefaultDisplay().getWidth() / 2));
        ViewPagerFactory adFactory = new ViewPagerFactory(vpAd, layoutContentBeens, (LinearLayout) vgAdPoint, null);

        adFactory.setViewPager(true, R.drawable.default_loading_icon,layoutBean.getImageShowTime());
        adFactory.setOnSelectItemListener(this);
        addView(contentView);

    }

    @Override
    public void onSelectItemImage(View view, int position) {
        BannerLayoutContentBean layoutContentBean = layoutContentBeens.get(position);
        // A BannerEvent click listener that returns true consumes the tap, and nothing is
        // launched.
        if (BannerEvent.getInstance().getBannerClickListener() != null && BannerEvent.getInstance().getBannerClickListener().onClick(view, layoutContentBean))
            return;

        StringUtil.isEmpty(layoutContentBean.getVisitPath());
        String gotoPath = layoutContentBean.getImageLinkURL();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!StringUtil.isBlank(gotoPath)) {

            if (gotoPath.contains("http")) {
                // 网页跳转
                bundle.putString("url", gotoPath);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);
            } else if (gotoPath.contains("htm")) {
                // 网页跳转
                bundle.putString("url", "file:///android_asset/" + gotoPath);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);
            } else {
                // 原生navtive跳转
                boolean value = false;
                // The BannerEvent native-mapping listener gets the first chance. Otherwise the
                // link is loaded as a class name and started as an activity; an unknown name
                // throws ClassNotFoundException, which is caught and printed.
                try {
                    if (BannerEvent.getInstance().getBannerNativeMappingListener() != null) {
                        value = BannerEvent.getInstance().getBannerNativeMappingListener().startActivity(context, layoutContentBean);
                    }
                    if (!value) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, Class.forName(gotoPath));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
