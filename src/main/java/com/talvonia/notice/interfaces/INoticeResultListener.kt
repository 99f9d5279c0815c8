/*
 * Receives the notice bean that was picked to be displayed.
 */
package com.talvonia.notice.interfaces

import com.talvonia.notice.bean.NoticeBean

/**
 * 取到要展示的公告时回调
 */
interface INoticeResultListener {
    fun success(noticeBean: NoticeBean)
}
