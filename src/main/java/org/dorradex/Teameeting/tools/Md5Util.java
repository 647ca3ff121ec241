/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package org.dorradex.Teameeting.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具类
 */
public class Md5Util {
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer hex = new StringBuffer("");
        int b;
        for (int i = 0; i < hash.length; i++) {
            // Masking turns a signed byte into 0–255, so byte -1 becomes 255 and prints "ff".
            // Values under 16 get a leading zero, so 0x0a prints "0a".
            b = 0xFF & hash[i];
            if (b < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b));
        }
        return hex.toString().toLowerCase();
    }
}
