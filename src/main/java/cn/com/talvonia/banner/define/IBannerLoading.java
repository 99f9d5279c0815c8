package cn.com.talvonia.banner.define;

import android.view.View;

/**
 * <pre>
 *     desc   : 轮播自定义加载视图
 * </pre>
 */
public interface IBannerLoading {

    View getLoadingView();
}
