package com.belrero.lib.util.encrypt;

import android.util.Base64;

import com.belrero.lib.data.Constant;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description : AES/CBC/PKCS5Padding 加解密；密钥、向量为 Constant.AES_KEY、Constant.AES_IV 的 MD5 摘要（16 字节），密文为不换行的 Base64
 */
public class AES128Helper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 加密
     */
    public static String encrypt(String content) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String decrypt(String content) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
        byte[] original = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(original, "UTF-8");
    }

    private static Cipher getCipher(int mode) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(md5(Constant.AES_KEY), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(md5(Constant.AES_IV));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }

    private static byte[] md5(String value) throws Exception {
        return MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
    }
}
