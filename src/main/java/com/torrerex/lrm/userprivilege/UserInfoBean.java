/*
 * Manages users, privileges, privilege groups, user groups, data groups and the links between
 * them, all through one JPA entity manager bound to the "security" unit. Business methods run in a
 * container transaction (REQUIRED). Passwords are hashed by PasswordEncoder when a user is created
 * or a password is changed. At login and password change, the given password is checked against
 * the stored hash, salt, iteration count and strategy. Many-to-many links are edited on both
 * sides, using entities reloaded by id before merging. Bulk saves and deletes work in chunks of
 * BATCH_SIZE and flush and clear the persistence context between chunks.
 */
package com.torrerex.lrm.userprivilege;

import com.google.common.collect.Lists;
import com.torrerex.lrm.Exception.UserEmailUniqueConstraintException;
import com.torrerex.lrm.Exception.UserNameUniqueConstraintException;
import com.torrerex.lrm.Exception.UserUniqueConstraintException;
import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.dataauthorization.UserDataGroupPrivilegeGroup;
import com.torrerex.lrm.validation.UserInfoValidatorLocal;
import com.torrerex.lrm.validation.ValidationResult;
import com.torrerex.security.encryption.HashStrategy;
import com.torrerex.security.encryption.PasswordEncoder;
import com.torrerex.security.encryption.PasswordHashResult;
import com.torrerex.security.exception.EncryptionException;

import java.lang.management.ManagementFactory;
import java.security.Principal;
import java.security.acl.Group;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.security.auth.Subject;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class UserInfoBean implements UserInfoLocal, UserInfoRemote {
	/**
	 * Static logger shared by every bean instance; in this class only flushAuthenticationCache
	 * writes to it.
	 */
	private static transient Logger log = LoggerFactory.getLogger(UserInfoBean.class);
	/**
	 * Chunk size for bulkSave and bulkDelete. For example, saving 120 entities flushes and clears
	 * after the 50th and 100th, and the final flush writes the last 20.
	 */
	private static final Integer BATCH_SIZE = 50;

	/**
	 * Key under which the JACC PolicyContext hands out the caller's Subject; read by
	 * getCallerPrivileges.
	 */
	private static final String SUBJECT_HANDLER_KEY = "javax.security.auth.Subject.container";

	/**
	 * Messages carried by the RuntimeExceptions that login throws, so a caller can tell a wrong
	 * password from an unknown user name.
	 */
	private static final String PASSWORD_NOT_MATCH = "Password not match";
	private static final String USER_NOT_EXIST = "User not exist";

	// this is the context that is injected by the container when it creates
	// the EJB
	@Resource
	private EJBContext ctx;

	/**
	 * Container-managed entity manager joined to each method's transaction, so every persist,
	 * merge and remove in one call commits or rolls back together.
	 */
	@PersistenceContext(unitName = "security")
	private EntityManager em;

	/**
	 * Platform MBean server, fetched once per bean instance and used only to invoke the cache
	 * flush operation.
	 */
	private MBeanServerConnection mbeanServerConnection = ManagementFactory.getPlatformMBeanServer();

	/**
	 * Validator that validate delegates to.
	 */
	@EJB
	private UserInfoValidatorLocal userInfoValidator;

	@Override
	@RolesAllowed("lrm.security.user.create")
	public UserInfo createUser(UserInfo userInfo) {
		// Hashes the plain password with the encoder's default strategy, salt and iterations. An
		// encryption failure is rethrown unchecked, which as an EJB system exception rolls the
		// transaction back.
		PasswordEncoder passwordEncoder = new PasswordEncoder();
		PasswordHashResult passwordHashResult = null;
		try {
			passwordHashResult = passwordEncoder.encodePassword(userInfo.getPassword());
		} catch (EncryptionException e) {
			throw new RuntimeException("Encryption of password occurs error.", e);
		}

		return saveUser(userInfo, passwordHashResult);
	}

	/**
	 * Same as the default createUser, but uses the given strategy plus the salt and iteration
	 * count already on the entity; addUser goes through this overload.
	 */
	@RolesAllowed("lrm.security.user.create")
	public UserInfo createUser(UserInfo userInfo, HashStrategy hashStrategy) {
		PasswordEncoder passwordEncoder = new PasswordEncoder();
		PasswordHashResult passwordHashResult = null;
		try {
			passwordHashResult = passwordEncoder.encodePassword(userInfo.getPassword(), hashStrategy, userInfo.getSalt(),
					userInfo.getIterationCount());
		} catch (EncryptionException e) {
			throw new RuntimeException("Encryption of password occurs error.", e);
		}

		return saveUser(userInfo, passwordHashResult);
	}

	/**
	 * Overwrites the plain password on the entity with the hash and stores salt, iterations and
	 * strategy, so login and changePassword can rebuild the PasswordHashResult later. It then
	 * persists and reads the user back by exact name.
	 */
	private UserInfo saveUser(UserInfo userInfo, PasswordHashResult passwordHashResult) {
		userInfo.setPassword(passwordHashResult.getHash());
		userInfo.setSalt(passwordHashResult.getSalt());
		userInfo.setIterationCount(passwordHashResult.getIterations());
		// Stored as the enum's toString, which login and changePassword read back with
		// HashStrategy.valueOf; the two forms must stay in step or the read throws
		// IllegalArgumentException.
		userInfo.setHashStrategy(passwordHashResult.getHashStrategy().toString());

		em.persist(userInfo);
		return getUserByName(userInfo.getUserName());
	}

	@Override
	@Deprecated
	@PermitAll
	public UserInfo login(UserInfo userInfo) {

		// Exact-name lookup. A stored match returns the entity itself; otherwise a
		// RuntimeException carries PASSWORD_NOT_MATCH or USER_NOT_EXIST.
		UserInfo loginUser = getUserByName(userInfo.getUserName());
		if (loginUser != null) {
			PasswordEncoder passwordEncoder = new PasswordEncoder();
			// Rebuilds the hash record from the four stored columns, so the check uses the user's
			// own salt, iteration count and strategy rather than the encoder defaults.
			PasswordHashResult passwordHashResult = new PasswordHashResult(loginUser.getPassword(), loginUser.getSalt(),
					loginUser.getIterationCount(),
					HashStrategy.valueOf(HashStrategy.class, loginUser.getHashStrategy()));
			try {
				if (passwordEncoder.checkEncodedPassword(userInfo.getPassword(), passwordHashResult)) {
					return loginUser;
				} else {
					throw new RuntimeException(PASSWORD_NOT_MATCH);
				}
			} catch (EncryptionException e) {
				throw new RuntimeException("Encryption of old password occurs error.", e);
			}
		} else {
			throw new RuntimeException(USER_NOT_EXIST);
		}
	}

	@Override
	@PermitAll
	public UserInfo getUserByName(String userName) {
		// does not ignore user name case by default
		return getUserByName(userName, false);
	}

	@Override
	@PermitAll
	public UserInfo getUserByName(String userName, boolean usernameIgnoreCase) {
		// The flag only picks which named query runs; both take the same "userName" parameter.
		Query query;
		if (usernameIgnoreCase) {
			query = em.createNamedQuery("UserInfo.findByUserName");
		} else {
			query = em.createNamedQuery("findByUserName");
		}
		query.setParameter("userName", userName);
		List<UserInfo> userInfoList = query.getResultList();
		// When several rows match, the first row returned wins; no match gives null rather than an
		// exception.
		return userInfoList != null && userInfoList.size() > 0 ? userInfoList.get(0) : null;
	}

	/**
	 * get the Privilege from the authentication context
	 */
	@Override
	@PermitAll
	public List<Privilege> getCallerPrivileges() throws PolicyContextException {
		// Walks every principal of the caller's Subject. Only a Group named exactly "Roles" is
		// used, and each of its members' toString becomes a new, unsaved Privilege. With no such
		// group the list is empty.
		Subject subject = (Subject) PolicyContext.getContext(SUBJECT_HANDLER_KEY);
		Set<Principal> principalSet = subject.getPrincipals(Principal.class);
		Iterator<Principal> iter = principalSet.iterator();
		List<Privilege> privileges = new ArrayList<Privilege>();
		while (iter.hasNext()) {
			Principal principal = iter.next();
			if (principal instanceof Group) {
				Group group = (Group) principal;
				if ("Roles".equals(group.getName())) {
					Enumeration<? extends Principal> members = group.members();
					while (members.hasMoreElements()) {
						Privilege privilege = new Privilege();
						privilege.setPrivilege(members.nextElement().toString());
						privileges.add(privilege);
					}
				}
			}
		}
		return privileges;
	}

	/**
	 * Refuses with UnsupportedOperationException when the caller would save their own account as
	 * disabled. The name match is exact when isUsernameLowerCase is false; otherwise it uses the
	 * lowercased name. For example, caller "alice" saving "Alice" with the flag set and enabled
	 * false gives "alice".equals("alice"), so the call is refused.
	 */
	@Override
	@RolesAllowed("lrm.security.user.edit")
	public UserInfo updateUser(UserInfo userInfo) {
		// deny the caller disabling their own account
		if (!userInfo.isUsernameLowerCase()
				&& ctx.getCallerPrincipal().getName().equals(userInfo.getUserName()) && !userInfo.getEnabled()) {
			throw new UnsupportedOperationException();
		}
		else if (userInfo.isUsernameLowerCase() && ctx.getCallerPrincipal().getName()
				.equals(userInfo.getUserName().toLowerCase()) && !userInfo.getEnabled()) {
			throw new UnsupportedOperationException();
		}
		// merge returns the managed copy while the argument stays detached, so callers must keep
		// the returned object.
		return em.merge(userInfo);
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.edit")
	public PrivilegeGroup updatePrivilegeGroup(PrivilegeGroup privilegeGroup) {
		return em.merge(privilegeGroup);
	}

	@Override
	@RolesAllowed("lrm.security.user.delete")
	public void deleteUser(UserInfo userInfo) {
		deleteUser(userInfo, false);
	}

	@Override
	@RolesAllowed("lrm.security.userGroup.delete")
	public void deleteUserGroup(UserGroup userGroup) {
		// Reloads the group by id. Each member loses the group and is saved through updateUser, so
		// the own-account check runs for every member. The group's member set is cleared and
		// merged before removal.
		userGroup = em.find(UserGroup.class, userGroup.getId());
		if (userGroup != null && userGroup.getUserInfos() != null && userGroup.getUserInfos().size() > 0) {
			for (UserInfo userInfo : userGroup.getUserInfos()) {
				userInfo.getUserGroups().remove(userGroup);
				updateUser(userInfo);
			}
			userGroup.setUserInfos(null);
			em.merge(userGroup);
		}
		em.remove(userGroup);
	}

	@Override
	public void addUserGroup(UserGroup userGroup) {
		// A null id marks a new group to persist; any other id is merged into the existing row.
		if (userGroup.getId() == null) {
			em.persist(userGroup);
		} else {
			em.merge(userGroup);
		}
	}

	@Override
	public void addUsersToGroup(UserGroup userGroup, List<UserInfo> selectedUserInfos) {
		// Each selected user is re-read by name, so detached copies are fine. The group is added
		// to the first match's set and saved through updateUser; names with no row are skipped.
		for (UserInfo userInfo : selectedUserInfos) {
			Query userInfoQuery = em.createNamedQuery("UserInfo.findByUserName");
			userInfoQuery.setParameter("userName", userInfo.getUserName());
			List<UserInfo> userInfoList = userInfoQuery.getResultList();

			if (userInfoList != null && userInfoList.size() > 0) {
				UserInfo dbUserInfo = userInfoList.get(0);
				dbUserInfo.getUserGroups().add(userGroup);
				updateUser(dbUserInfo);
			}
		}
	}

	@Override
	public void deleteUsersFromGroup(UserGroup userGroup, List<UserInfo> deleteUserInfos) {
		// Mirror of addUsersToGroup: removes the group from each matched user's set and saves
		// through updateUser, skipping unknown names.
		for (UserInfo userInfo : deleteUserInfos) {
			Query userInfoQuery = em.createNamedQuery("UserInfo.findByUserName");
			userInfoQuery.setParameter("userName", userInfo.getUserName());
			List<UserInfo> userInfoList = userInfoQuery.getResultList();

			if (userInfoList != null && userInfoList.size() > 0) {
				UserInfo dbUserInfo = userInfoList.get(0);
				dbUserInfo.getUserGroups().remove(userGroup);
				updateUser(dbUserInfo);
			}
		}
	}

	@Override
	public List<UserGroup> findAllUserGroups() {
		return em.createNamedQuery("UserGroup.findAllUserGroups").getResultList();
	}

	@Override
	public List<UserGroup> findUserGroupByName(String userGroupName) {
		Query query = em.createNamedQuery("findUserGroupsByUserGroupName");
		query.setParameter("userGroupName", userGroupName);
		return query.getResultList();
	}

	@Override
	public DataGroup addDataGroup(DataGroup dataGroup) {
		// Rejects a blank name and a name already stored, both with IllegalArgumentException,
		// before persisting. The stored row is then fetched back by name.
		if (StringUtils.isBlank(dataGroup.getDgName())) {
			throw new IllegalArgumentException("data group name can not be empty.");
		}
		DataGroup dbGroup = findDataGroupByName(dataGroup.getDgName());
		if (null != dbGroup) {
			throw new IllegalArgumentException("data group [" + dataGroup.getDgName() + "] already exists.");
		}
		em.persist(dataGroup);
		return findDataGroupByName(dataGroup.getDgName());
	}

	@Override
	public void removeDataGroup(DataGroup dataGroup) {
		// Looks the group up again by id so the instance removed is managed by this entity
		// manager.
		em.remove(findDataGroupById(dataGroup.getId()));
	}

	@Override
	public DataGroup findDataGroupById(Long id) {
		return em.find(DataGroup.class, id);
	}

	@Override
	public DataGroup findDataGroupByName(String dataGroupName) {
		TypedQuery<DataGroup> query = em.createNamedQuery("DataGroup.findByName", DataGroup.class);
		query.setParameter("dgName", dataGroupName);
		// First match or null; the result list itself is never null here.
		List<DataGroup> list = query.getResultList();
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public List<DataGroup> findAllDataGroups() {
		return em.createNamedQuery("DataGroup.findAllDataGroups", DataGroup.class).getResultList();
	}

	@Override
	public List<PrivilegeGroup> findAllPrivilegeGroups(String privilegeGroupType) {
		return em.createNamedQuery("PrivilegeGroup.findByType", PrivilegeGroup.class)
				.setParameter("privilegeGroupType", privilegeGroupType).getResultList();
	}

	@Override
	public void addUserDataGroupPrivilegeGroup(UserDataGroupPrivilegeGroup userDataGroupPrivilegeGroup) {
		em.persist(userDataGroupPrivilegeGroup);
	}

	@Override
	public void deleteUserDataGroupPrivilegeGroup(UserDataGroupPrivilegeGroup userDataGroupPrivilegeGroup) {
		// getReference gives a proxy for the id without loading the row, so a detached argument is
		// enough for the remove that follows.
		UserDataGroupPrivilegeGroup needDeletedUserDataGroupPrivilegeGroup = em
				.getReference(UserDataGroupPrivilegeGroup.class, userDataGroupPrivilegeGroup.getId());
		em.remove(needDeletedUserDataGroupPrivilegeGroup);
	}

	@Override
	public List<UserDataGroupPrivilegeGroup> findAllUserDataGroupPrivilegeGroups() {
		return em.createNamedQuery("UserDataGroupPrivilegeGroupProfile.findAll", UserDataGroupPrivilegeGroup.class)
				.getResultList();
	}

	@Override
	public UserDataGroupPrivilegeGroup findUserDataGroupPrivilegeGroupByParams(DataGroup dataGroup, UserGroup userGroup,
			PrivilegeGroup privilegeGroup) {
		TypedQuery<UserDataGroupPrivilegeGroup> query = em.createNamedQuery(
				"UserDataGroupPrivilegeGroupProfile.findByParams", UserDataGroupPrivilegeGroup.class);
		query.setParameter("dataGroup", dataGroup);
		query.setParameter("userGroup", userGroup);
		query.setParameter("privilegeGroup", privilegeGroup);
		// First row matching all three entities, or null when none do.
		List<UserDataGroupPrivilegeGroup> list = query.getResultList();
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByPrivilegeGroup(
			PrivilegeGroup privilegeGroup) {
		TypedQuery<UserDataGroupPrivilegeGroup> query = em.createNamedQuery(
				"UserDataGroupPrivilegeGroupProfile.getProfilesForPrivilegeGroup", UserDataGroupPrivilegeGroup.class);
		query.setParameter("privilegeGroup", privilegeGroup);
		return query.getResultList();
	}

	@Override
	public List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByDataGroup(DataGroup dataGroup) {
		TypedQuery<UserDataGroupPrivilegeGroup> query = em.createNamedQuery(
				"UserDataGroupPrivilegeGroupProfile.getProfilesForDataGroup", UserDataGroupPrivilegeGroup.class);
		query.setParameter("dataGroup", dataGroup);
		return query.getResultList();
	}

	@Override
	public List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByUser(String userName) {
		TypedQuery<UserDataGroupPrivilegeGroup> query = em.createNamedQuery(
				"UserDataGroupPrivilegeGroupProfile.getProfilesForUser", UserDataGroupPrivilegeGroup.class);
		query.setParameter("userName", userName);
		return query.getResultList();
	}

	@RolesAllowed("lrm.security.user.delete")
	public void deleteUser(UserInfo userInfo, boolean usernameIgnoreCase) {
		denyChangeOwn(userInfo, usernameIgnoreCase);
		userInfo = em.find(UserInfo.class, userInfo.getId());
		// Only users holding at least one privilege group need unlinking; the rest go straight to
		// remove.
		if (userInfo != null && userInfo.getPrivilegeGroup() != null && userInfo.getPrivilegeGroup().size() > 0) {
			for (PrivilegeGroup privilegeGroup : userInfo.getPrivilegeGroup()) {
				privilegeGroup.getUserInfo().remove(userInfo);
			}
			userInfo.setPrivilegeGroup(null);
			em.merge(userInfo);
		}
		em.remove(userInfo);
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.edit")
	public void addPrivilegeGroupToUser(List<PrivilegeGroup> privilegeGroups, UserInfo userInfo) {
		// The caller may not change their own privilege groups. The user and each requested group
		// are reloaded by id so both sides of the link are managed.
		denyChangeOwn(userInfo);

		userInfo = em.find(UserInfo.class, userInfo.getId());

		// One set holding the user, assigned as the member set of each group that had none.
		Set<UserInfo> userInfoSet = new HashSet<UserInfo>();
		userInfoSet.add(userInfo);
		Set<PrivilegeGroup> privilegeGroupSet = new HashSet<PrivilegeGroup>();
		for (PrivilegeGroup requested : privilegeGroups) {
			PrivilegeGroup privilegeGroup = em.find(PrivilegeGroup.class, requested.getId());
			if (privilegeGroup.getUserInfo() != null) {
				privilegeGroup.getUserInfo().add(userInfo);
			} else {
				privilegeGroup.setUserInfo(userInfoSet);
			}
			privilegeGroupSet.add(privilegeGroup);
		}

		// The user's side gets every reloaded group; a null set is replaced by the collected one
		// rather than appended to.
		if (userInfo.getPrivilegeGroup() != null) {
			userInfo.getPrivilegeGroup().addAll(privilegeGroupSet);
		} else {
			userInfo.setPrivilegeGroup(privilegeGroupSet);
		}

		em.merge(userInfo);
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.edit")
	public void removePrivilegeGroupsFromUser(List<PrivilegeGroup> privilegeGroups, UserInfo userInfo) {
		// Same own-account check as addPrivilegeGroupToUser. The user is reloaded and each group
		// is unlinked from it on both sides.
		denyChangeOwn(userInfo);
		userInfo = em.find(UserInfo.class, userInfo.getId());

		// remove the relation on both sides of the many-to-many relationship
		Set<PrivilegeGroup> privilegeGroupSet = new HashSet<PrivilegeGroup>();

		for (PrivilegeGroup privilegeGroup : privilegeGroups) {
			// Requested groups are reloaded by id, so the removeAll below matches managed
			// instances rather than the caller's detached copies.
			privilegeGroup = em.find(PrivilegeGroup.class, privilegeGroup.getId());
			if (privilegeGroup.getUserInfo() != null) {
				privilegeGroup.getUserInfo().remove(userInfo);
			}
			privilegeGroupSet.add(privilegeGroup);
		}

		if (userInfo.getPrivilegeGroup() != null) {
			userInfo.getPrivilegeGroup().removeAll(privilegeGroupSet);
		}
		em.merge(userInfo);
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.edit")
	public void addPrivilegesToPrivilegeGroup(List<Privilege> privileges, PrivilegeGroup privilegeGroup) {
		// Same two-sided pattern as addPrivilegeGroupToUser: the privilege group is reloaded and
		// each privilege gets the group added, or receives a fresh one-element set.
		privilegeGroup = em.find(PrivilegeGroup.class, privilegeGroup.getId());
		Set<PrivilegeGroup> privilegeGroupSet = new HashSet<PrivilegeGroup>();
		privilegeGroupSet.add(privilegeGroup);
		Set<Privilege> privilegeSet = new HashSet<Privilege>();
		for (Privilege requested : privileges) {
			Privilege privilege = em.find(Privilege.class, requested.getId());
			if (privilege.getPrivilegeGroup() != null) {
				privilege.getPrivilegeGroup().add(privilegeGroup);
			} else {
				privilege.setPrivilegeGroup(privilegeGroupSet);
			}
			privilegeSet.add(privilege);
		}
		if (privilegeGroup.getPrivilege() != null) {
			privilegeGroup.getPrivilege().addAll(privilegeSet);
		} else {
			privilegeGroup.setPrivilege(privilegeSet);
		}
		em.merge(privilegeGroup);
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.edit")
	public void removePrivilegesFromPrivilegeGroup(List<Privilege> privileges, PrivilegeGroup privilegeGroup) {
		// Unlinks each reloaded privilege from the reloaded group on both sides, then merges the
		// group.
		privilegeGroup = em.find(PrivilegeGroup.class, privilegeGroup.getId());
		Set<Privilege> privilegeSet = new HashSet<Privilege>();
		for (Privilege requested : privileges) {
			Privilege privilege = em.find(Privilege.class, requested.getId());
			if (privilege.getPrivilegeGroup() != null) {
				privilege.getPrivilegeGroup().remove(privilegeGroup);
			}
			privilegeSet.add(privilege);
		}

		if (privilegeGroup.getPrivilege() != null) {
			privilegeGroup.getPrivilege().removeAll(privilegeSet);
		}
		em.merge(privilegeGroup);
	}

	@Override
	@RolesAllowed("lrm.security.privilege.create")
	public Privilege addPrivilege(Privilege privilege) {
		// Persists and then fetches by privilege code with getSingleResult, which throws if the
		// code does not match exactly one row.
		em.persist(privilege);
		return getPrivilegeByCode(privilege.getPrivilege());
	}

	@Override
	public <T> void bulkSave(Collection<T> entities, Boolean isPersist) {
		// A null collection is a no-op. isPersist is unboxed, so it must not be null. After the
		// final clear, every passed entity is detached.
		if (entities == null) {
			return;
		}

		int i = 0;
		for (T t : entities) {
			if (isPersist) {
				em.persist(t);
			} else {
				em.merge(t);
			}
			i++;
			// Flushing and clearing every BATCH_SIZE entities keeps the persistence context from
			// growing with the collection. With 50, this happens at i = 50, 100 and so on.
			if (i % BATCH_SIZE == 0) {
				em.flush();
				em.clear();
			}
		}

		em.flush();
		em.clear();
	}

	@Override
	public <T> int bulkDelete(List<Long> idList, Class<T> entityClass) {
		// A null list returns 0. An empty list yields no partitions, so it also returns 0.
		if (idList == null) {
			return 0;
		}
		int ret = 0;
		// Each chunk of up to BATCH_SIZE ids runs one JPQL bulk delete. For example, 120 ids give
		// statements for 50, 50 and 20 ids, and their affected-row counts are summed.
		for (List<Long> partition : Lists.partition(idList, BATCH_SIZE)) {
			// The whole chunk binds to the single "in (?1)" parameter as a collection, and the
			// entity is named by the class's full name.
			Query qDelete = em.createQuery("delete from " + entityClass.getName() + " obj where obj.id in (?1)");
			qDelete.setParameter(1, partition);
			ret += qDelete.executeUpdate();

			em.flush();
			// JPQL bulk deletes skip the persistence context, so clearing drops any managed copies
			// of the deleted rows.
			em.clear();
		}

		return ret;
	}

	@Override
	@RolesAllowed("lrm.security.privilege.delete")
	public void removePrivilege(Privilege privilege) {
		// Privileges whose code is in CorePrivileges.CORE_PRIVILEGE_NAMES are refused before
		// anything is loaded.
		if (CorePrivileges.CORE_PRIVILEGE_NAMES.contains(privilege.getPrivilege())) {
			throw new UnsupportedOperationException();
		}
		privilege = em.find(Privilege.class, privilege.getId());
		// An unknown id does nothing. Otherwise the privilege is taken out of each group's set,
		// each group is merged, and the privilege is removed.
		if (privilege != null) {
			if (privilege.getPrivilegeGroup() != null && privilege.getPrivilegeGroup().size() > 0) {
				for (PrivilegeGroup privilegeGroup : privilege.getPrivilegeGroup()) {
					privilegeGroup.getPrivilege().remove(privilege);
					em.merge(privilegeGroup);
				}
			}
			em.remove(privilege);
		}
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.create")
	public PrivilegeGroup addPrivilegeGroup(PrivilegeGroup privilegeGroup) {
		// Rejects a duplicate group name with IllegalArgumentException, persists, then returns the
		// stored group found by name.
		Query query = em.createNamedQuery("findByPrivilegeGroupName");
		query.setParameter("privilegeGroupName", privilegeGroup.getPrivilegeGroupName());
		List<PrivilegeGroup> privilegeGroups = query.getResultList();
		if (privilegeGroups != null && privilegeGroups.size() > 0) {
			throw new IllegalArgumentException("Privilege group name is already exists.");
		}
		em.persist(privilegeGroup);
		return getPrivilegeGroupByName(privilegeGroup.getPrivilegeGroupName());
	}

	@Override
	@RolesAllowed("lrm.security.privilegegroup.delete")
	public void removePrivilegeGroup(PrivilegeGroup privilegeGroup) {
		privilegeGroup = em.find(PrivilegeGroup.class, privilegeGroup.getId());
		// An unknown id is a no-op. Otherwise the group is unlinked from its users, then from its
		// privileges, then its linking rows are deleted, and finally the group itself is removed.
		if (privilegeGroup != null) {
			if (privilegeGroup.getUserInfo() != null && privilegeGroup.getUserInfo().size() > 0) {
				for (UserInfo userInfo : privilegeGroup.getUserInfo()) {
					userInfo.getPrivilegeGroup().remove(privilegeGroup);
					em.merge(userInfo);
				}
			}
			if (privilegeGroup.getPrivilege() != null && privilegeGroup.getPrivilege().size() > 0) {
				for (Privilege privilege : privilegeGroup.getPrivilege()) {
					privilege.getPrivilegeGroup().remove(privilegeGroup);
				}
				privilegeGroup.setPrivilege(null);
				em.merge(privilegeGroup);
			}

			if (privilegeGroup.getUserDataGroupPrivilegeGroups() != null
					&& privilegeGroup.getUserDataGroupPrivilegeGroups().size() > 0) {
				for (UserDataGroupPrivilegeGroup userDataGroupPrivilegeGroup : privilegeGroup
						.getUserDataGroupPrivilegeGroups()) {
					// Each linking row is removed by id through a reference proxy.
					deleteUserDataGroupPrivilegeGroup(userDataGroupPrivilegeGroup);
				}
			}

			em.remove(privilegeGroup);
		}
	}

	@Override
	public List<PrivilegeGroup> getPrivilegeGroupByStatus(PrivilegeGroupStatus privilegeGroupStatus) {
		Query query = em.createNamedQuery("findByPrivilegeGroupStatus");
		query.setParameter("privilegeGroupStatus", privilegeGroupStatus);
		return query.getResultList();
	}

	@Override
	@PermitAll
	public List<UserInfo> getAllUsers() {
		return em.createNamedQuery("findAllUsers").getResultList();
	}

	@Override
	@PermitAll
	public List<UserInfo> getUsersByGroup(String groupID) {
		Query query = em.createNamedQuery("findUsersByGroupID");
		query.setParameter("groupID", groupID);
		return query.getResultList();
	}

	@Override
	@PermitAll
	public List<Privilege> getPrivileges() {
		return em.createNamedQuery("findAllPrivileges").getResultList();
	}

	@Override
	@PermitAll
	public List<PrivilegeGroup> getPrivilegeGroups() {
		return em.createNamedQuery("findAllPrivilegeGroups").getResultList();
	}

	@Override
	public List<Privilege> getPrivilegeByType(PrivilegeType privilegeType) {
		Query query = em.createNamedQuery("findByPrivilegeType");
		query.setParameter("privilegeType", privilegeType);
		return query.getResultList();
	}

	@Override
	public UserInfo updateUserCheckUnique(UserInfo user) throws UserUniqueConstraintException {
		// Looks users up by email only. The update is refused when that email, ignoring case,
		// belongs to a user whose name differs, ignoring case. For example, "a@x" held by "bob"
		// blocks "Alice" from saving "A@X", while Alice's own row passes. The save then goes
		// through updateUser.
		List<UserInfo> users = getUserByNameOrEmail(null, user.getEmail());
		boolean mailFlag = false;
		if (null != users && users.size() > 0) {
			for (UserInfo ui : users) {
				if (!StringUtils.equalsIgnoreCase(ui.getUserName(), user.getUserName())
						&& StringUtils.equalsIgnoreCase(ui.getEmail(), user.getEmail())) {
					mailFlag = true;
					break;
				}
			}
			if (mailFlag) {
				throw new UserEmailUniqueConstraintException();
			}
		}
		return updateUser(user);
	}

	@Override
	public UserInfo findActiveUser(String name) {
		TypedQuery<UserInfo> query = em.createNamedQuery("UserInfo.findActiveUserByName", UserInfo.class);
		// The name is lowercased before binding, so a null name throws NullPointerException.
		query.setParameter("userName", name.toLowerCase());
		List<UserInfo> users = query.getResultList();
		if (users.size() > 0) {
			return users.get(0);
		}
		return null;
	}

	@Override
	public Set<PrivilegeGroup> getUserPrivilegeGroups(String userName) {
		UserInfo user = getUserByName(userName);
		// Insertion-ordered copy of the exact-name user's privilege groups; an unknown user gives
		// an empty set rather than null.
		Set<PrivilegeGroup> result = new LinkedHashSet<PrivilegeGroup>();
		if (null != user) {
			result.addAll(user.getPrivilegeGroup());
		}
		return result;
	}

	@Override
	public Set<DataGroup> getUserDataGroups(String userName) {
		UserInfo user = getUserByName(userName);
		// Same as getUserPrivilegeGroups, but for the user's data groups.
		Set<DataGroup> result = new LinkedHashSet<DataGroup>();
		if (null != user) {
			result.addAll(user.getDataGroups());
		}
		return result;
	}

	public List<UserInfo> getUserByNameOrEmail(String userName, String email) {
		// Builds JPQL from whichever values are non-blank, comparing lowercased columns with
		// lowercased arguments and joining two conditions with "or". For example, name "Bob" with
		// a blank email queries lower(t.userName) = "bob". When both are blank it returns null,
		// not an empty list.
		if (StringUtils.isBlank(userName) && StringUtils.isBlank(email)) {
			return null;
		}
		StringBuilder sb = new StringBuilder("select t from UserInfo t where");
		boolean hasUserName = false;
		if (StringUtils.isNotBlank(userName)) {
			sb.append(" lower(t.userName) = :userName");
			hasUserName = true;
		}
		boolean hasEmail = false;
		if (StringUtils.isNotBlank(email)) {
			if (hasUserName) {
				sb.append(" or lower(t.email) = :email");
			} else {
				sb.append(" lower(t.email) = :email");
			}
			hasEmail = true;
		}
		TypedQuery<UserInfo> query = em.createQuery(sb.toString(), UserInfo.class);
		if (hasUserName) {
			query.setParameter("userName", userName.toLowerCase());
		}
		if (hasEmail) {
			query.setParameter("email", email.toLowerCase());
		}
		return query.getResultList();
	}

	@Override
	public UserInfo addUser(UserInfo user) throws UserUniqueConstraintException {
		// Name and email clashes may come from different rows. Both found throws
		// UserUniqueConstraintException, only the name throws UserNameUniqueConstraintException,
		// and only the email throws UserEmailUniqueConstraintException.
		List<UserInfo> users = getUserByNameOrEmail(user.getUserName(), user.getEmail());
		boolean nameFlag = false;
		boolean mailFlag = false;
		if (null != users && users.size() > 0) {
			for (UserInfo ui : users) {
				if (StringUtils.equalsIgnoreCase(ui.getUserName(), user.getUserName())) {
					nameFlag = true;
				}
				if (StringUtils.equalsIgnoreCase(ui.getEmail(), user.getEmail())) {
					mailFlag = true;
				}
			}
			if (nameFlag && mailFlag) {
				throw new UserUniqueConstraintException();
			} else if (nameFlag) {
				throw new UserNameUniqueConstraintException();
			} else if (mailFlag) {
				throw new UserEmailUniqueConstraintException();
			}
		}
		// The strategy comes from the name stored on the entity; a name that matches no
		// HashStrategy constant throws IllegalArgumentException.
		return createUser(user, HashStrategy.valueOf(user.getHashStrategy()));
	}

	@Override
	public List<UserInfo> getUsersOfDataGroupAndUserGroup(String dataGroup, String userGroup) {
		TypedQuery<UserInfo> query;
		// A null user group selects the query filtered by data group only; otherwise both names
		// are bound.
		if (userGroup == null) {
			query = em.createNamedQuery("UserInfo.findByDataGroup", UserInfo.class);
			query.setParameter("dataGroupName", dataGroup);
		} else {
			query = em.createNamedQuery("UserInfo.findByDgAndPg", UserInfo.class);
			query.setParameter("userGroupName", userGroup);
			query.setParameter("dataGroupName", dataGroup);
		}
		return query.getResultList();
	}

	@Override
	public void addDataGroupToUser(UserInfo userInfo, DataGroup... dataGroup) {
		// The user is found with the case rule from the entity's own isUsernameLowerCase flag.
		// With no data groups given, the user is only merged.
		UserInfo user = getUserByName(userInfo.getUserName(), userInfo.isUsernameLowerCase());
		for (DataGroup dg : dataGroup) {
			user.getDataGroups().add(dg);
		}
		em.merge(user);
	}

	@Override
	public void removeDataGroupFromUser(UserInfo userInfo, DataGroup... dataGroup) {
		// Matches on id rather than equals, so detached copies of the data groups still match; the
		// ids must not be null.
		UserInfo user = getUserByName(userInfo.getUserName(), userInfo.isUsernameLowerCase());
		// remove through the iterator to avoid a concurrent modification
		Iterator<DataGroup> dataGroupIterator = user.getDataGroups().iterator();
		while (dataGroupIterator.hasNext()) {
			DataGroup dg = dataGroupIterator.next();
			for (DataGroup idg : dataGroup) {
				if (dg.getId().equals(idg.getId())) {
					dataGroupIterator.remove();
					break;
				}
			}
		}
		em.merge(user);
	}

	@Override
	@PermitAll
	public boolean flushAuthenticationCache() {
		// Invokes the named operation with one String argument, "LoginPolicy", on the security
		// manager MBean. It returns true on success and wraps any failure in RuntimeException.
		String operationName = "flushAuthenticationCache";
		Object[] parameters = new Object[] { "LoginPolicy" };
		// The signature must name the operation's parameter types for the MBean server to find it.
		String[] signature = new String[] { String.class.getName() };

		try {

			log.debug("Getting JaasSecurityManagerService reference from: ".concat(
					"jboss.security:service=JaasSecurityManager").concat(" ").concat(operationName));

			mbeanServerConnection.invoke(new ObjectName("jboss.security:service=JaasSecurityManager"),
					operationName, parameters, signature);

			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Changes the password of the user after checking the old password.
	 */
	@Override
	@PermitAll
	public String changePassword(UserInfo userInfo, String oldPassword, String newPassword) {

		// The user is fetched by exact name. A wrong old password throws IllegalArgumentException
		// before anything is re-hashed.
		UserInfo userInfoPersist = getUserByName(userInfo.getUserName());
		PasswordEncoder passwordEncoder = new PasswordEncoder();
		PasswordHashResult passwordHashResult = new PasswordHashResult(userInfoPersist.getPassword(),
				userInfoPersist.getSalt(), userInfoPersist.getIterationCount(),
				HashStrategy.valueOf(HashStrategy.class, userInfoPersist.getHashStrategy()));
		try {
			if (!passwordEncoder.checkEncodedPassword(oldPassword, passwordHashResult)) {
				throw new IllegalArgumentException("The old password is incorrect.");
			}
		} catch (EncryptionException e) {
			throw new RuntimeException("Encryption of old password occurs error.", e);
		}
		try {
			// The new hash uses the encoder defaults, so the user's strategy, salt and iterations
			// may all change; the four fields are stored together to keep later checks consistent.
			passwordHashResult = passwordEncoder.encodePassword(newPassword);
		} catch (EncryptionException e) {
			throw new RuntimeException("Encryption of new password occurs error.", e);
		}
		userInfoPersist.setPassword(passwordHashResult.getHash());
		userInfoPersist.setSalt(passwordHashResult.getSalt());
		userInfoPersist.setIterationCount(passwordHashResult.getIterations());
		userInfoPersist.setHashStrategy(passwordHashResult.getHashStrategy().toString());
		em.merge(userInfoPersist);
		return newPassword;
	}

	/**
	 * Check if the current session in case of the session timeout.
	 */
	@Override
	@PermitAll
	public boolean checkSessionTimeout(UserInfo userInfo) {
		boolean isTimeout = false;
		// Reports a timeout when the caller is "anonymous" or the caller's name differs,
		// case-sensitively, from the given user's name.
		String callerName = ctx.getCallerPrincipal().getName();
		if ("anonymous".equals(callerName) || !userInfo.getUserName().equals(callerName)) {
			isTimeout = true;
		}
		return isTimeout;
	}

	private PrivilegeGroup getPrivilegeGroupByName(String privilegeGroupName) {
		Query query = em.createNamedQuery("findByPrivilegeGroupName");
		query.setParameter("privilegeGroupName", privilegeGroupName);
		List<PrivilegeGroup> privilegeGroupList = query.getResultList();
		// First match or null.
		return privilegeGroupList != null && privilegeGroupList.size() > 0 ? privilegeGroupList.get(0) : null;
	}

	private Privilege getPrivilegeByName(String privilegeName) {
		Query query = em.createNamedQuery("findByPrivilegeName");
		query.setParameter("privilegeName", privilegeName);
		List<Privilege> privilegeList = query.getResultList();
		// First match or null.
		return privilegeList != null && privilegeList.size() > 0 ? privilegeList.get(0) : null;
	}

	/*
	 * get the privilege by its unique privilege code
	 */
	private Privilege getPrivilegeByCode(String privilegeCode) {
		Query query = em.createNamedQuery("Privilege.findByPrivilegeCode");
		query.setParameter("privilege", privilegeCode);
		// Throws when the code matches no row or more than one, unlike the first-or-null lookups
		// above.
		return (Privilege) query.getSingleResult();
	}

	private void denyChangeOwn(UserInfo userInfo, boolean usernameIgnoreCase) {
		// Throws UnsupportedOperationException when the caller's principal name matches the target
		// name. For example, caller "admin" and target "ADMIN" is refused when the flag is true
		// and allowed when it is false.
		if (usernameIgnoreCase) {
			if (StringUtils.equalsIgnoreCase(ctx.getCallerPrincipal().getName(), userInfo.getUserName())) {
				throw new UnsupportedOperationException();
			}
		} else if (ctx.getCallerPrincipal().getName().equals(userInfo.getUserName())) {
			throw new UnsupportedOperationException();
		}
	}

	private void denyChangeOwn(UserInfo userInfo) {
		// Uses the entity's own isUsernameLowerCase flag as the case rule.
		denyChangeOwn(userInfo, userInfo.isUsernameLowerCase());
	}

	@Override
	public ValidationResult validate(UserInfo userInfo) {
		// Delegates entirely to the injected validator.
		return userInfoValidator.validate(userInfo);
	}
}
