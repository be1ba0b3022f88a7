package com.torrerex.ppi;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class SignatureUtils {

	public static final String CHARSET_NAME = "UTF-8";
	/**
	 * Fixed to UTF-8 so signing and verifying produce the same bytes from a string whatever the
	 * platform default charset.
	 */
	private static final Charset CHARSET = Charset.forName(CHARSET_NAME);
	/**
	 * Must fit the key algorithm. A key that is not DSA fails initSign or initVerify with
	 * InvalidKeyException, wrapped in EncryptionException.
	 */
	public static final String DEFAULT_ASYMMERTIC_TRANSFORMATION = "SHA1withDSA";

	private SignatureUtils() {
	}

	/**
	 * 
	 * @param data
	 * @param signature
	 * @param publicKey
	 * @param transformation
	 *            signature algorithm name
	 * @throws EncryptionException
	 */
	private static boolean verifySignature(byte[] data, byte[] signature, PublicKey publicKey,
			String transformation) throws EncryptionException {
		Signature sig;
		try {
			// A fresh Signature is created per call, since instances keep state between update and
			// verify and cannot be shared across concurrent calls.
			sig = Signature.getInstance(transformation);
			sig.initVerify(publicKey);
			sig.update(data);
			// A mismatched signature returns false, but malformed signature bytes may throw
			// SignatureException instead. Callers must therefore treat EncryptionException as a
			// failed check too.
			return sig.verify(signature);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (SignatureException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		}
	}

	private static byte[] getSignature(byte[] data, PrivateKey privateKey, String transformation)
			throws EncryptionException {
		Signature sig;
		try {
			sig = Signature.getInstance(transformation);
			sig.initSign(privateKey);
			sig.update(data);
			// DSA signing draws randomness, so signing the same data twice yields different bytes
			// that both verify.
			return sig.sign();
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		} catch (SignatureException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Uses default asymmetric transformation #DEFAULT_ASYMMERTIC_TRANSFORMATION
	 * 
	 * @param data
	 * @param privateKey
	 * @return the signature
	 * @throws EncryptionException
	 */
	public static byte[] getSignature(byte[] data, PrivateKey privateKey) throws EncryptionException {
		return getSignature(data, privateKey, DEFAULT_ASYMMERTIC_TRANSFORMATION);
	}

	/**
	 * @param stringData
	 * @param privateKey
	 * @return a hexadecimal String representation of the signature
	 * @throws EncryptionException
	 */
	public static String getSignatureAsHexString(String stringData, PrivateKey privateKey)
			throws EncryptionException {
		byte[] data = stringData.getBytes(CHARSET);
		return Hex.encodeHexString(getSignature(data, privateKey));
	}

	/**
	 * Uses the default transformation #DEFAULT_ASYMMERTIC_TRANSFORMATION
	 * 
	 * @param data
	 * @param signature
	 * @param publicKey
	 * @return <code>true</code> if the signature is valid
	 * @throws EncryptionException
	 */
	public static boolean verifySignature(byte[] data, byte[] signature, PublicKey publicKey)
			throws EncryptionException {
		return verifySignature(data, signature, publicKey, DEFAULT_ASYMMERTIC_TRANSFORMATION);
	}

	/**
	 * Verify a signature from a string and a hex string representation of the
	 * signature against the known public key
	 * 
	 * @param stringData
	 * @param signatureHexString
	 * @param publicKey
	 * @throws EncryptionException 
	 */
	public static boolean verifySignature(String stringData, String signatureHexString, PublicKey publicKey) throws EncryptionException {
		
		try {
			byte[] data = stringData.getBytes(CHARSET);
			byte[] signature = Hex.decodeHex(signatureHexString.toCharArray());
			return verifySignature(data, signature, publicKey);
		} catch (DecoderException e) {
			throw new EncryptionException(e);
		}
	}



}
