/*
 * Receives an activity result together with the key the callback was stored under.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.callback

import android.content.Intent

/**
 * SMGRouter 回调 Callback
 */
interface SmgRouterArCallback {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, typeFrom: String)


}
