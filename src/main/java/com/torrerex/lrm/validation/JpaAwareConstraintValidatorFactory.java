/*
 * Creates constraint validators by reflection and hands each one that implements JpaAware the
 * EntityManager stored here, then clears it when the validator is released. setEntityManager has
 * to be called before the validation provider asks for instances, or JpaAware validators receive
 * null.
 */
package com.torrerex.lrm.validation;

import javax.persistence.EntityManager;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorFactory;

import org.hibernate.validator.internal.util.ReflectionHelper;

/**
 * A validation factory with JPA awareness
 *
 */
public class JpaAwareConstraintValidatorFactory implements
		ConstraintValidatorFactory {

	private EntityManager em;

	public void setEntityManager(EntityManager em) {
		this.em = em;
	}

	@Override
	public <T extends ConstraintValidator<?, ?>> T getInstance(Class<T> key) {
		T instance = (T) ReflectionHelper.newInstance(key, "ConstraintValidator");
		if (instance instanceof JpaAware) {
			((JpaAware) instance).setEntityManager(em);
		}
		return instance;
	}

	/**
	 * Nulling the reference stops a released validator from keeping the EntityManager.
	 */
	public void releaseInstance(ConstraintValidator<?, ?> instance) {
		if (instance instanceof JpaAware) {
			((JpaAware) instance).setEntityManager(null);
		}
	}

}
