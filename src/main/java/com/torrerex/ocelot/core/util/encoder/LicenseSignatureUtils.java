package com.torrerex.ocelot.core.util.encoder;

import com.torrerex.ocelot.core.util.system.AutoSortProperties;
import com.torrerex.ppi.EncryptionException;
import com.torrerex.ppi.PublicPrivateKeyUtils;
import com.torrerex.ppi.SignatureUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * License Signature Utils
 */
public class LicenseSignatureUtils {

	private static final String SIGNATURE_PROPERTY = "signature";

	/**
	 *  
	 * Generate signature for a license file and saved the signature property into the license file
	 * 
	 * @param license
	 * @param privateKeyFile public/private key file
	 * 
	 * @throws FileNotFoundException if the private key file can't be found
	 * @throws EncryptionException failed to sign the license content
	 * @throws IOException failed to load/save the license file
	 */
	public static void signatureLicenseFile(final File license,final File privateKeyFile) 
										throws FileNotFoundException ,EncryptionException, IOException {
		
		InputStream priKeyIS = new FileInputStream(privateKeyFile);
		PrivateKey priKey = PublicPrivateKeyUtils.getPrivateKeyFromHexStream(priKeyIS);
		priKeyIS.close();
		
		
		AutoSortProperties properties = new AutoSortProperties();		
		InputStream licInputStream = new FileInputStream(license);
		try {

			properties.load(licInputStream);
		} finally {
			licInputStream.close();
		}
		// Any existing signature is removed before signing, so signing an already signed file
		// signs the same content that verification rebuilds.
		properties.remove(SIGNATURE_PROPERTY);
	
		// The signed text is this properties object's string form. Verification rebuilds it the
		// same way, so any change to how it renders invalidates existing signatures.
		String licenseInString = properties.toString();
		String signature = SignatureUtils.getSignatureAsHexString(licenseInString, priKey);
		properties.setProperty(SIGNATURE_PROPERTY, signature);

		// The license is overwritten only after signing has succeeded, so a signing failure leaves
		// the file unchanged.
		OutputStream licOutputStream = new FileOutputStream(license);
		try {
			properties.store(licOutputStream, null);
		} finally {
			licOutputStream.close();
		}	
		
	}
	
	
	/**
	 * 
	 * Load a signed license from license input stream and check its verification
	 * 
	 * @param license
	 * @param publicKeyFile
	 * @return true if verification is passed
	 * @throws IOException if publicKeyFile can't be loaded
	 */
	public static boolean verifySignatureLicenseFile(final InputStream license,final InputStream publicKeyFile) throws IOException,EncryptionException {
		AutoSortProperties properties = new AutoSortProperties();
		properties.load(license);		
		// The signature is read before it is removed, because the signed content never includes
		// it.
		String signature = properties.getProperty(SIGNATURE_PROPERTY);

		// This must stay in step with the signing side: same property removed, same string form.
		properties.remove(SIGNATURE_PROPERTY);

		String verlicenseInString = properties.toString();
		PublicKey pubKey = PublicPrivateKeyUtils.getPublicKeyFromHexStream(publicKeyFile);

		return SignatureUtils.verifySignature(verlicenseInString, signature, pubKey);
	}
	
	/**
	 * 
	 * Load a signed license from license file and check its verification
	 * 
	 * @param license
	 * @param publicKeyFile
	 * @return true if verification is passed
	 * @throws IOException if one of the files can't be loaded
	 */		
	public static boolean verifySignatureLicenseFile(final File license,final File publicKeyFile) throws IOException,EncryptionException {
		InputStream licInputStream = null;
		InputStream pubKeyIS = null;
		try{			
			licInputStream = new FileInputStream(license);
			pubKeyIS = new FileInputStream(publicKeyFile);
			// The stream overload closes neither stream, so both are closed here, including when
			// verification throws.
			return verifySignatureLicenseFile(licInputStream, pubKeyIS);
		}finally{
			if(pubKeyIS!=null){
				pubKeyIS.close();
			}
			if(licInputStream!=null){
				licInputStream.close();
			}
		}		
	}	
}
