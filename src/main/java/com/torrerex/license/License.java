package com.torrerex.license;

import com.torrerex.license.jaxb.MapAdapter;
import com.torrerex.ppi.EncryptionException;
import com.torrerex.ppi.PublicPrivateKeyUtils;
import com.torrerex.ppi.SignatureUtils;

import java.io.Reader;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The main class for wrapping the license details of a product.
 * <p/>
 * In XML output format, the main attributes and fieds of this class match to the XML elements, while the Property maps derived from
 * {@link java.util.Properties} appear as a key/value children list of {@code &lt;entry key="&lrm;key&lrm;">}{@code &lt;&lrm;value&lrm;&gt;}
 * {@code &lt/entry&gt;}.
 * <p/>
 * In {@link Properties} format, entries of the Properties map as well as the other required fields (product,
 * client, licenseType) appear as first level entries, i.e. in {@code key=value} format in the Properties file.
 * <p/>
 * The class provides maps of the Properties, and also verifies signatures based on the bespoke serialisation format. To obtain or validate Properties, use
 * {@link #asProperties()} or the companion {@link #fromProperties(Properties)} method. To export or import the full XML format, use the {@link #unmarshal(Reader)}
 * and {@link #marshal()} methods.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "")
@XmlRootElement(name = "license", namespace = Constants.NAME_SPACE)
public class License {

	/**
	 * The product property
	 */
	public static final String PRODUCT_PROPERTY = "lrm.product.name"; //$NON-NLS-1$

	/**
	 * The client property
	 */
	public static final String CLIENT_PROPERTY = "client.name"; //$NON-NLS-1$

	/**
	 * The license type property
	 */
	public static final String LICENSE_TYPE_PROPERTY = "license.type"; //$NON-NLS-1$

	/**
	 * The signature property
	 */
	public static final String SIGNATURE_PROPERTY = "license.signature"; //$NON-NLS-1$

	@XmlElement
	private String product;

	@XmlElement
	private String client;

	/**
	 * Sorted by key, which fixes the order of the data that is signed and verified.
	 */
	@XmlJavaTypeAdapter(value = MapAdapter.class)
	private SortedMap<String, String> attributes = new TreeMap<String, String>();

	@XmlElement
	private LicenseType licenseType;

	@XmlElement
	private String signature;

	/**
	 * Not mapped for XML because access type is NONE, so a freshly unmarshalled or created license
	 * always starts unchecked.
	 */
	private boolean signatureChecked = false;

	/**
	 * Default Constructor for just unmarshalling
	 */
	private License() {
		// for unmarshalling only
	}

	/**
	 * Fill the {@link Properties} object from the stored attributes and other license fields
	 * 
	 * @return a {@link Properties} object containing name/value pairs of the attributes + fields in this license structure
	 * @throws LicenseException
	 *             if the license has an invalid signature
	 */
	public Properties asProperties() throws LicenseException {

		// The verification result is cached; sign and importAttributes reset the flag so changed
		// content is verified again.
		if (!this.signatureChecked) {
			this.checkSignature();
		}

		Properties p = new Properties();
		// Attributes go in first and the fields after, so a reserved key found among the
		// attributes is overwritten by the field value.
		p.putAll(this.attributes);
		// Properties rejects null values, so a null client, product or signature throws
		// NullPointerException here.
		p.setProperty(CLIENT_PROPERTY, this.client);
		p.setProperty(PRODUCT_PROPERTY, this.product);
		p.setProperty(LICENSE_TYPE_PROPERTY, this.licenseType.toString());
		p.setProperty(SIGNATURE_PROPERTY, this.signature);

		return p;
	}

	/**
	 * Import property list into this Licence object
	 * 
	 * @param properties
	 *            Externally loaded property file
	 */
	public void importAttributes(final Properties properties) {

		this.signatureChecked = false; // required in case someone adds new properties and re-signs

		/* Import the properties into the attribute map */
		addPropertiesToMap(properties, this.attributes);
	}

	/**
	 * Updates the attribute map using property list
	 */
	private static void addPropertiesToMap(final Properties properties, final SortedMap<String, String> map) {
		// Only entries whose key and value are both Strings are copied, defaults included;
		// existing keys are overwritten.
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
	}

	/**
	 * Sign this license
	 * 
	 * @param privateKey
	 * @throws LicenseException
	 */
	public void sign(final PrivateKey privateKey) throws LicenseException {

		this.signatureChecked = false; // markers that we need to check that signature of this class is valid
		// The signature itself is not in this map, so re-signing never signs over the previous
		// signature.
		SortedMap<String, String> attributesAndFields = this.getAttributesWithFields();
		String dataToSign = getDataToSign(attributesAndFields);

		try {
			// The key must pair with the public key getKeyPair returns for this licenseType, or
			// checkSignature rejects the result.
			this.signature = SignatureUtils.getSignatureAsHexString(dataToSign, privateKey);
		} catch (EncryptionException ex) {
			throw new LicenseException("Could not sign license", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Checks the signature of this license based on its attributes, product name, client name and license type.
	 * 
	 * @throws LicenseException
	 *             if signature is invalid or some required part of the license is missing
	 */
	public void checkSignature() throws LicenseException {
		// Needed before getAttributesWithFields, which dereferences licenseType.
		if (this.licenseType == null) {
			throw new LicenseException("Unknown License Type"); //$NON-NLS-1$
		}

		// The key is chosen by the stored type, and the type name is also part of the signed data.
		PublicKey pk = getKeyPair(this.licenseType).getPublic();

		try {
			SortedMap<String, String> attributesAndFields = this.getAttributesWithFields();
			if (!SignatureUtils.verifySignature(getDataToSign(attributesAndFields), this.signature, pk)) {
				throw new LicenseException(MessageFormat.format("The signature does not match the license and the {0} public key", this.licenseType)); //$NON-NLS-1$

			}
			// Set only after a successful verify; any exception leaves it false.
			this.signatureChecked = true;

		} catch (EncryptionException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Get a map of the Attributes of this license and the fields of this class. You probably want to call this signing or verifying signatures.
	 * 
	 * @return
	 */
	private SortedMap<String, String> getAttributesWithFields() {
		// Works on a copy so the fields never end up in attributes; the fields are put last and
		// override attributes with the same keys.
		SortedMap<String, String> map = new TreeMap<String, String>(this.attributes);
		map.put(CLIENT_PROPERTY, this.client);
		map.put(PRODUCT_PROPERTY, this.product);
		map.put(LICENSE_TYPE_PROPERTY, this.licenseType.toString());
		return map;
	}

	/**
	 * Checks the given signature against the given properties, ignoring any signature property they contain.
	 * 
	 * @param properties
	 * @param signature
	 * @throws LicenseException
	 */
	@Deprecated
	public static void checkSignature(Properties properties, String signature) throws LicenseException {
		// Works on a copy so the caller's Properties keep their signature entry.
		final Properties localProperties = new Properties();
		localProperties.putAll(properties);
		localProperties.remove(SIGNATURE_PROPERTY);
		String licenseTypeStr = localProperties.getProperty(LICENSE_TYPE_PROPERTY);
		if (licenseTypeStr == null) {
			throw new LicenseException("License type is not defined in the given properties"); //$NON-NLS-1$
		}
		LicenseType licenseType;
		try {
			// valueOf needs the exact constant name, e.g. "EXTERNAL"; "external" is rejected.
			licenseType = LicenseType.valueOf(licenseTypeStr);
		} catch (IllegalArgumentException e) {
			throw new LicenseException("Unknown License Type", e); //$NON-NLS-1$
		}

		PublicKey pk = getKeyPair(licenseType).getPublic();

		try {
			SortedMap<String, String> attributeMaps = new TreeMap<String, String>();
			// Product, client and type are taken from the properties as they stand, giving the
			// same map shape as getAttributesWithFields.
			addPropertiesToMap(localProperties, attributeMaps);
			if (!SignatureUtils.verifySignature(getDataToSign(attributeMaps), signature, pk)) {
				throw new LicenseException(MessageFormat.format("The signature does not match the license and the {0} public key", licenseType)); //$NON-NLS-1$

			}
		} catch (EncryptionException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Provides a license specific keypair for use in verifying and generating signatures
	 * 
	 * @param licenseType
	 * @return
	 * @throws LicenseException
	 */
	public static KeyPair getKeyPair(final LicenseType licenseType) throws LicenseException {
		// Every branch sets the public key; the private key is null for EXTERNAL, so that pair can
		// only verify. A null type reaches the final else.
		try {
			PublicKey pub;
			PrivateKey priv;

			if (licenseType == LicenseType.INTERNAL) {
				// Keys for internally used trial licenses.
				pub = PublicPrivateKeyUtils.getPublicKeyFromHexString(
						"308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b55256401" //$NON-NLS-1$
								+ "4c3bfecf492a03818400028180315c62ac6b216ed18b6e89f09501268019248ecccaa1f80d857ed357140668715e73e5c5c658a4361453c5b5616fa6e92ae41d56ffde9258f6a856d22b387c" //$NON-NLS-1$
								+ "c31e511e9e14e332853df67d799b56e9a76188ef00a837b0791816ea1bd9334779b67533b791cb22e9a2e2d812c79e99dde5df82f1ab63b2f24b58709025423380"); //$NON-NLS-1$

				priv = PublicPrivateKeyUtils.getPrivateKeyFromHexString(
						"<INTERNAL_PRIVATE_KEY_HEX>"); //$NON-NLS-1$
			} else if (licenseType == LicenseType.EXTERNAL) {
				pub = PublicPrivateKeyUtils.getPublicKeyFromHexString(
						"308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b55256401" //$NON-NLS-1$
								+ "4c3bfecf492a0381850002818100c1298dd1121af81063ad18ab650f65a035068793fa0d08e63bd1709f6673d16bac3312e605f126f1697e17cb412b1df79b5d1efe702e767247be68a3991dbabd" //$NON-NLS-1$
								+ "85bb6ad36b80d4ba4bd9e4bd3f76a1af9d2605a81ca8a1d0af4c43c9bb4bf4995e9a841ed0fe66ca8e006b63c84a20e94f2cbc2a511ce3c815735defe0fa6d72"); //$NON-NLS-1$
				priv = null;

			} else if(licenseType == LicenseType.PARTNER_ORACLE_TRIAL) {
				pub = PublicPrivateKeyUtils.getPublicKeyFromHexString(
						"308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b55256401" //$NON-NLS-1$
								+ "4c3bfecf492a038184000281802c2a9eece26e1020a219def3c87f7b66089ad460dad8962d63bf06ee454904882195ac25a08e07b487c207782ec81ef94890ed94f84ba8ee94c4f4d4d843d" //$NON-NLS-1$
								+ "1dda8d9548b1a82cee593e75df2269513ba09b5ee7f84a1527f91a4a59ac5c819c9fad6c9c0f06c4f952104b1562fd5771e9814a41e3761b6a7e790aa2ae0afce49"); //$NON-NLS-1$
				priv = PublicPrivateKeyUtils.getPrivateKeyFromHexString(
						"<PARTNER_ORACLE_TRIAL_PRIVATE_KEY_HEX>"); //$NON-NLS-1$
			} else if(licenseType == LicenseType.PARTNER_ORACLE_FULL) {
				pub = PublicPrivateKeyUtils.getPublicKeyFromHexString(
						"308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b55256401" //$NON-NLS-1$
								+ "4c3bfecf492a038184000281805760846203dd67b7862ae803157a46d20d8baad3c711df90d3d74d0511672a4ac1aa59b60798435266814096fa365f3c6e14be8a8c381164cc8fa2f6d4fa9d68" //$NON-NLS-1$
								+ "62f77aeeade33796be4aa7a01efd73da5f8dc1a919b12a2e48043624d5a9fa988b2b1b91fdaffca2af9654090e9f1c1a48bfc79a2cb8c345a292e9ab55d3925c"); //$NON-NLS-1$

				 priv = PublicPrivateKeyUtils.getPrivateKeyFromHexString(
						"<PARTNER_ORACLE_FULL_PRIVATE_KEY_HEX>"); //$NON-NLS-1$
			}

			else {
				// The message ends in "null" when licenseType is null.
				throw new LicenseException("No Public key found for license type: " + licenseType); //$NON-NLS-1$
			}
			return new KeyPair(pub, priv);

		} catch (EncryptionException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Generates a canonical format for the content of this license, in order to sign or validate the signature
	 * 
	 * @param attributesMap
	 *            a map containing attributes to be signed
	 * @return a canonical {@code String} representaiton
	 */
	private static String getDataToSign(final SortedMap<String, String> attributesMap) {
		// Keys and values are appended back to back in sorted key order with no separators: {b=2,
		// a=1} gives "a1b2". Changing this format invalidates every existing signature. A null
		// value appends "null".
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
			builder.append(entry.getKey()).append(entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * Marshall the License to an XML format
	 * 
	 * @return the marshalled XML
	 * @throws JAXBException
	 */
	public String marshal() throws JAXBException {
		// A new context is built on every call.
		JAXBContext jc = JAXBContext.newInstance(License.class);
		Marshaller m = jc.createMarshaller();
		// Only affects whitespace; the signature covers field values, not the XML text.
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		final StringWriter stringWriter = new StringWriter();
		m.marshal(this, stringWriter);
		return stringWriter.toString();
	}

	/**
	 * Gets the product name
	 * 
	 * @return
	 */
	public String getProduct() {
		return this.product;
	}

	/**
	 * Gets the client name
	 * 
	 * @return
	 */
	public String getClient() {
		return this.client;
	}

	/**
	 * Gets the license type
	 * 
	 * @return
	 */
	public LicenseType getLicenseType() {
		return this.licenseType;
	}

	/**
	 * Gets the license signature
	 * 
	 * @return
	 */
	public String getSignature() {
		return this.signature;
	}

	/**
	 * Reads the license from a reader and validates the License signature
	 * 
	 * @param reader
	 *            typically a file reader or a {@link java.io.StringReader}
	 * @return the parsed License object
	 * @throws LicenseException
	 * @throws JAXBException
	 */
	public static License unmarshal(final Reader reader) throws LicenseException, JAXBException {
		JAXBContext jc = JAXBContext.newInstance(License.class);
		Unmarshaller u = jc.createUnmarshaller();
		License license = (License) u.unmarshal(reader);
		// Every license returned from here has passed verification; a missing type or bad
		// signature throws LicenseException.
		license.checkSignature();
		return license;
	}

	/**
	 * Create a {@code License} object from the parameters/properties provided
	 * 
	 * @param productName
	 * @param clientName
	 * @param attributes
	 * @param licenseType
	 * @return
	 */
	public static License create(final String productName, final String clientName, final Properties attributes, final LicenseType licenseType) {
		// The license is not signed; signature stays null until sign is called.
		final License license = new License();

		license.product = productName;
		license.client = clientName;
		license.licenseType = licenseType;
		// A null attributes argument throws NullPointerException in addPropertiesToMap.
		license.importAttributes(attributes);

		return license;
	}

	/**
	 * Parses a property file and creates a {@code License} object from the properties. This method parses out the first-class attributed such as product name, client
	 * name and licence type, while importing the rest of the attributes.
	 * <p/>
	 * If the properties contain a signature, it is checked against the resulting license.
	 * 
	 * @param licenseProperties
	 * @return
	 * @throws LicenseException
	 *             if the property values differ from the license signature defined in the property
	 */
	public static License fromProperties(final Properties licenseProperties) throws LicenseException {

		final License license = new License();

		// getProperty also consults the defaults of the Properties object.
		String productName = licenseProperties.getProperty(PRODUCT_PROPERTY);
		if (productName == null) {
			throw new LicenseException(MessageFormat.format("License Properties file does not contain the product property (''{0}'')", PRODUCT_PROPERTY)); //$NON-NLS-1$
		}

		String clientName = licenseProperties.getProperty(CLIENT_PROPERTY);
		if (clientName == null) {
			throw new LicenseException(MessageFormat.format("License Properties file does not contain the client property (''{0}'')", CLIENT_PROPERTY)); //$NON-NLS-1$
		}

		String licenseTypeName = licenseProperties.getProperty(LICENSE_TYPE_PROPERTY);
		if (licenseTypeName == null) {
			throw new LicenseException(MessageFormat.format("License Properties file does not contain the licenseType property (''{0}'')", LICENSE_TYPE_PROPERTY)); //$NON-NLS-1$
		}

		String signature = licenseProperties.getProperty(SIGNATURE_PROPERTY);

		LicenseType licenseType;
		try {
			// Exact, case-sensitive constant name required.
			licenseType = LicenseType.valueOf(licenseTypeName);
		} catch (IllegalArgumentException e) {
			throw new LicenseException(MessageFormat.format("''{0}'' is not a valid licence type", licenseTypeName), e); //$NON-NLS-1$
		}

		license.product = productName;
		license.client = clientName;
		license.licenseType = licenseType;

		// only import the other properties once all required fields are validated
		// but first remove the local property values so that they are not listed under the general properties
		licenseProperties.remove(PRODUCT_PROPERTY);
		// These removals change the caller's Properties object.
		licenseProperties.remove(CLIENT_PROPERTY);
		licenseProperties.remove(LICENSE_TYPE_PROPERTY);
		// Keeps the signature out of the attributes; otherwise it would be included in the signed
		// data and verification would fail.
		licenseProperties.remove(SIGNATURE_PROPERTY);
		license.importAttributes(licenseProperties);

		// assuming everything checks out, then assign & check the signature
		if (signature != null) {
			// Without a signature property the license is returned unverified, with a null
			// signature.
			license.signature = signature;
			license.checkSignature();
		}

		return license;
	}
}
