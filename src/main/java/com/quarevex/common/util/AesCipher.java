/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using one fixed key
 * and IV held as constants. Ciphertext travels as Base64 text, and each call builds a fresh
 * Cipher, so calls share no state.
 */
package com.quarevex.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV, so changing either
	 * constant's length makes init throw.
	 */
	private static final String AES_KEY = "YOUR_AES_KEY_16B";
	private static final String AES_IV = "ejhwerhkwjerkjwh";

	private AesCipher() {
	}

	public static String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = AES_KEY.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  
        IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes()); 
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);  
        byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));  
		// Base64.DEFAULT wraps long output into lines and ends it with a newline; decrypt reads
		// that form back.
		return new String(Base64.encode(encrypted, Base64.DEFAULT), "utf-8");
	}

	public static String decrypt(String str) throws Exception {
		
		String decryptString = null;
		try {
			byte[] raw = AES_KEY.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
	        IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes()); 
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);  
	        byte[] encrypted = Base64.decode(str, Base64.DEFAULT);//先用base64解密  
	        byte[] original = cipher.doFinal(encrypted);  
	        decryptString = new String(original, "utf-8");	        
		} catch (Exception ex) {
		}

		// Any failure, such as bad Base64, a wrong key or bad padding, leaves decryptString null,
		// so callers get null instead of an exception.
		return decryptString;
	}

}
