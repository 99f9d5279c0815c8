/*
 * Callback that receives the ChooseItemBean of the option the user clicked.
 */
package com.app.baseframework.web.choosedialog.define

import com.app.baseframework.web.choosedialog.bean.ChooseItemBean

/**
 * 选项点击事件
 */
interface ChooseItemClickListener {
    fun onClick(itemBean: ChooseItemBean)
}
