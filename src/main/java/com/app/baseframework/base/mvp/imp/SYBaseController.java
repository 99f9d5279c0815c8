package com.app.baseframework.base.mvp.imp;

import android.content.Intent;
import android.os.Bundle;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * Base controller: a controller that needs no launch extras or results leaves these as they are;
 * the others override them.
 */
public abstract class SYBaseController implements ICtrlBase {

    @Override
    public void iStartParserBundle(Bundle bundle) {
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
    }
}
