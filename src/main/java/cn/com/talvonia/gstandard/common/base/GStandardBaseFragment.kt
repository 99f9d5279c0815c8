/*
 * Base fragment that gives shared handling for toasts, alert dialogs and the loading dialog. The
 * host Activity is captured on attach and used to build both dialogs. The progress dialog is
 * created on the first loading request and dismissed when the fragment is destroyed.
 */
package cn.com.talvonia.gstandard.common.base

import android.app.Activity
import android.content.Context
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

/**
 * 综合服务基类
 */
open class GStandardBaseFragment : AppBaseFragment() {
    /**
     * activity
     */
    private var activity: Activity? = null
    /**
     * progressDialog
     */
    private var progressDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the attaching context is not an Activity.
        activity = context as Activity
    }

    /**
     * show toast
     *
     * @param obj obj
     */
    override fun iShowToast(obj: Any?) {
        if (obj == null) return

        // Only non-empty strings and Int values are shown. Any other type is silently ignored.
        if (obj is String) {
            if (StringUtil.isEmpty(obj)) return
            ToastTools.showToast(obj.toString())
        } else if (obj is Int){
            ToastTools.showToast(obj)
        }
    }

    /**
     * show dialog
     *
     * @param any any
     */
    override fun iShowDialog(any: Any?) {
        super.iShowDialog(any)
        if (any == null) return
        // A non-string value is shown by its toString text. Empty text shows no dialog.
        var msg = if (any !is String) any.toString() else any
        if (StringUtil.isEmpty(msg)) return
        TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
                .setTitle("提示")
                .setContent(msg)
                .setConfrimText("确定")
                .show()
    }

    /**
     * show loading
     *
     * @param isShow isShow
     */
    override fun iShowLoading(isShow: Boolean) {
        if (progressDialog == null) {
            // If activity is still null, no dialog is built and the call does nothing.
            if (activity != null) {
                progressDialog = ProgressDialog(activity)
            }
        }
        progressDialog?.apply {
            if (isShow) {
                show()
            } else {
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog that is still showing, so it does not outlive the fragment.
        progressDialog?.dismiss()
    }
}
