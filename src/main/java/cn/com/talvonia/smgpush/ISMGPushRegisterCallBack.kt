package cn.com.talvonia.smgpush

/**
 * 推送注册结果回调
 */
interface ISMGPushRegisterCallBack {
    /**
     * 注册成功
     * @param deviceToken 设备推送标识
     */
    fun iSuccess(deviceToken: String)

    /**
     * 注册失败
     * @param code 错误码
     * @param msg 错误信息
     */
    fun iFailure(code: String?, msg: String?)
}
