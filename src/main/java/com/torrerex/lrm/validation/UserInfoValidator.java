package com.torrerex.lrm.validation;

import com.torrerex.lrm.userprivilege.UserInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.validation.Configuration;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.ValidationException;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Primary functionality is validate user information using JSR-303 annotations.
 *
 */
@Stateless
public class UserInfoValidator implements UserInfoValidatorLocal {

	/**
	 * Interface Logger
	 */
	private static transient Logger log = LoggerFactory
			.getLogger(UserInfoValidator.class);

	/**
	 * Path of the validation config xml file
	 */
	private static final String VALIDATION_XML_FILE_FOLDER = "META-INF/validation/";

	/**
	 * Name suffix format of the validation config xml file
	 */
	private static final String VALIDATION_XML_FILE_SUFFIX = "-validation.xml";

	/**
	 * When strategy is none or blank we ignore the validation works.
	 */
	@Resource(name="strategy")
	private String strategy;
	/**
	 * Get one customized validator
	 */
	private transient Validator validator;

	/**
	 * EntityManager which allow to access database
	 */
	@PersistenceContext(unitName = "security")
	private EntityManager em;

	/**
	 * The validator is built once per bean instance; when validation is disabled it stays null,
	 * and validate() never touches it in that case.
	 */
	@PostConstruct
	private void onPostConstruct() throws IOException {
		if (allowValidation()) {
			validator = buildValidator();
		} else {
			log.info("Building validator process is ignored since"
					+ " validation strategy is " + strategy);
		}
	}

	/**
	 * It will do the UserInfo validation. And after finish the validation. It
	 * will return the validation result
	 */
	@Override
	public ValidationResult validate(UserInfo object) {
		ValidationResult validationResult = new ValidationResult();
		// This re-checks the same strategy test as construction, so a null validator is never
		// dereferenced here.
		if (allowValidation()) {
			try {
				// The result is always tagged with the password field, even when no violation
				// occurs.
				validationResult.setField("password");
				Set<ConstraintViolation<UserInfo>> violations = validator.validate(object);
				if (!violations.isEmpty()) {
					validationResult.setError(true);
					for (ConstraintViolation<UserInfo> violation : violations) {
						validationResult.addMessage(violation.getMessage());
					}
				}
			} catch (ValidationException ve) {
				validationResult.setError(true);
				validationResult.setErrorCode("System.Internal.Error");
				validationResult.addMessage(ve.getMessage());
				log.debug("Validation error", ve);
			}
		} else {
			log.info("No validator is found since validation strategy is "
					+ strategy);
		}
		return validationResult;
	}

	/**
	 * On the basis of strategy field value to check if the validation works
	 * allowed
	 *
	 * @return a boolean value, true means do the validation works, false means
	 *         ignore the validation works
	 */
	private Boolean allowValidation() {
		// A null, blank or "none" strategy (compared case-insensitively) disables validation, so
		// "None" and " " both turn it off.
		if (strategy == null || strategy.trim().length() == 0
				|| strategy.equalsIgnoreCase("none")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Build a validator for the UserInfo Object. You can just put your
	 * customized annotation into the validation configuration file and when do
	 * the configuration, you can fill the strategy field with your configured
	 * validation strategy name.
	 *
	 * @return Validator
	 * @throws IOException
	 */
	private Validator buildValidator() throws IOException {
		JpaAwareConstraintValidatorFactory constraintValidatorFactory = new JpaAwareConstraintValidatorFactory();
		// This must be set before the factory is registered because getInstance passes on whatever
		// em holds at that moment; if em is null, JPA-aware validators get null.
		constraintValidatorFactory.setEntityManager(em);
		Configuration<?> configuration = Validation.byDefaultProvider().configure();
		configuration.constraintValidatorFactory(constraintValidatorFactory);
		// For example, strategy " strict " resolves to META-INF/validation/strict-validation.xml
		// on the classpath.
		String mappingXmlFile = VALIDATION_XML_FILE_FOLDER
				+ strategy.trim() + VALIDATION_XML_FILE_SUFFIX;
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream(mappingXmlFile);
		ValidatorFactory factory = null;
		if (inputStream != null) {
			// The mapping stream is wrapped when it lacks mark support, so the provider can mark
			// and reset it while parsing.
			if (!inputStream.markSupported()) {
				inputStream = new BufferedInputStream(inputStream);
			}
			try {
				configuration.addMapping(inputStream);
				// The factory is built before the stream is closed because the mapping is read at
				// build time.
				factory = configuration.buildValidatorFactory();
			} finally {
				// close it
				inputStream.close();
			}
		} else {
			// Without a mapping file, only the annotations on UserInfo apply.
			log.info(mappingXmlFile
					+ " is not found, use default validator configuration.");
			factory = configuration.buildValidatorFactory();
		}
		return factory.getValidator();
	}

}
