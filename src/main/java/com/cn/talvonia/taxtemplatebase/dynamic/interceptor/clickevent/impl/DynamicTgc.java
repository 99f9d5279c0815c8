/*
 * Adds the user's token as a DZSWJ_TGC query parameter for items whose extra info has PARSER_TYPE
 * equal to tgc. doAction builds the new address from the bean's path, stores it as the visit path
 * and leaves the path itself untouched. It returns false in every case so the chain goes on.
 * parserPath places the parameter before a fragment when there is one.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * PARSER_TYPE = tgc 时在访问地址上拼接 DZSWJ_TGC 参数
 */
@Deprecated
public class DynamicTgc extends IDynamicInterceptor {
    private static final String key = "PARSER_TYPE";
    private static final String RULE = "tgc";
    public DynamicTgc(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {

        if(checkKey(extraInfo,key)) {
            String value = getKey(extraInfo,key);
            if(value.equals(RULE)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {

        if(contentBean != null) {
            try {
                // The separator follows the path: /p?a=1 with token t becomes /p?a=1&DZSWJ_TGC=t,
                // while /p becomes /p?DZSWJ_TGC=t.
                if(contentBean.getPath().contains("?")) {
                    contentBean.setVisitPath(parserPath(contentBean.getPath(), "&DZSWJ_TGC=" + UserManager.getInstance().getToken()));
                } else {
                    contentBean.setVisitPath(parserPath(contentBean.getPath(), "?DZSWJ_TGC=" + UserManager.getInstance().getToken()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //让链路继续执行，true标识中断
        return false;
    }

    /**
     * Inserts the parameter before the # when splitting gives exactly two parts, so /p#/home
     * becomes /p?DZSWJ_TGC=t#/home. With no #, several # or a trailing # (split drops the empty
     * last part) the parameter is simply appended at the end.
     */
    private String parserPath(String path,String token){

        if(path.contains("#")){
            String[] splits = path.split("#");
            if(splits.length == 2){
                return splits[0] + token + "#" + splits[1];
            }else{
                return path + token;
            }
        }else{
            return path + token;
        }
    }
}
