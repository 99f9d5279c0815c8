package cn.com.talvonia.banner.define;

import android.view.View;

/**
 * <pre>
 *     desc   : 轮播视图变化监听
 * </pre>
 */
public interface IBannerViewListener {

    /**
     * @param view 请求到的新轮播视图，null 表示无变化
     */
    void getViewByRequest(View view);

    void getViewFromDisk(View view);

    void showProgressView();
}
