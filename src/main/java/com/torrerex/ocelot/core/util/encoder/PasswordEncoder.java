package com.torrerex.ocelot.core.util.encoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Password encoder without spring dependency. The raw password can be null
 */
public class PasswordEncoder {

	/** Format string applied to the password and salt in getSaltedPassword. */ 
	private static final String SALTED_PWD_FORMAT_PATTERN = "%s";
	/** Algorithm used by default */ 
	private static final String DEFAULT_ALGORITHM= "MD5";
	
	private final String algorithm;	
	
	public PasswordEncoder(){
		this.algorithm=DEFAULT_ALGORITHM;
	}
	
	
	public PasswordEncoder(String algorithm) {
        this.algorithm= algorithm;
    }	

	
	/** Password hashing algorithm */ 
	public String getAlgorithm() {
		// A null or empty algorithm falls back to MD5 at use time, so the constructors accept
		// either.
		return StringUtils.isEmpty(algorithm) ? DEFAULT_ALGORITHM : algorithm;
	}	
		
	
	/**
	 * Get the String combination of unencodedPassword and salt
	 * 
	 * @param unencodedPassword Unencoded password, can be null
	 * @param salt the salt to use, can be null
	 */
	private String getSaltedPassword(String unencodedPassword, String salt) {       
       
		// ObjectUtils.toString(null) gives "", so a null or empty salt returns the password
		// unchanged, including null.
		if(StringUtils.isEmpty(ObjectUtils.toString(salt))) {
           return unencodedPassword;
       } else {
           // Once a salt is present, a null password is treated as "".
           String result = unencodedPassword == null ? "" : unencodedPassword;

           return "".equals(salt) ? result : String.format(SALTED_PWD_FORMAT_PATTERN, result, salt);
       }
    }
	
    /**
     * Get the MessageDigest
     * @return the MessageDigest object of for the algorithm of this instance
     */
    private MessageDigest getMessageDigest() throws IllegalArgumentException {

        try {
            return MessageDigest.getInstance(getAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is reported on every encode call, not at construction.
            throw new IllegalArgumentException("No such algorithm [" + getAlgorithm() + "]");
        }
    }    
	    
	
	/**
	 * 
	 * Encode the raw password and salt using the algorithm of this instance
	 * 
	 * @param rawPass the rawpassword
	 * @param salt the salt
	 * @return the encoded password, never null
	 */
	public String encodePassword(String rawPass, String salt) {
	
		String saltedPass	=	getSaltedPassword(rawPass, salt);
		MessageDigest messageDigest =	getMessageDigest();
		byte[] digest;
		try {
			// Encoding with UTF-8 keeps the digest independent of the platform's default charset.
			digest = messageDigest.digest(saltedPass.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Should never happen
			throw new IllegalStateException("UTF-8 not supported!");
		}
		// The output is Base64 of the digest. For example, MD5's 16 bytes become 24 characters.
		return DatatypeConverter.printBase64Binary(digest);
	}

}
