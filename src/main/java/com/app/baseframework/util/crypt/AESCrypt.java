/*
 * Encrypts and decrypts strings with a password through one shared instance. The password's UTF-8
 * bytes become a key of ENCRYPT_BITS bits, AchieveAESCrypt does the cipher work, and the
 * ciphertext travels as Base64 text. Decrypt mirrors encrypt, so a value is read back with the
 * same password, key size and isDeviation flag it was written with.
 */
package com.app.baseframework.util.crypt;

/**
 * AES加密解密的帮助类
 * 
 * 加密强度: 128, 192, 256
 * 
 */
public class AESCrypt {
	/**
	 * Shared by every caller of getInstance, so changing it affects all later encrypt and decrypt
	 * calls.
	 */
	public int ENCRYPT_BITS = 128;
	
	/**
	 * The holder class is loaded only on the first getInstance call, and JVM class initialization
	 * creates the single instance exactly once.
	 */
	private static class AESCryptHolder {
		public static final AESCrypt mInstance = new AESCrypt();
	}
	
	private AchieveAESCrypt mAchieveAESCrypt = new AchieveAESCrypt();
	
	public static AESCrypt getInstance() {
		return AESCryptHolder.mInstance;
	}
	
	/**
	 * 数值只能是[128,192,256]的其中1个
	 * 
	 * @param encryptBits
	 */
	public void setEncryptBits(int encryptBits) {
		// Any other value is ignored and the previous size kept, e.g. 100 leaves 128 in place.
		if (encryptBits == 256 || encryptBits == 192 || encryptBits == 128) {
			ENCRYPT_BITS = encryptBits;
		}
	}
	
	/**
	 * 加密
	 * 
	 * @param strPassword 密码
	 * @param strCleartext 明文
	 */
	public String encrypt(String strPassword, String strCleartext) throws Exception {
		// Defaults isDeviation to true, matching the default used by decrypt(String, String).
		return this.encrypt(strPassword, strCleartext, true);
	}
	
	/**
	 * 加密
	 * 
	 * @param strPassword 密码
	 * @param strCleartext 明文
	 * @param isDeviation
	 */
	public String encrypt(String strPassword, String strCleartext, boolean isDeviation)
			throws Exception {
		byte[] byteKeyPass = mAchieveAESCrypt.getEncodedKey(strPassword.getBytes("utf-8"), ENCRYPT_BITS);
		byte[] byteEncrypting = mAchieveAESCrypt.encrypting(byteKeyPass, strCleartext.getBytes("utf-8"), isDeviation);
		return Base64.encodeBytes(byteEncrypting);
	}

	/**
	 * 解密
	 * 
	 * @param strPassword 密码
	 * @param strEncrypted 密文
	 */
	public String decrypt(String strPassword, String strEncrypted) throws Exception {
		return this.decrypt(strPassword, strEncrypted, true);
	}
	
	/**
	 * 解密
	 * 
	 * @param strPassword 密码
	 * @param strEncrypted 密文
	 * @param isDeviation
	 */
	public String decrypt(String strPassword, String strEncrypted, boolean isDeviation)
			throws Exception {
		byte[] byteKeyPass = mAchieveAESCrypt.getEncodedKey(strPassword.getBytes("utf-8"), ENCRYPT_BITS);
		byte[] byteEncrypting = Base64.decode(strEncrypted);
		byte[] byteCleartext = mAchieveAESCrypt.decrypting(byteKeyPass, byteEncrypting, isDeviation);
		String strReturn = new String(byteCleartext, "utf-8");
		return strReturn;
	}
}
