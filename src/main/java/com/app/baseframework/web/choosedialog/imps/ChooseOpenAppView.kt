/*
 * Opens chooseItemBean.url in a new web activity marked as an app view. Each overload puts "url",
 * "isAppView" = true and an optional "title" into a Bundle. It then takes the activity class from
 * the X5WebEvent or WebEvent singleton, falls back to X5WebNewActivity or WebNewActivity when none
 * is set, and starts it for a result. The current page's URL is never read here.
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

class ChooseOpenAppView : AbsChooseInterceptor {
    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: X5WebUtil
    ) {
        try{
            // The cast needs an Activity because startActivityForResult is called on it. With any
            // other Context the ClassCastException lands in the empty catch, so nothing opens and
            // no error is shown.
            val aty = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            bundle.putBoolean("isAppView",true)
            // The title is added only when navTitle is not blank. For example, "  " is skipped, so
            // the new screen gets no "title" key at all rather than an empty one.
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            // When the singleton's webClass is null, the default activity is launched. Otherwise
            // the configured class receives the same extras.
            if (X5WebEvent.getInstance().webClass == null) {
                intent.setClass(aty, X5WebNewActivity::class.java)
            } else {
                intent.setClass(aty, X5WebEvent.getInstance().webClass)
            }
            // ChooseOpenView uses the same request code, 39321, so a result handler cannot tell
            // these launches apart by code alone.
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
            // This follows the X5 overload step by step, but takes the class from WebEvent and
            // falls back to WebNewActivity.
            val aty = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            bundle.putBoolean("isAppView",true)
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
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
        return "openAppView"
    }
}
