/*
 * Stateless EJB storing key/value preferences for the calling user. Each method turns the caller
 * principal's name into a UserInfo through UserInfoLocal and does nothing, or returns null, when
 * that name is empty or unknown. savePreference upserts each map entry by looking it up with
 * getPreference, then merging the found row or persisting a new one for the user's id.
 */
package com.torrerex.lrm.userpreference;

import com.torrerex.lrm.userprivilege.UserInfo;
import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.security.utils.StringUtils;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * 
 * The bean logic for the UserPreferenceService
 * 
 */
@Stateless
public class UserPreferenceServiceBean  implements UserPreferenceServiceLocal {

	private static final long serialVersionUID = -5747169003337853308L;

	@PersistenceContext(unitName = "security")
	private EntityManager em;

	@Resource
	private SessionContext sc;

	@EJB
	private UserInfoLocal userInfoLocal;

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void savePreference(Map<String, String> preferences) {
		String userName = sc.getCallerPrincipal().getName();
		if (StringUtils.isNullOrEmpty(userName)) {
			return;
		}
		UserInfo user = userInfoLocal.getUserByName(userName);
		if (user == null) {
			return;
		}
		// Each entry calls getPreference, which resolves the caller again, so n entries cost n
		// user lookups and n queries.
		for (Map.Entry<String, String> entry : preferences.entrySet()) {
			UserPreference p = getPreference(entry.getKey());
			if (p != null) {
				p.setValue(entry.getValue());
				em.merge(p);
			} else {
				p = new UserPreference();
				p.setUserId(user.getId());
				p.setKey(entry.getKey());
				p.setValue(entry.getValue());
				em.persist(p);
			}
		}
	}

	@Override
	public UserPreference getPreference(String key) {
		String userName = sc.getCallerPrincipal().getName();
		if (StringUtils.isNullOrEmpty(userName)) {
			return null;
		}
		UserInfo user = userInfoLocal.getUserByName(userName);
		if (user == null) {
			return null;
		}
		// If several rows share the key, the first one the query returns is used.
		List<UserPreference> result = em.createNamedQuery("findPreferencesByKey").setParameter("userId", user.getId()).setParameter("key", key).getResultList();
		if (result != null && result.size() > 0) {
			return result.iterator().next();
		}
		return null;
	}

}
