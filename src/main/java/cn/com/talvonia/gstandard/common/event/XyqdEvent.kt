package cn.com.talvonia.gstandard.common.event

/**
 * 功能说明
 * 协议签订（已阅读）事件
 */
class XyqdEvent {
    /**
     * 协议代码
     */
    var xyDm: String? = null

    /**
     * 协议uuid
     */
    var xyUuid: String? = null
}
