package com.torrerex.ppi;

import java.io.File;
import java.io.IOException;

/**
 * Public-private key generator writing the key pair to files in the working directory.
 */
public class PublicPrivateKeyGenerator {

	public static void main(String[] args) throws IOException, EncryptionException {
		// Relative names resolve against the working directory, and existing files there are
		// overwritten. The private key file comes first in the call below.
		File pub = new File("public.key");
		File priv = new File("private.key");
		
		PublicPrivateKeyUtils.generateKeyPairInFiles(priv, pub);
		
		System.out.println("Written public key to: " + pub.getAbsolutePath());
		System.out.println("Written private key to: " + priv.getAbsolutePath());
	}
}
