/*
 * Callback through which an updated BlockInfo is handed to a listener.
 */
package cn.com.talvonia.smgoptimusprime.kit.blockmonitor.core;

import cn.com.talvonia.smgoptimusprime.kit.blockmonitor.bean.BlockInfo;

public interface OnBlockInfoUpdateListener {
    void onBlockInfoUpdate(BlockInfo info);
}
