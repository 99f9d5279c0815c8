/*
 * Encrypts and decrypts UTF-8 text through a shared AchieveAESCrypt helper. It derives the key
 * from a seed string at the chosen key size and carries ciphertext as Base64 text.
 */
package com.app.baseframework.net.crypt;

import com.app.baseframework.util.crypt.AchieveAESCrypt;
import com.app.baseframework.util.crypt.Base64;

public class AESCrypt {

    public int ENCRYPT_BITS = 128;

    private static class AESCryptHolder {
        public static final AESCrypt mInstance = new AESCrypt();
    }

    private AchieveAESCrypt mAchieveAESCrypt;

    public AESCrypt() {
        mAchieveAESCrypt = new AchieveAESCrypt();
    }

    public static AESCrypt getInstance() {
        return AESCryptHolder.mInstance;
    }

    public void setEncryptBits(int encryptBits) {
        // Only 128, 192 and 256 are accepted; any other value is ignored and the current size
        // stays.
        if (encryptBits == 256 || encryptBits == 192 || encryptBits == 128) {
            ENCRYPT_BITS = encryptBits;
        }
    }

    public String encrypt(String seed, String str) throws Exception {
        byte raw[] = mAchieveAESCrypt.getEncodedKey(seed.getBytes("utf-8"), ENCRYPT_BITS);
        byte result[] = mAchieveAESCrypt.encrypting(raw, str.getBytes("utf-8"), true);
        return Base64.encodeBytes(result);
    }

    public String decrypt(String seed, String str) throws Exception {
        byte raw[] = mAchieveAESCrypt.getEncodedKey(seed.getBytes("utf-8"), ENCRYPT_BITS);
        // Reverses encrypt: the Base64 text becomes bytes again and is decrypted with a key
        // derived from the same seed and size.
        byte encrypted[] = Base64.decode(str);
        byte result[] = mAchieveAESCrypt.decrypting(raw, encrypted, true);
        return new String(result, "utf-8");
    }
}
