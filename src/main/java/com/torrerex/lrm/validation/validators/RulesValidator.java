/*
 * Accepts a string when at least the annotation's minimum number of configured regular expressions
 * occur in it. initialize must run first, copying the patterns and the minimum and OR-ing the
 * flags together.
 */
package com.torrerex.lrm.validation.validators;

import com.torrerex.lrm.validation.constraints.RulesAssert;

import java.util.regex.Matcher;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraints.Pattern;

public class RulesValidator implements
		ConstraintValidator<RulesAssert, String> {

	private String[] regexps;
	private int flags = 0;
	private int min = 0;

	@Override
	public void initialize(RulesAssert constraintAnnotation) {
		regexps = constraintAnnotation.regexps();
		for (Pattern.Flag flag : constraintAnnotation.flags()) {
			flags |= flag.getValue();
		}
		min = constraintAnnotation.min();
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		if (value == null) {
			return true;
		}
		int count = 0;
		for (String regexp : regexps) {
			java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(
					regexp, flags);
			Matcher m = pattern.matcher(value);
			// find matches anywhere in the value: "abc1" with regexps [a-z] and [0-9] and min 2
			// counts 2 and passes.
			if (m.find())
				count++;
		}
		// With min 0 every non-null value passes.
		return count >= min;
	}

}
