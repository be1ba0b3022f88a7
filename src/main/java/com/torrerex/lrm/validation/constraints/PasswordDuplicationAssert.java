package com.torrerex.lrm.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import com.torrerex.lrm.validation.validators.PasswordDuplicationValidator;

/**
 * <p>
 * Annotation used on a user: its password must not be one of the user's historic passwords.</p>
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = PasswordDuplicationValidator.class)
public @interface PasswordDuplicationAssert {

    String message() default "Password was used before";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

}
