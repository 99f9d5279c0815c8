/*
 * Callback pair for the two title-bar actions of the edit page. Each method receives the button
 * view that was tapped.
 */
package cn.com.talvonia.dynamiclayout.page;

import android.view.View;

/**
 * 九宫格编辑布局监听：编辑页标题栏的取消、完成按钮被点击后回调，参数为被点击的按钮。
 */
public interface DynamicEditActionListener {

    void onCancel(View view);

    void onComplete(View view);
}
