/*
 * AES/CBC/PKCS5Padding encryption of strings under one fixed 16-byte key. wrap emits Base64 of a
 * random IV followed by the ciphertext. parse reverses exactly that layout, so it can read only
 * wrap's output made under the same key.
 */
package com.welbedex.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网络数据及本地敏感数据的加解密：AES/CBC/PKCS5Padding，固定密钥，随机IV放在密文前，整体Base64
 */
public final class NetData {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "WelbeDexSdkKey16".getBytes(UTF8);
    private static final int IV_LENGTH = 16;

    private NetData() {
    }

    /**
     * Example: a 5-byte UTF-8 string pads to one 16-byte block, which gives 32 bytes with the IV
     * and 44 Base64 characters. An empty string still yields one full padding block.
     */
    public static String wrap(String content) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(UTF8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String parse(String content) throws Exception {
        byte[] in = Base64.decode(content, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Input shorter than 16 decoded bytes fails here, when the IV is built. A wrong key or
        // altered bytes usually fail in doFinal at the padding check.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
    }
}
