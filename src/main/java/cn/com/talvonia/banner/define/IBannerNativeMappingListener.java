package cn.com.talvonia.banner.define;

import android.content.Context;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * <pre>
 *     desc   : 轮播原生页面映射
 * </pre>
 */
public interface IBannerNativeMappingListener {

    /**
     * @return true 已打开对应原生页面，否则按类名打开
     */
    boolean startActivity(Context context, BannerLayoutContentBean layoutContentBean);
}
