package com.zalrafen.json.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of text (UTF-8, ECB, PKCS5 padding) under the tool's key; the result is
 * upper-case hex.
 */
public class DesTool {
	private static final String KEY = "zalrafen";

	public static String EncryptString(String text) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec needs at least 8 key bytes and uses the first 8.
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes("utf-8"))));
		// PKCS5 pads to whole 8-byte blocks: 5 bytes of text give 8, 8 bytes give 16.
		byte[] data = cipher.doFinal(text.getBytes("utf-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// %02X gives two digits even for negative bytes, e.g. -1 as "FF", so the hex is twice
			// the cipher length.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
