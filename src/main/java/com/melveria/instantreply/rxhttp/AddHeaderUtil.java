/*
 * Builds an Authorization header value by signing a payload with HMAC-SHA256, keyed on the nonce
 * and request time, and hex-encoding the digest. getAuthorization derives the key and adds the
 * prefix, and hmacSHA256 does the signing.
 */
package com.melveria.instantreply.rxhttp;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AddHeaderUtil {

    /**
     * The HMAC key is nonce and requestTime joined by a hyphen. The result is "Bearer " plus the hex
     * digest. Checked exceptions are rethrown unchecked.
     */
    public static String getAuthorization(String nonce, String requestTime, String encryptDataStr) {
        String key = nonce + "-" + requestTime;
        try {
            encryptDataStr = hmacSHA256(encryptDataStr, key);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        return "Bearer " + encryptDataStr;
    }
    /**
     * Both the secret and the payload are encoded as UTF-8. The 32-byte digest becomes 64
     * lowercase hex characters, so with nonce "abc" and time "123" the key is "abc-123" and the
     * full header is 71 characters long.
     */
    public static String hmacSHA256(String encryptDataStr, String secret) throws NoSuchAlgorithmException, InvalidKeyException {
        Log.i("520it","payload===="+encryptDataStr);

        byte[] secretByte = secret.getBytes(StandardCharsets.UTF_8);
        byte[] dataBytes = encryptDataStr.getBytes(StandardCharsets.UTF_8);
        Mac hmacSha256 = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(secretByte, "HmacSHA256");
        hmacSha256.init(secretKey);
        byte[] hash = hmacSha256.doFinal(dataBytes);
        char[] bytesEncode = Hex.encodeHex(hash);
        return new String(bytesEncode);
    }
}
