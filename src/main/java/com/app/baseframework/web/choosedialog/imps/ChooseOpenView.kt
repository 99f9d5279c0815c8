/*
 * Opens chooseItemBean.url in a new web activity, like ChooseOpenAppView but without the
 * "isAppView" extra. Each overload bundles "url" plus "title" when navTitle is not blank. It
 * chooses the activity class from the X5WebEvent or WebEvent singleton, or X5WebNewActivity or
 * WebNewActivity when that class is null, and starts it for a result. returnType gives the key
 * "openView".
 */
package com.app.baseframework.web.choosedialog.imps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebEvent
import com.app.baseframework.web.WebNewActivity
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebEvent
import com.app.baseframework.web.x5web.X5WebNewActivity
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseOpenView : AbsChooseInterceptor {

    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: X5WebUtil
    ) {
        try{
            // Any exception, such as a failed cast when context is not an Activity, is swallowed
            // by the empty catch and nothing is launched.
            val aty = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            // A blank title such as "" or "  " is left out, so the target screen sees no "title"
            // key.
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            if (X5WebEvent.getInstance().webClass == null) {
                intent.setClass(aty, X5WebNewActivity::class.java)
            } else {
                intent.setClass(aty, X5WebEvent.getInstance().webClass)
            }
            // 39321 is the same request code that ChooseOpenAppView passes.
            aty.startActivityForResult(intent, 39321)
        } catch (e: Exception) {
        }
    }

    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: WebUtil
    ) {
        try{
            val aty = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            // Plain-WebView path: the class comes from WebEvent, and WebNewActivity is used when
            // none is registered.
            if (WebEvent.getInstance().webClass == null) {
                intent.setClass(aty, WebNewActivity::class.java)
            } else {
                intent.setClass(aty, WebEvent.getInstance().webClass)
            }
            aty.startActivityForResult(intent, 39321)
        } catch (e: Exception) {
        }
    }

    override fun returnType(): String {
        return "openView"
    }
}
