/*
 * Demo main screen that reuses the standard main activity and switches on its update check by
 * returning true from the enable hook.
 */
package cn.com.talvonia.gstandard.demo.activity.main

import android.os.Bundle

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager

class MainDemoActivity : MainStandardActivity(), GStandardUpdateManager.ICheckUpdateListener {

    override fun isStandardUpdateEnable(): Boolean {
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
