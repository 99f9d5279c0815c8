/*
 * Contract for one choice action: returnType names the action type it handles, fit matches an
 * incoming type, and doAction performs it on either web helper.
 */
package com.app.baseframework.web.choosedialog.define

import android.content.Context
import android.content.Intent
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.x5web.X5WebUtil

interface AbsChooseInterceptor {

    fun returnType(): String

    /**
     * By default a type fits only on exact, case-sensitive equality with returnType.
     */
    fun fit(type: String): Boolean {
        return type == returnType()
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil)

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil)

    /**
     * No-op by default; only interceptors that launch activities need to override it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {}
}
