/*
 * Encrypts and decrypts byte arrays with AES, using CBC with an IV taken from the key, or ECB
 * without one. Callers first derive a key of the wanted size with getEncodedKey. They then pass
 * that key and the same isDeviation flag in both directions, because data encrypted in one mode
 * cannot be decrypted in the other.
 */
package com.app.baseframework.util.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密的实现（PKCS5Padding）
 * <pre>
 * 密钥：密码的字节，截取或用0补齐到 加密强度/8 个字节（128位时16字节的密码原样作为密钥）
 * isDeviation为true：AES/CBC/PKCS5Padding，偏移量(IV)为密钥的前16个字节
 * isDeviation为false：AES/ECB/PKCS5Padding，没有偏移量
 * </pre>
 */
public class AchieveAESCrypt {

    private static final String AES = "AES";
    private static final String CBC = "AES/CBC/PKCS5Padding";
    private static final String ECB = "AES/ECB/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 由密码字节得到encryptBits位的密钥
     */
    public byte[] getEncodedKey(byte[] seed, int encryptBits) {
        // For example, a 10-byte seed at 128 bits gives 16 bytes ending in 6 zeros. encryptBits
        // must yield 16, 24 or 32 bytes, or cipher init rejects the key.
        byte[] key = new byte[encryptBits / 8];
        System.arraycopy(seed, 0, key, 0, Math.min(seed.length, key.length));
        return key;
    }

    public byte[] encrypting(byte[] key, byte[] clear, boolean isDeviation) throws Exception {
        // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of input become 32 and 16 bytes
        // become 32.
        return getCipher(Cipher.ENCRYPT_MODE, key, isDeviation).doFinal(clear);
    }

    public byte[] decrypting(byte[] key, byte[] encrypted, boolean isDeviation) throws Exception {
        return getCipher(Cipher.DECRYPT_MODE, key, isDeviation).doFinal(encrypted);
    }

    private Cipher getCipher(int mode, byte[] key, boolean isDeviation) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, AES);
        Cipher cipher;
        if (isDeviation) {
            byte[] iv = new byte[IV_LENGTH];
            // Copying 16 bytes needs a key of at least 16 bytes; a shorter one makes arraycopy
            // throw.
            System.arraycopy(key, 0, iv, 0, IV_LENGTH);
            cipher = Cipher.getInstance(CBC);
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
        } else {
            cipher = Cipher.getInstance(ECB);
            cipher.init(mode, keySpec);
        }
        return cipher;
    }
}
