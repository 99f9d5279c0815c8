/*
 * Encrypts and decrypts bytes with AES through javax.crypto, and offers string helpers that wrap
 * the cipher text as Base64 or hex. Every call gets its key from getAESKey. An empty or missing
 * key falls back to DEFAULT_AESKEY, a 16-byte key is used as is, and a key of any other length
 * seeds a 128-bit KeyGenerator. Failures in the byte methods are printed and returned as null
 * rather than thrown.
 */
package com.cn.talvonia.hebei.common.net.security;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.Base64;
import com.cn.talvonia.hebei.common.utils.HexUtil;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DefaultAES {
	private static final String AES = "AES";
	/**
	 * Default key used when no key, or an empty first key, is given; its 16 bytes go straight to
	 * the cipher.
	 */
	private static final byte[] DEFAULT_AESKEY="JDLSJDLSJDLSJDLS".getBytes();
	
	/**
	 * Only key[0] is consulted and any further varargs are ignored; returns null on any failure,
	 * such as a bad key.
	 */
	public byte[] encrypt(byte[] inData,String yhbs,String ...key){
		try {
			byte[] encodeKey = getAESKey(yhbs,key);
			SecretKeySpec newKey = new SecretKeySpec(encodeKey, AES);
            Cipher mCipher = Cipher.getInstance(AES);
            mCipher.init(Cipher.ENCRYPT_MODE, newKey);
            return mCipher.doFinal(inData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	   /** 
     * 解密 
     *  
     * @param inData 
     *            密文的字节数组 
     * @return 
     */  
    public byte[] decrypt(byte[] inData,String yhbs,String ... key) {  
        try { 
        	byte[] encodeKey = getAESKey(yhbs,key);
			SecretKeySpec newKey = new SecretKeySpec(encodeKey, AES);
            Cipher mCipher = Cipher.getInstance(AES);
            mCipher.init(Cipher.DECRYPT_MODE, newKey);
            return mCipher.doFinal(inData); 
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        // Null signals failure, for example a wrong key or corrupted input; the string decrypt
        // below passes that null on.
        return null;  
    }  
  
    /** 
     * 加密，返回字符串 
     *  
     * @param content 
     *            要加密的字符串 
     * @param password 
     *            加密密码 
     * @return 
     */  
    public String encrypt(String content, String password) {  
        // Gets the bytes with the platform default charset and Base64-encodes the cipher text.
        return Base64.encodeBytes( encrypt(content.getBytes(),"", password));  
    }  
    public String encryptHex(String content, String password) {  
        // Same as encrypt(String, String), but renders the cipher text as a hex string through
        // HexUtil.
        return HexUtil.bytes2HexStr(encrypt(content.getBytes(),"", password));  
    }    
  
  
    /** 
     * 解密字符串 
     *  
     * @param source 
     *            要解密的字符串 
     * @param key 
     *            解密密码 
     * @return 
     */  
    public String decrypt(String source,String key) {  
        // Input must be Base64 as produced by encrypt(String, String); the plain bytes are turned
        // back into a String with the default charset.
        byte[] plain = decrypt(Base64.decode(source),"", key);
        return plain == null ? null : new String(plain);  
    }   
    

    private byte[] getAESKey(String yhbs,String ... key) throws NoSuchAlgorithmException {
		byte[] encodeFormat;
    	byte[] desKey;
        // Example: no key, or the key "", selects the default key.
        if(key.length == 0 || StringUtil.isEmpty(key[0])) {
        	desKey = DEFAULT_AESKEY;
        }else{
        	desKey = key[0].getBytes();
        }
        //如果本身是16字节 则不需要通过加密获得
        if(desKey.length == 16){
        	encodeFormat = desKey;
        }else{
        	 // 生成加密秘钥  
            KeyGenerator kgen = KeyGenerator.getInstance(AES);  
            // 根据加密秘钥生成128位的安全随机 
            kgen.init(128, new SecureRandom(desKey));  
            // 创建一个加密秘钥   
            SecretKey secretKey = kgen.generateKey();  
            // 得到密钥字节  
            encodeFormat = secretKey.getEncoded();  
        }
		return encodeFormat; 
	}
    
}
