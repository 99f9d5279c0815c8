/*
 * Each method receives the affected environment as an EnvConfigBean.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;

/**
 * 切换/重置环境后的回调；返回 true 表示已自行处理，不再关闭 App
 */
public interface ChangeEnvCallback {

    boolean onChangeEnv(EnvConfigBean changeEnvItem);

    boolean onResetEnv(EnvConfigBean changeEnvItem);
}
