package com.telvaren.Controller;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES string cipher (DESede/ECB/PKCS5Padding, Base64 text). The key comes from the settings
 * file and is set by MyApplication at start-up.
 */
public class DES3 {
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String ENCODING = "UTF-8";
    /**
     * 24-character key (settings key des3_key).
     */
    public static String secretKey = "";

    /**
     * 加密
     */
    public static String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(ENCODING), ALGORITHM));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String decode(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(ENCODING), ALGORITHM));
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(decryptData, ENCODING);
    }
}
