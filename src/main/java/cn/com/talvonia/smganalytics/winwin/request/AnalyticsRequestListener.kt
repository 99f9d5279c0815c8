package cn.com.talvonia.smganalytics.winwin.request

import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinNewBean

import com.app.baseframework.net.NetRequest

/**
 * 统计请求监听，发送前可修改或替换请求对象
 */
interface AnalyticsRequestListener {

    /**
     * @param netRequest 已组装好的请求
     * @param analytics17WinNewBean 本次上报的数据
     * @return 实际发送的请求
     */
    fun onRequest(netRequest: NetRequest, analytics17WinNewBean: Analytics17WinNewBean): NetRequest
}
