/*
 * Holds no state and serves only as a namespace for two nested callback interfaces. One is for the
 * host's title bar switching, and one is for the content's handling of cancel, complete and back.
 */
package cn.com.talvonia.dynamiclayout.page;

/**
 * 编辑页宿主（Activity）与编辑内容（Fragment）之间的事件。
 */
public class DynamicPageEditEvent {

    /**
     * 宿主实现：内容进入编辑态时回调，用于切换标题栏。
     */
    public interface StartEdit {
        void onStartEdit();
    }

    /**
     * 内容实现：宿主标题栏的取消、完成、返回。
     */
    public interface OnEdit {
        void onCancel();

        void onCompeted();

        void onBack();
    }
}
