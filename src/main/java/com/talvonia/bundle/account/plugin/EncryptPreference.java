/*
 * Adds encryption to the inherited string preference store: each value is AES-encrypted with one
 * fixed class key before putString and decrypted after getString, with both paths locked on the
 * class object.
 */
package com.talvonia.bundle.account.plugin;

import com.app.baseframework.util.crypt.AESCrypt;

/**
 * 加密 存储工具
 */
public class EncryptPreference extends TaxPreferenceUtil {

	private static final String EncryptKey = "YOUR_AES_KEY_16B";

	public static synchronized void putEncryptString(String key,
			String value) {
		try {
			String encryptValue = AESCrypt.getInstance().encrypt(EncryptKey,
					value);
			putString(key, encryptValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getEncryptString(String key) {
		synchronized (EncryptPreference.class) {
			try {
				String getValue = getString(key);
				if (getValue == null) {
					return null;
				}
				String decryptValue = AESCrypt.getInstance().decrypt(
						EncryptKey, getValue);
				return decryptValue;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
