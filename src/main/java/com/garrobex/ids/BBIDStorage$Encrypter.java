/*
 * Encrypts and decrypts strings with AES in CBC mode. The output is base64 text whose decoded
 * bytes are a fresh random 16-byte IV followed by the ciphertext. Each call to encrypt or decrypt
 * rebuilds the same key from the fixed id source plus the salt and the key material, so a value
 * only decrypts with the salt and key material that encrypted it. Any cryptographic or base64
 * failure reaches the caller as CryptoException.
 */
package com.garrobex.ids;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class BBIDStorage$Encrypter {
		/**
		 * Shared by all instances and used only to fill each new IV.
		 */
		private static final SecureRandom random = new SecureRandom();
		private final String keyMaterial;
		private final String salt;
		/**
		 * Concatenated in front of the salt to form the first input of the key derivation.
		 */
		private final String idSource = "android_id";
		private static final String CIPHER = "AES/CBC/PKCS7Padding";
		private static final String KEY_TYPE = "AES";
		/**
		 * AES block length in bytes, used as the IV length and as the minimum decoded length
		 * decrypt accepts.
		 */
		private static final int BLOCK_SIZE = 16;

		BBIDStorage$Encrypter (String keyMaterial, String salt) {
			this.keyMaterial = keyMaterial;
			this.salt = salt;
		}

		/**
		 * Example: a 5-byte cleartext pads to one 16-byte block, so 16 IV bytes plus 16 ciphertext
		 * bytes give 32 bytes, which base64 encodes to 44 characters.
		 */
		final String encrypt (String cleartext) throws CryptoException {
			byte[] cleartextBytes = StringUtils.toBytes(cleartext);
			Key key = buildKey();

			/* generate random IV */
			byte[] ivBytes = new byte[BLOCK_SIZE];
			// A new IV per call means encrypting the same text twice gives different output, so
			// stored values cannot be compared as ciphertext.
			random.nextBytes(ivBytes);

			/* do the encryption */
			byte[] encryptedBytes;
			try {
				Cipher cipher = Cipher.getInstance(CIPHER);
				IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
				cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
				encryptedBytes = cipher.doFinal(cleartextBytes);
			} catch (GeneralSecurityException e) {
				throw new CryptoException(e);
			}

			/* construct result; iv+encrypted stuff */
			byte[] resultBytes = new byte[ivBytes.length + encryptedBytes.length];
			System.arraycopy(ivBytes, 0, resultBytes, 0, ivBytes.length);
			System.arraycopy(encryptedBytes, 0, resultBytes, ivBytes.length, encryptedBytes.length);

			/* base64 result */
			String result = StringUtils.base64Encode(resultBytes);
			return result;
		}

		final String decrypt (String ciphertext) throws CryptoException {
			/* decode */
			byte[] decodedBytes;
			try {
				decodedBytes = StringUtils.base64Decode(ciphertext);
			} catch (IllegalArgumentException e) {
				throw new CryptoException("base64 failed to decode.", e);
			}

			/* validate */
			if (decodedBytes.length < BLOCK_SIZE) {
				throw new CryptoException("Value to decrypt is too short.");
			}

			/* split up into IV + encrypted */
			byte[] ivBytes = new byte[BLOCK_SIZE];
			byte[] encryptedBytes = new byte[decodedBytes.length - ivBytes.length];
			System.arraycopy(decodedBytes, 0, ivBytes, 0, ivBytes.length);
			System.arraycopy(decodedBytes, ivBytes.length, encryptedBytes, 0, encryptedBytes.length);

			/* do the decryption */
			byte[] cleartextBytes;
			Key key = buildKey();
			try {
				Cipher cipher = Cipher.getInstance(CIPHER);
				IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
				cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
				cleartextBytes = cipher.doFinal(encryptedBytes);
			} catch (GeneralSecurityException e) {
				throw new CryptoException(e);
			}

			/* convert result to string */
			String result = StringUtils.fromBytes(cleartextBytes);
			return result;
		}

		private Key buildKey () throws CryptoException {
			/* key data is a combination of idSource+salt & keyMaterial */
			byte[] idSourceDataBytes = StringUtils.toBytes(idSource + salt);
			// Asks CryptoUtils.deriveKey for 16 bytes, which is a 128-bit AES key.
			byte[] keyIdBytes = CryptoUtils.deriveKey(idSourceDataBytes, StringUtils.toBytes(keyMaterial), 16);

			/* ...now we have our builtin encryption key */
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyIdBytes, KEY_TYPE);
			return secretKeySpec;
		}
	}
