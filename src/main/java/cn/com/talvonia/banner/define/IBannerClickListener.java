package cn.com.talvonia.banner.define;

import android.view.View;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * <pre>
 *     desc   : 轮播点击监听
 * </pre>
 */
public interface IBannerClickListener {

    /**
     * @return true 已处理，不再执行默认跳转
     */
    boolean onClick(View v, BannerLayoutContentBean layoutContentBean);
}
