/*
 * Requests runtime permissions through SmgPermission and reduces the result to two callbacks:
 * passPermissons when everything is granted, forbitPermissons when something is denied. The lazily
 * created singleton keeps no state between requests.
 */
package com.cn.talvonia.taxtemplatebase.common.tools;

import android.app.Activity;

import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.DeniedCallBack;
import com.talvonia.permission.callback.GrantedCallBack;

/**
 * desc  : 运行时权限检查，全部授予回调passPermissons，否则回调forbitPermissons（经SmgPermission组件申请）
 */
public class TaxPermissionsUtils {

    private static TaxPermissionsUtils mInstance;

    public static synchronized TaxPermissionsUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TaxPermissionsUtils();
        }
        return mInstance;
    }

    /**
     * Each call builds a fresh request, so concurrent checks do not share callbacks.
     */
    public void chekPermissions(Activity activity, String[] permissions, final IPermissionsResult permissionsResult) {
        SmgPermission.with(activity).runTime().needRequestPermissions(permissions)
                .onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        permissionsResult.passPermissons();
                    }
                })
                .onDenied(new DeniedCallBack() {
                    @Override
                    public void denied(String[] deniedPermissions) {
                        // The denied permission names are dropped; the callback learns only that
                        // something was denied, not which permissions.
                        permissionsResult.forbitPermissons();
                    }
                }).request();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
