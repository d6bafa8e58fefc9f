package com.eltator.game.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts device reports for the server under its public key.
 */
public class RSAUtils {
    /** The server's public key (X.509, Base64); the private key stays on the server. */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOAvEY2XCjd8Ssf5KSaW8HgebOKoWPbRhUPKAyXhGXD6hDWo1/MmIBVnvZrKutOrYs9dwdyyCVCd7BBOleiF7G0aCUNP1a2cEibMXTN+JkuJjbfzI6Oj0IbPzXRqVpdn5LO8oMU6O8Jc1+l0vWjyId/gDRfNerVJReHzkU4m54fQIDAQAB";
    /** PKCS#1 padding leaves 117 of a 1024-bit key's 128 bytes for data. */
    private static final int MAX_BLOCK = 117;

    /**
     * Base64 of the text encrypted block by block; null when encryption fails.
     */
    public static String encryptWithDefault(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(TWBase64.decode(DEFAULT_PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Empty text skips the loop and gives an empty string. Null text throws inside the try
            // and gives null.
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is encrypted on its own and the results are joined in order. With a
            // 1024-bit key, 300 bytes go in as 117 + 117 + 66 and come out as 3 × 128 = 384 bytes.
            for (int offset = 0; offset < data.length; offset += MAX_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_BLOCK, data.length - offset)));
            }
            return TWBase64.encode(out.toByteArray());
        } catch (Exception e) {
            android.util.Log.e("eltator", "encrypt: " + e);
            return null;
        }
    }
}
