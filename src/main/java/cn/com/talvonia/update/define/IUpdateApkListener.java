/*
 * iConfirmUpdate is given the isWifiAutoDownload flag; iCancleUpdate takes no arguments.
 */
package cn.com.talvonia.update.define;

/*
 *description 更新弹窗按钮的回调，返回true时拦截默认的更新处理
 */
public interface IUpdateApkListener {

    boolean iConfirmUpdate(boolean isWifiAutoDownload);

    boolean iCancleUpdate();
}
