package com.torrerex.lrm.validation;

import javax.persistence.EntityManager;

/**
 *
 * Marks a class to be JPA aware, i.e., that holds an EntityManager reference
 *
 */
public interface JpaAware {
	/**
	 * Initializes a JPA Aware object with an EntityManager
	 */
	public void setEntityManager(EntityManager em);
}
