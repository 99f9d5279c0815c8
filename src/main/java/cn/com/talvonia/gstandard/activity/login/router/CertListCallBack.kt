/*
 * Callback contract for showing a certificate list, adding a success method to the loading and
 * login helper interfaces.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.common.net.parser.bean.CertInfoBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoadingCallBack
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginHelper

import java.util.ArrayList

interface CertListCallBack : IStandardLoadingCallBack, IStandardLoginHelper {
    /**
     * @function 显示证书列表回调接口
     */
    fun onSuccess(certInfoList: ArrayList<CertInfoBean>?)
}
