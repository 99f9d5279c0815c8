package com.cn.talvonia.taxtemplatebase.common.updateapk.define;

/**
 * desc  : 检查版本更新的结果监听
 */
public interface IUpdateApkVersionListener {
    //有新版本
    void iHasNewVersion();

    //没有新版本
    void iNoNewVersion();

    //检查失败
    void iCheckFailure(String ex);

    //确认更新
    void iConfirmUpdate();

    //取消更新
    void iCancleUpdate();
}
