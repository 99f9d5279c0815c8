package cn.com.talvonia.dynamiclayout;

import android.view.View;

/**
 * <pre>
 *     desc   : 动态布局自定义加载视图
 * </pre>
 */
public interface IDynamicLoading {

    View getLoadingView();
}
