/*
 * Sets the contract for one permission request: the setters configure tips, result callbacks and
 * automatic scheduling, and each returns the feature for chaining.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

interface PermissionFeature {
    /**
     * Called last, once the chained setters have configured the request.
     */
    fun request()

    fun showTipBefore(isShowTipBefore: Boolean): PermissionFeature
    fun setTipBefore(tipInfoBefore: TipInfo?): PermissionFeature
    fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature
    fun showTip(isShowTip: Boolean): PermissionFeature
    fun setTip(tipInfo: TipInfo?): PermissionFeature
    fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature
    fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature
}
