/*
 * Rejects a UserInfo whose current password matches any password in that user's stored history.
 * isValid loads the history rows through a named query on the injected EntityManager, rebuilds
 * each row's hash parameters and asks PasswordEncoder whether the plain password fits them,
 * stopping at the first fit. The EntityManager must be set through JpaAware before isValid runs,
 * which JpaAwareConstraintValidatorFactory does when it creates the validator.
 */
package com.torrerex.lrm.validation.validators;

import com.torrerex.lrm.userprivilege.HistoricPassword;
import com.torrerex.lrm.userprivilege.UserInfo;
import com.torrerex.lrm.validation.JpaAware;
import com.torrerex.lrm.validation.constraints.PasswordDuplicationAssert;
import com.torrerex.security.encryption.HashStrategy;
import com.torrerex.security.encryption.PasswordEncoder;
import com.torrerex.security.encryption.PasswordHashResult;
import com.torrerex.security.exception.EncryptionException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * It is a class for checking the password duplication.
 * 
 * 
 */
public class PasswordDuplicationValidator
		implements
		ConstraintValidator<PasswordDuplicationAssert, UserInfo>,
		JpaAware {

	private EntityManager em;

	@Override
	public void setEntityManager(EntityManager em) {
		this.em = em;
	}

	@Override
	public void initialize(PasswordDuplicationAssert constraintAnnotation) {

	}

	@Override
	public boolean isValid(UserInfo user, ConstraintValidatorContext context) {
		// A null user is accepted without touching the database.
		if (user == null)
			return true;
		PasswordEncoder passwordEncoder = new PasswordEncoder();
		List<HistoricPassword> historicPasswords = getHistoricPasswordByName(user
				.getUserName());
		// An empty history skips the loop, so the password is accepted.
		for (HistoricPassword historicPassword : historicPasswords) {
			PasswordHashResult passwordHashResult = getPasswordHashResultFromHistoricPassword(historicPassword);
			try {
				if (passwordEncoder.checkEncodedPassword(user.getPassword(),
						passwordHashResult)) {
					// One match is enough to fail, so the remaining history rows are not checked.
					return Boolean.FALSE;
				}
			} catch (EncryptionException e) {
				// Encoding failures abort validation rather than counting as a match or a
				// mismatch.
				throw new RuntimeException(
						"Encryption of password occurs error.", e);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * 
	 * Get all historic password by the given user name.
	 * 
	 * @param userName
	 *            user name
	 * @return list of historic password
	 */
	private List<HistoricPassword> getHistoricPasswordByName(String userName) {
		Query query = em.createNamedQuery(
				"findAllPasswordByUser");
		query.setParameter("userName", userName);
		return query.getResultList();
	}

	/**
	 * 
	 * Generate a PasswordHashResult object by given HistoricPassword object
	 * value
	 * 
	 * @param historicPassword
	 *            HistoricPassword object
	 * @return PasswordHashResult object
	 */
	private PasswordHashResult getPasswordHashResultFromHistoricPassword(
			HistoricPassword historicPassword) {
		// HashStrategy.valueOf needs the stored strategy text to equal a constant name exactly,
		// otherwise it throws IllegalArgumentException.
		return new PasswordHashResult(historicPassword.getOldPassword(),
				historicPassword.getSalt(), historicPassword.getIterationCount(), HashStrategy.valueOf(
						HashStrategy.class, historicPassword.getHashStrategy()));
	}

}
