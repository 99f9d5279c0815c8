package cn.com.talvonia.dynamiclayout.page;

import android.content.Context;

/**
 * 编辑态下选中个数到达边界时的监听。返回true表示已自行处理，编辑页不再弹出默认提示。
 */
public interface DynamicEditNumLimitListener {

    /**
     * 删除时已到最少个数
     *
     * @param minNum 最少个数
     */
    boolean onEditMinNum(Context context, int minNum);

    /**
     * 添加时已到最多个数
     *
     * @param maxNum 最多个数
     */
    boolean onEditMaxNum(Context context, int maxNum);
}
