/*
 * Stateless DES/CBC/PKCS5Padding encryption of UTF-8 text, returned as Base64.
 */
package com.cn.talvonia.hebei.common.net.security;

import com.app.baseframework.util.crypt.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * DES/CBC/PKCS5Padding 加密，结果为Base64字符串。DES的密钥和向量都是8字节：取key、iv的前8个字节。
     */
    public String encryptDES(String data, String key, String iv) throws Exception {
        // DESKeySpec reads only the first 8 key bytes and throws InvalidKeyException if the UTF-8
        // key is shorter.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        // Arrays.copyOf cuts a longer IV to 8 bytes and pads a shorter one with zero bytes, so a
        // 5-byte iv gets three zeros appended.
        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), ivSpec);
        return Base64.encodeBytes(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
