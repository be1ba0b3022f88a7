package com.torrerex.lrm.userprivilege;

public enum PrivilegeType {
	CORE, PRODUCT
}
