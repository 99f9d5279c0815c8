/*
 * Holds the options that every permission request builder shares and freezes them into a Task.
 * Each setter stores its value and returns the same instance, so calls can be chained. Subclasses
 * call buildTask inside request(). Values are read at that moment, so changes made afterwards do
 * not reach the queued task. When SmgPermission.permissionConfig is present, it supplies the
 * starting values of both tip flags.
 */
package com.talvonia.permission.request

import android.content.Context

import com.talvonia.permission.PermissionFeature
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.Task
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

/**
 * 权限请求基类
 */
abstract class BaseRequest(protected val context: Context) : PermissionFeature , CheckerCallBack{

    private var autoScheduleNext: Boolean
    private var isShowTip: Boolean
    private var isShowTipBefore: Boolean
    private var tipInfo: TipInfo? = null
    private var tipInfoBefore: TipInfo? = null
    private var grantedCallBack: GrantedCallBack? = null
    private var deniedCallBack: DeniedCallBack? = null

    /**
     * Without a global config, both tip flags default to true. Auto scheduling always starts
     * enabled, whatever the config says.
     */
    init {
        this.isShowTip = if (SmgPermission.permissionConfig != null) SmgPermission.permissionConfig!!.isShowTip else true
        this.isShowTipBefore = if (SmgPermission.permissionConfig != null) SmgPermission.permissionConfig!!.isShowTipBefore else true
        this.autoScheduleNext = true
    }

    override fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature {
        this.deniedCallBack = deniedCallBack
        return this
    }

    override fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature {
        this.grantedCallBack = grantedCallBack
        return this
    }

    override fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature {
        this.autoScheduleNext = autoScheduleNext
        return this
    }

    override fun showTip(isShowTip: Boolean): PermissionFeature {
        this.isShowTip = isShowTip
        return this
    }

    override fun showTipBefore(isShowTipBefore: Boolean): PermissionFeature {
        this.isShowTipBefore = isShowTipBefore
        return this
    }

    override fun setTip(tipInfo: TipInfo?): PermissionFeature {
        this.tipInfo = tipInfo
        return this
    }

    override fun setTipBefore(tipInfoBefore: TipInfo?): PermissionFeature {
        this.tipInfoBefore = tipInfoBefore
        return this
    }

    /**
     * The last argument is this instance as a CheckerCallBack, so the task holds the subclass's
     * checker. The tip infos and callbacks may still be null here if their setters were never
     * called.
     */
    protected fun buildTask(requestType: Int, permission: Array<String>): Task {
        return Task(context, tipInfo, tipInfoBefore, permission, isShowTip, isShowTipBefore, grantedCallBack, deniedCallBack
                , requestType, autoScheduleNext,this)
    }
}
