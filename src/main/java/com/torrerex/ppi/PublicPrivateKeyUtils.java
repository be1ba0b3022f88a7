package com.torrerex.ppi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Collection of utility methods to generate public and private keys and
 * convert from a key to a hexadecimal string.
 */
public final class PublicPrivateKeyUtils {

	/**
	 * Also used by KeyFactory when decoding, so keys written under a different algorithm cannot be
	 * read back through this class.
	 */
	public static final String DEFAULT_KEY_GENERATION_ALGORITHM = "DSA";
	public static final int DEFAULT_KEY_SIZE = 1024;

	/**
	 * Requesting the SUN provider by name fails with NoSuchProviderException on runtimes lacking
	 * it. Both lookup failures are wrapped in EncryptionException.
	 */
	private static final String DEFAULT_SECURE_RANDOM_ALGORITHM = "SHA1PRNG";
	private static final String DEFAULT_SECURE_RANDOM_PROVIDER = "SUN";

	private PublicPrivateKeyUtils() {
	}

	/**
	 *
	 * @param keyStrength
	 *            key size in bits
	 * @param algorithm
	 *            e.g. DSA
	 * @param random
	 *            source of randomness for the key generator
	 * @return the generated key pair
	 * @throws EncryptionException
	 */
	private static KeyPair generatePublicPrivateKeyPair(int keyStrength, String algorithm, SecureRandom random)
			throws EncryptionException {
		KeyPairGenerator keyGen;
		try {
			// Only a missing algorithm is wrapped. A key size the generator rejects throws the
			// unchecked InvalidParameterException from initialize.
			keyGen = KeyPairGenerator.getInstance(algorithm);
			keyGen.initialize(keyStrength, random);
			return keyGen.genKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Defaults to #DEFAULT_KEY_SIZE and #DEFAULT_KEY_GENERATION_ALGORITHM
	 * 
	 * @return the generated key pair
	 * @throws EncryptionException
	 */
	public static KeyPair generatePublicPrivateKeyPair() throws EncryptionException {
		SecureRandom random;
		try {
			// Left unseeded, this generator seeds itself on first use, so each call gives a
			// different key pair.
			random = SecureRandom.getInstance(DEFAULT_SECURE_RANDOM_ALGORITHM, DEFAULT_SECURE_RANDOM_PROVIDER);
	
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (NoSuchProviderException e) {
			throw new EncryptionException(e);
		}
		return generatePublicPrivateKeyPair(DEFAULT_KEY_SIZE, DEFAULT_KEY_GENERATION_ALGORITHM, random);
	}
    
	/**
	 * Defaults to #DEFAULT_KEY_SIZE and #DEFAULT_KEY_GENERATION_ALGORITHM, with
	 * a SecureRandom seeded by the given value
	 * 
	 * @param seed
	 *            the same seed yields the same key pair
	 * @return the generated key pair
	 * @throws EncryptionException
	 */
	
	public static KeyPair generatePublicPrivateKeyPair(long seed) throws EncryptionException {
		SecureRandom random;
		try {
			random = SecureRandom.getInstance(DEFAULT_SECURE_RANDOM_ALGORITHM, DEFAULT_SECURE_RANDOM_PROVIDER);
			// Seeding before the generator produces any output replaces self-seeding, making the
			// key pair a function of the seed alone. Reordering these steps loses that.
			random.setSeed(seed);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (NoSuchProviderException e) {
			throw new EncryptionException(e);
		}

		return generatePublicPrivateKeyPair(DEFAULT_KEY_SIZE, DEFAULT_KEY_GENERATION_ALGORITHM, random);
	}
	
	/**
	 * Generate a public private Key Pair (defaults to #DEFAULT_KEY_SIZE and
	 * #DEFAULT_KEY_GENERATION_ALGORITHM) and write both keys as hex strings to files.
	 * 
	 * @param privateKeyOutput
	 *            file for the private key
	 * @param publicKeyOutput
	 *            file for the public key
	 * @throws IOException
	 * @throws EncryptionException
	 */
	
	public static void generateKeyPairInFiles(File privateKeyOutput, File publicKeyOutput) throws EncryptionException,
			IOException {

		// The private key file is written first. If writing the public one fails, the private file
		// is left behind.
		KeyPair keyPair = generatePublicPrivateKeyPair();
		String privKeyHex = privateKeyToHexString(keyPair.getPrivate());
		String pubKeyHex = publicKeyToHexString(keyPair.getPublic());
		// Overwrites existing content. The hex text is ASCII, so the default charset used here
		// does not alter it.
		FileUtils.writeStringToFile(privateKeyOutput, privKeyHex);
		FileUtils.writeStringToFile(publicKeyOutput, pubKeyHex);

	}

	/**
	 * Same as {@link #generateKeyPairInFiles(File, File)}, but with a seeded key generation.
	 * 
	 * @param privateKeyOutput
	 *            file for the private key
	 * @param publicKeyOutput
	 *            file for the public key
	 * @param seed
	 *            pass in a Long seed (similar to any seed passed into to the
	 *            constructor of a Random class) this must be kept and used to
	 *            generate both public and private keys if you use this method.
	 * @throws IOException
	 * @throws EncryptionException
	 */
	public static void generateKeyPairInFiles(File privateKeyOutput, File publicKeyOutput, long seed) throws EncryptionException,
			IOException {

		KeyPair keyPair = generatePublicPrivateKeyPair(seed);
		String privKeyHex = privateKeyToHexString(keyPair.getPrivate());
		String pubKeyHex = publicKeyToHexString(keyPair.getPublic());
		FileUtils.writeStringToFile(privateKeyOutput, privKeyHex);
		FileUtils.writeStringToFile(publicKeyOutput, pubKeyHex);

	}

	/**
	 * Turn an encoded byte array into a DSA public key by creating a custom key
	 * specification.
	 * 
	 * @param encodedPubKey
	 *            encoded public key
	 * @return decoded public key
	 * @throws EncryptionException
	 */
	public static PublicKey getPublicKeyFromEncoded(byte[] encodedPubKey) throws EncryptionException {
		X509EncodedKeySpec pubKeySpec;
		try {
			// Expects X.509 SubjectPublicKeyInfo bytes, as returned by getEncoded() on a public
			// key. Bytes of another format or algorithm raise InvalidKeySpecException.
			pubKeySpec = new X509EncodedKeySpec(encodedPubKey);
			KeyFactory keyFactory = KeyFactory.getInstance(DEFAULT_KEY_GENERATION_ALGORITHM);

			return keyFactory.generatePublic(pubKeySpec);
		} catch (InvalidKeySpecException e) {
			throw new EncryptionException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		}

	}

	/**
	 * Returns a {@link PublicKey} from a hexadecimal string.
	 * 
	 * @param pubKeyHexString
	 * @return the public key
	 * @throws EncryptionException
	 */
	public static PublicKey getPublicKeyFromHexString(String pubKeyHexString) throws EncryptionException {
		byte[] encodedPubKey = decodeHex(pubKeyHexString);
		return getPublicKeyFromEncoded(encodedPubKey);
	}

	/**
	 * Returns a {@link PublicKey} from a stream of hexadecimal characters.
	 * 
	 * @param in
	 * @return a public key
	 * @throws EncryptionException
	 * @throws IOException
	 */
	public static PublicKey getPublicKeyFromHexStream(InputStream in) throws EncryptionException, IOException {
		// Reads the stream to its end without closing it. A trailing newline makes the text
		// invalid hex: four hex digits plus a newline is five characters, an odd length.
		String pubHex = IOUtils.toString(in);
		return getPublicKeyFromHexString(pubHex);
	}

	/**
	 * Turn an encoded byte array into a DSA private key by creating a custom
	 * key specification.
	 * 
	 * @param encodedPrivKey
	 *            the encoded byte array
	 * @return the decoded private key
	 * @throws EncryptionException
	 */
	public static PrivateKey getPrivateKeyFromEncoded(byte[] encodedPrivKey) throws EncryptionException {
		PKCS8EncodedKeySpec privKeySpec;
		try {
			// Expects PKCS#8 bytes, the format getEncoded() gives for a private key.
			privKeySpec = new PKCS8EncodedKeySpec(encodedPrivKey);
			KeyFactory keyFactory = KeyFactory.getInstance(DEFAULT_KEY_GENERATION_ALGORITHM);
			return keyFactory.generatePrivate(privKeySpec);
		} catch (InvalidKeySpecException e) {
			throw new EncryptionException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Returns a private key from a hex string.
	 * 
	 * @param privKeyHexString
	 * @return a private key
	 * @throws EncryptionException
	 */
	public static PrivateKey getPrivateKeyFromHexString(String privKeyHexString) throws EncryptionException {
		byte[] encodedPrivKey = decodeHex(privKeyHexString);
		return getPrivateKeyFromEncoded(encodedPrivKey);
	}

	/**
	 * Returns a private key from a hex stream.
	 * 
	 * @param in
	 * @return a private key
	 * @throws EncryptionException
	 * @throws IOException
	 */
	public static PrivateKey getPrivateKeyFromHexStream(InputStream in) throws EncryptionException, IOException {
		String privKeyHex = IOUtils.toString(in);
		return getPrivateKeyFromHexString(privKeyHex);
	}

	/**
	 * Decodes a string of hexadecimal characters into a byte array.
	 * 
	 * @param hexString
	 *            hexadecimal string
	 * @return byte array
	 * @throws EncryptionException 
	 */
	private static byte[] decodeHex(String hexString) throws EncryptionException {
		try {
			// Odd length or non-hex characters are rejected via DecoderException; upper and lower
			// case digits both decode. A null string throws NullPointerException unwrapped.
			return Hex.decodeHex(hexString.toCharArray());
		} catch (DecoderException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Returns a hexadecimal encoded string of the key.
	 * 
	 * @param key
	 * @return hexadecimal string of the encoded key
	 */
	private static String keyToHexString(Key key) {
		// Each byte becomes two lowercase hex digits. For example, bytes 0x0A 0xFF give "0aff",
		// which decodeHex turns back into the same two bytes.
		return Hex.encodeHexString(key.getEncoded());
	}

	public static String publicKeyToHexString(PublicKey publicKey) {
		return keyToHexString(publicKey);
	}

	public static String privateKeyToHexString(PrivateKey privKey) {
		return keyToHexString(privKey);
	}

}
