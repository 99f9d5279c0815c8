/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 bytes and returns Base64; each
 * call builds a new key and Cipher.
 */
package com.cn.talvonia.taxtemplatebase.common.security.rsa;

import com.app.baseframework.util.crypt.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * desc  : RSA加密（RSA/ECB/PKCS1Padding），公钥为Base64编码的X.509格式，密文以Base64返回
 */
public class RSASecurityUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密
     *
     * @param data      明文
     * @param publicKey Base64编码的公钥
     * @return Base64编码的密文
     */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding caps the plaintext at the key size in bytes minus 11, e.g. 245 UTF-8
        // bytes for a 2048-bit key; longer data makes doFinal throw.
        return Base64.encodeBytes(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
