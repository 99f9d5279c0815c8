/*
 * Takes no arguments and returns nothing, so exiting is left entirely to the implementation.
 */
package cn.com.talvonia.update.define;

/*
 *description 强制更新时取消更新，由宿主退出应用
 */
public interface IForceUpdateExitListener {

    void iExitApp();
}
