package com.torrerex.lrm.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;
import javax.validation.constraints.Pattern;

/**
 * <p>
 * Annotation used to handle the ValidationRules. The constraint of the
 * ValidationRules object is that at least should match min count regexps.</p>
 *
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = {})
public @interface RulesAssert {
	
	/**
	 * The regular expression to check
	 */
	String[] regexps() default {};

	/**
	 * The flags to check
	 */
	Pattern.Flag[] flags() default {};
	
	/**
	 * Min regular expression patterns to match
	 */
	int min() default 0;
	
    String message() default "Must match min rules";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

}
