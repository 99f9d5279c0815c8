/*
 * Holds one notice record: two ids, an optional title, content and link, integer flags, and a
 * version range kept as strings.
 */
package com.talvonia.notice.bean

data class NoticeBean(
    var inforId: String,
    var projectId: String,
    var title: String?,
    var content: String?,
    var url: String?,
    var browser: Int,//是否是浏览器
    var platform: Int,//是安卓还是苹果
    var popup: Int,//是否是弹窗
    var minVersion: String,
    var maxVersion: String,
    var enable: Int//是否通知
)
