package com.belrero.lib.util.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description : 摘要工具，结果为小写十六进制
 */
public class SecurityUtil {

    /**
     * MD5
     */
    public static String EncoderByMd5(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return encode("MD5", str);
    }

    /**
     * SHA1
     */
    public static String EncoderBySHA1(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return encode("SHA-1", str);
    }

    private static String encode(String algorithm, String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] bytes = digest.digest(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
