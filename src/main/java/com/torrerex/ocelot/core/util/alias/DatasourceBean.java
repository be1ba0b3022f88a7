/*
 * Resolves an alias name to the DataSource bound in JNDI for that alias's connection. It returns
 * absent, not an exception, for an unknown alias or a failed lookup.
 */
package com.torrerex.ocelot.core.util.alias;

import com.google.common.base.Optional;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.JndiUtils;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;
import javax.naming.NamingException;
import javax.sql.DataSource;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class DatasourceBean {

	@Inject
	private AliasDao aliasDao;

	public Optional<DataSource> getDataSourceByAliasName(String alias) {
		try {
			DBConnection dbConnection = aliasDao.getAliasByName(alias);
			if (dbConnection == null) {
				return Optional.absent();
			}

			String ocelotDsJndi = AliasUtil.getDsJndiName(dbConnection);
			// A lookup that yields null also becomes absent, through fromNullable.
			return Optional.fromNullable((DataSource) JndiUtils.lookup(ocelotDsJndi));
		} catch (NamingException e) {
			return Optional.absent();
		}
	}
}
