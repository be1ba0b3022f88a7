package com.torrerex.ocelot.core.util.alias;

import java.io.Serializable;

/**
 * The state of one alias: its name, database type, status and the reason of a status other than GOOD.
 */
public class AliasStatus implements Serializable {

	/**
	 * Kept fixed so serialized statuses stay readable after rebuilds that keep the same fields.
	 */
	private static final long serialVersionUID = 1L;

	private String aliasName;
	private String type;
	private AliasStatusEnum status;
	private String reason;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public AliasStatusEnum getStatus() {
		return status;
	}

	public void setStatus(AliasStatusEnum status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * Set separately from the status; nothing here clears it when the status changes.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
