package com.torrerex.lrm.userprivilege;

public enum PrivilegeGroupStatus {
	ACTIVE, INACTIVE
}
