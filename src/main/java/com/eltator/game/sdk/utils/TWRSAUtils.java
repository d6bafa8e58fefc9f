/*
 * RSA helpers. generateKeys makes a 1024-bit key pair and puts it in a map, and getPrivateKey and
 * getPublicKey export the keys from that map as TWBase64 text of their encoded bytes. sign takes a
 * private key in that form (PKCS#8), and verify takes a public key in that form (X.509), both with
 * MD5withRSA. The same charSet must be used for signing and for verifying, because the text is
 * converted to bytes with it before hashing. sign and verify print and swallow every error,
 * returning null or false.
 */
package com.eltator.game.sdk.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class TWRSAUtils {
	
	public static final String KEY_ALGORITHM = "RSA";
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
	
	/**
	 * Private map keys, so a key map is meant to be built by generateKeys and read back only
	 * through getPrivateKey and getPublicKey.
	 */
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	
	public static Map<String, Object> generateKeys() throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		keyPairGen.initialize(1024);
		
		KeyPair keyPair = keyPairGen.generateKeyPair();
		
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, publicKey);
		keyMap.put(PRIVATE_KEY, privateKey);
		
		return keyMap;
	}
	
	public static String getPrivateKey(Map<String, Object> keyMap)throws Exception {
		// A map without this entry gives a null key, and getEncoded then throws
		// NullPointerException to the caller through the declared throws Exception.
		Key key = (Key) keyMap.get(PRIVATE_KEY);
		
		return TWBase64.encode(key.getEncoded());
	}
	
	public static String getPublicKey(Map<String, Object> keyMap)throws Exception {
		Key key = (Key) keyMap.get(PUBLIC_KEY);
		
		return TWBase64.encode(key.getEncoded());
	}
	
	public static String sign(String content, String privateKey, String charSet) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( TWBase64.decode(privateKey) );
			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			
			signature.initSign(priKey);
			// An unknown charSet name throws UnsupportedEncodingException here, which the catch
			// turns into a null result.
			signature.update( content.getBytes(charSet) );
			
			byte[] signed = signature.sign(); 
			
			return TWBase64.encode(signed);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static boolean verify(String content, String sign, String publicKey, String charSet) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			byte[] encodedKey = TWBase64.decode(publicKey);					
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(pubKey);
			signature.update( content.getBytes(charSet) );
			
			// Returns false both for a signature that does not match and for any decoding or key
			// error in the catch below, so the two cases look the same to callers.
			return signature.verify( TWBase64.decode(sign) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

}
