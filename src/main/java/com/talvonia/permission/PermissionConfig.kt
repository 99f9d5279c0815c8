/*
 * Holds global tip settings: two optional callbacks and two show flags. Each is set through a
 * chained setter that returns this same instance.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.ApplyReasonCallBack
import com.talvonia.permission.callback.RequestBeforeCallBack
import java.io.Serializable

class PermissionConfig : Serializable {
    /**
     * PermissionActivity reads this when a request is denied, but only if tips are enabled.
     */
    internal var applyReasonCallBack: ApplyReasonCallBack? = null
    /**
     * PermissionActivity reads this before the first system request.
     */
    internal var requestBeforeCallBack: RequestBeforeCallBack? = null
    internal var isShowTip: Boolean = true
    internal var isShowTipBefore: Boolean = true

    fun setApplyReasonCallBack(applyReasonCallBack: ApplyReasonCallBack?): PermissionConfig {
        this.applyReasonCallBack = applyReasonCallBack
        return this
    }

    fun setRequestBeforeCallBack(requestBeforeCallBack: RequestBeforeCallBack?): PermissionConfig {
        this.requestBeforeCallBack = requestBeforeCallBack
        return this
    }

    fun setShowTip(isShowTip: Boolean): PermissionConfig {
        this.isShowTip = isShowTip
        return this
    }

    fun setShowTipBefore(isShowTipBefore: Boolean): PermissionConfig {
        this.isShowTipBefore = isShowTipBefore
        return this
    }
}
