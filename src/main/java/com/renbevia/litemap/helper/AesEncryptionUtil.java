/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using one key and one IV, each
 * built from a constant string padded or cut to 16 characters. The byte[] overloads do the cipher
 * work. The String overloads wrap them: encrypt turns UTF-8 text into uppercase hex, and decrypt
 * turns hex back into UTF-8 text. Errors inside the cipher calls are printed and returned as null
 * rather than thrown.
 */
package com.renbevia.litemap.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用作 IV 的字符串，不足16个字符补0，超过则截断
     */
    private static final String IV = "AES_IV_PLACEHOLDER";
    /**
     * Passed to createKey as its salt, so only its first 16 characters form the key.
     */
    private static final String PasswordKey = "AES_KEY_PLACEHOLDER";
    /**
     * CBC needs the 16-byte IV that createIV supplies; PKCS5 padding lets the input have any
     * length.
     */
    private static final String CipherMode = "AES/CBC/PKCS5Padding";

    /**
     * 创建密钥
     *
     * @param salt 安全校验随机值
     * @return 密钥
     */
    private static SecretKeySpec createKey(String salt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{salt}, null, changeQuickRedirect, true, 101,
                new Class[]{String.class}, SecretKeySpec.class);
        if (result.isSupported) {
            return (SecretKeySpec) result.result;
        }
        // A null salt is padded like an empty one instead of failing.
        if (salt == null) {
            salt = "";
        }

        StringBuffer sb = new StringBuffer(16);
        sb.append(salt);
        // Pads with '0' or truncates to exactly 16 characters: the salt abcde becomes
        // abcde00000000000, and a 20-character salt keeps its first 16.
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] data = null;
        try {
            // Sixteen characters give a 16-byte AES-128 key only when all of them are ASCII; other
            // characters take more UTF-8 bytes, and cipher.init then rejects the key length. UTF-8
            // is always supported, so the catch does not run.
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(data, "AES");
    }

    private static IvParameterSpec createIV(String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 102,
                new Class[]{String.class}, IvParameterSpec.class);
        if (result.isSupported) {
            return (IvParameterSpec) result.result;
        }
        if (password == null) {
            password = "";
        }

        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        // Same pad-or-truncate rule as createKey; the IV must come out as exactly 16 bytes, or
        // cipher.init rejects it.
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    /**
     * 加密
     *
     * @param data
     * @return
     */
    public static byte[] encrypt(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 103,
                new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        try {
            // Key and IV are rebuilt from the same constants on every call, so decrypt with that
            // same pair reverses encrypt.
            SecretKeySpec skeySpec = createKey(PasswordKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIV(IV));
            // Output is the input rounded up to the next multiple of 16, plus one more full block
            // when the input is already a multiple: 5 bytes give 16, and 16 bytes give 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     *
     * @param data
     * @return
     */
    public static String encrypt(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 104,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        byte[] byteData = null;
        try {
            // Null data throws here and is caught; encrypt(byte[]) then fails on the null array
            // and returns null.
            byteData = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encryptedData = encrypt(byteData);
        if (encryptedData == null) {
            return null;
        }
        // Each ciphertext byte becomes two hex digits, so 16 bytes give a 32-character string.
        return byte2hex(encryptedData);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     */
    public static byte[] decrypt(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 105,
                new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        try {
            SecretKeySpec skeySpec = createKey(PasswordKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIV(IV));
            // Input whose length is not a multiple of 16, or whose padding does not check out,
            // makes doFinal throw, and null is returned.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param data
     * @return
     */
    public static String decrypt(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 106,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        byte[] encryptedData = null;
        try {
            // Non-hex characters throw NumberFormatException, which is caught here; the null array
            // then makes decrypt(byte[]) return null.
            encryptedData = hex2byte(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decryptedData = decrypt(encryptedData);
        if (decryptedData == null) {
            return null;
        }
        String decrypted = null;
        try {
            decrypted = new String(decryptedData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * bytes转换成十六进制字符串
     *
     * @param b byte数组
     * @return String 大写十六进制字符串
     */
    public static String byte2hex(byte[] b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 107,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255: -1 becomes 255 and prints as ff,
            // not ffffffff.
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single digit, so a leading 0 keeps every byte at two
            // characters: 10 becomes 0a.
            if (hv.length() == 1) {
                sb.append("0");
            }
            sb.append(hv);
        }
        // hex2byte lowercases its input before parsing, so it reads back this uppercase form.
        return sb.toString().toUpperCase();
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @return byte[]
     */
    private static byte[] hex2byte(String hexStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hexStr}, null, changeQuickRedirect, true, 108,
                new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        // Null, or fewer than two characters, gives an empty array instead of an exception.
        if (hexStr == null || hexStr.length() < 2) {
            return new byte[0];
        }

        hexStr = hexStr.toLowerCase();
        // An odd length drops the last digit: abc decodes to the single byte 0xab.
        final byte[] byteArray = new byte[hexStr.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            int k = i * 2;
            byteArray[i] = (byte) (Integer.parseInt(hexStr.substring(k, k + 2), 16) & 0xFF);
        }
        return byteArray;
    }

}
