/*
 * Adapts banner items to the generic image pager. It reduces the list of banner items to their
 * image URLs, in list order, and passes them to the base constructor.
 */
package cn.com.talvonia.banner.viewpager;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.gstandard.common.view.viewpager.OnPageScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 轮播图ViewPager，即gstandard的ViewPagerFactory，页卡为各轮播项的imageURL
 * </pre>
 */
public class ViewPagerFactory extends cn.com.talvonia.gstandard.common.view.viewpager.ViewPagerFactory {

    public ViewPagerFactory(ViewPager vPager, List<BannerLayoutContentBean> layoutContentBeans, LinearLayout llPoint,
                            OnPageScrollListener onPageScrollListener) {
        // The URL list has to exist before super runs, so it is built by a static helper.
        super(vPager, getImageUrls(layoutContentBeans), llPoint, onPageScrollListener);
    }

    private static List<String> getImageUrls(List<BannerLayoutContentBean> layoutContentBeans) {
        List<String> urls = new ArrayList<>();
        // The input must be non-null. The output keeps the input order, so page i shows the image
        // of item i.
        for (BannerLayoutContentBean layoutContentBean : layoutContentBeans) {
            urls.add(layoutContentBean.getImageURL());
        }
        return urls;
    }
}
