package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.misc.BASE64Encoder;

public class MD5HashGenerator implements HashGenerator {

	@Override
	public String generateHash(String digestText, String salt,
			Integer iterations) throws EncryptionException {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		}
		if (salt != null) {
			messageDigest.update(salt.getBytes());
		}
		messageDigest.update(digestText.getBytes());
		return new BASE64Encoder().encode(messageDigest.digest());
	}
}
