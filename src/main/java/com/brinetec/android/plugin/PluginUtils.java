package com.brinetec.android.plugin;

import android.content.Context;
import android.util.Base64;

import com.brinetec.android.plugin.log.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class PluginUtils {

	/**
	 * Looks up a resource of this package by type and name; 0 when there is none.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Encrypts the text with the RSA public key of string resource brinetec_rsa_public_key and gives
	 * it as Base64; an empty string when that fails.
	 */
	public static String encrypt(Context context, String text) {
		try {
			String key = context.getString(getResourceId(context, "string", "brinetec_rsa_public_key"));
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.logException(e);
			return "";
		}
	}
}
