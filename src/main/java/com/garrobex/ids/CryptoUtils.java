package com.garrobex.ids;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key derivation, request signing and id hashing. Keys are HMAC-SHA256 of the data under the salt,
 * truncated to the length asked for; signatures are base64 HMAC-SHA256; hashes are hex SHA-256.
 */
final class CryptoUtils {
    private static final String HMAC = "HmacSHA256";

    private CryptoUtils() {}

    static byte[] deriveKey(byte[] data, byte[] salt, int length) throws CryptoException {
        byte[] full = mac(data, salt);
        byte[] key = new byte[Math.min(length, full.length)];
        System.arraycopy(full, 0, key, 0, key.length);
        return key;
    }

    /**
     * Request signing key: the server entropy under the nonce.
     */
    static byte[] deriveKey(String sharedSecret, String nonce) throws CryptoException {
        return deriveKey(StringUtils.toBytes(sharedSecret), StringUtils.toBytes(nonce), 32);
    }

    static String hmac(String text, byte[] key) throws CryptoException {
        return StringUtils.base64Encode(mac(StringUtils.toBytes(text), key));
    }

    static String hashEcoid(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(StringUtils.toBytes(id));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] mac(byte[] data, byte[] key) throws CryptoException {
        try {
            Mac mac = Mac.getInstance(HMAC);
            mac.init(new SecretKeySpec(key, HMAC));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
