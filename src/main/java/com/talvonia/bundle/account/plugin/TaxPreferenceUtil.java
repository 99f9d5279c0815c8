package com.talvonia.bundle.account.plugin;

import com.app.baseframework.util.PreferencesUtil;

/**
 * 账号模块的 SharedPreferences 存取，静态 putString/getString 沿用 PreferencesUtil（getString 没有保存过时返回null）
 */
public class TaxPreferenceUtil extends PreferencesUtil {
}
