package com.app.baseframework.base.mvp.define;

import android.content.Intent;
import android.os.Bundle;

/**
 * MVP 控制层基础接口
 */
public interface ICtrlBase {

    /**
     * 解析页面启动参数
     */
    void iStartParserBundle(Bundle bundle);

    /**
     * 解析页面返回结果（onActivityResult）
     */
    void iStartParserResult(int requestCode, int resultCode, Intent data);
}
