/*
 * Declares the paired success and failure callbacks that the login controller implements for
 * ticket, key, role list, code, login and push tag results. Both SMS and image codes report errors
 * through iLoginCodeFailure. Image-code success has no failure of its own.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.define;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.net.parser.bean.TgcOutLoginBean;

import java.util.ArrayList;

public interface IPresenterLogin {

    public void iLoginRoleListSuccess(ArrayList<StandardRoleBean> loginRoleList);

    public void iLoginRoleListFailure(String msg);

    /**
     * The shown controller calls this itself with a captcha URL it builds. No network reply for
     * the image is involved.
     */
    public void iImageCodeSuccess(String imageUrl);

    public void iSmsCodeSuccess();

    public void iLoginCodeFailure(String msg);

    public void iLoginSuccess(SSLoginParserBean sslogin);

    public void iLoginFailure(String msg);

    public void iOutLoginTgcSuccess(TgcOutLoginBean tgcOutLoginBean);

    public void iOutLoginTgcFailure(String msg);

    public void iPushTagSuccess(Object object);

    public void iPushTagFailure(String msg);

    public void iRsaPublicKeySuccess(RsaPublicKeyBean rsaPublicKeyBean);

    public void iRsaPublicKeyFailure(String msg);

}
