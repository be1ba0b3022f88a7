/*
 * Lets callers read and set an entity's Long optimistic-locking version.
 */
package com.torrerex.lrm;

import java.io.Serializable;

public interface Versionable extends Serializable {

	public Long getDataBaseVersionId();

	public void setDataBaseVersionId(Long dataBaseVersionId);

}
