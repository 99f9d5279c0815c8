/*
 * Holds one process-wide set of three optional banner hooks: a custom loading view, a click
 * listener and a native-page mapping listener. Callers register them once through the setters and
 * banner code reads them back through the getters. Each getter returns null until its setter has
 * been called. The fields are plain, so the last value set wins.
 */
package cn.com.talvonia.banner;

import cn.com.talvonia.banner.define.IBannerClickListener;
import cn.com.talvonia.banner.define.IBannerLoading;
import cn.com.talvonia.banner.define.IBannerNativeMappingListener;

/**
 * <pre>
 *     desc   : 轮播全局事件管理
 * </pre>
 */
public class BannerEvent {

    private IBannerLoading bannerLoading;

    private IBannerClickListener bannerClickListener;

    private IBannerNativeMappingListener bannerNativeMappingListener;

    /**
     * The holder class is initialised on the first call here, so the single instance is built
     * lazily, and JVM class initialisation builds it only once.
     */
    public static BannerEvent getInstance() {
        return SingletonHolder.bannerEvent;
    }

    private BannerEvent() {
    }

    /**
     * Holder idiom: the nested class is not loaded until getInstance touches it.
     */
    private static class SingletonHolder {
        private static final BannerEvent bannerEvent = new BannerEvent();
    }

    public IBannerLoading getBannerLoading() {
        return bannerLoading;
    }

    public void setBannerLoading(IBannerLoading bannerLoading) {
        this.bannerLoading = bannerLoading;
    }

    public IBannerClickListener getBannerClickListener() {
        return bannerClickListener;
    }

    public void setBannerClickListener(IBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public IBannerNativeMappingListener getBannerNativeMappingListener() {
        return bannerNativeMappingListener;
    }

    public void setBannerNativeMappingListener(IBannerNativeMappingListener bannerNativeMappingListener) {
        this.bannerNativeMappingListener = bannerNativeMappingListener;
    }
}
