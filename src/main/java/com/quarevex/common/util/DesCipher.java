/*
 * Encrypts and decrypts UTF-8 text with triple DES (DESede) in CBC mode with PKCS5 padding, using
 * a fixed key and IV, and carries ciphertext as Base64Codec text. Each call rebuilds the key and
 * cipher, so calls share no state.
 */
package com.quarevex.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    /**
     * DESedeKeySpec needs at least 24 key bytes, and CBC here needs an 8-byte IV.
     */
    private static final String KEY = "YOUR_3DES_KEY_24_BYTES__";
    private static final String IV = "12348765";
    private static final String ENCODING = "utf-8";

    public static String encrypt(String str) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(KEY.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes()); cipher.init(Cipher.ENCRYPT_MODE,key,ips);

        return Base64Codec.encode(cipher.doFinal(str.getBytes(ENCODING)));
    }

    public static String decrypt(String str) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(KEY.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE,key,ips);

        // Base64Codec.decode skips the spaces that encode inserts; a wrong key or altered
        // ciphertext makes doFinal throw rather than return null.
        byte[] encrypted = Base64Codec.decode(str);
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted,ENCODING);
    }

}
