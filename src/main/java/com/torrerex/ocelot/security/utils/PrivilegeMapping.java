/*
 * Translates role names between two naming schemes: names prefixed "STBReporter_" or
 * "STBAdministrator_", and dotted privilege names. One hand-written table fills two lookup maps at
 * class load, one copied as is and one inverted. The two static getters read those maps and return
 * an absent Optional for unknown names.
 */
package com.torrerex.ocelot.security.utils;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class PrivilegeMapping {
	
	/**
	 * Source table, keyed by the prefixed name. Each value must stay unique, because the inverted
	 * map keeps only one key per value.
	 */
	private static HashMap<String, String> roleNameMap = new HashMap<String, String>() {
		{
			put("STBReporter_Adjustments_Show", "ocelot.adjustments.show");
			put("STBReporter_Adjustments_Upload", "ocelot.adjustments.upload");
			put("STBReporter_ExcelImportExport_ExecuteExport", "ocelot.return.export.excel");
			put("STBReporter_ExcelImportExport_ExecuteImport", "ocelot.return.import.excel");
			put("STBReporter_GroupStructure_Add", "ocelot.entity.create");
			put("STBReporter_GroupStructure_Delete", "ocelot.entity.delete");
			put("STBReporter_GroupStructure_Edit", "ocelot.entity.edit");
			put("STBReporter_Instance_Add", "ocelot.instance.add");
			put("STBReporter_Instance_Delete", "ocelot.instance.delete");
			put("STBReporter_Reports_RunAllocations", "ocelot.reports.runallocations");
			put("STBReporter_Return_Add", "ocelot.return.add");
			put("STBReporter_Return_Compute", "ocelot.return.compute");
			put("STBReporter_Return_Copy", "ocelot.return.copy");
			put("STBReporter_Return_Edit", "ocelot.return.edit");
			put("STBReporter_Return_Lock", "ocelot.return.lock");
			put("STBReporter_Return_Overwrite", "ocelot.return.overwrite");
			put("STBReporter_Return_Transmit", "ocelot.return.transmit");
			put("STBReporter_Return_View", "ocelot.return.view");
			put("STBReporter_Return_SubmitForCheck", "ocelot.return.submit4attest");
			put("STBReporter_Return_Approve", "ocelot.return.approve");
			
			//in case of LRM groups/users
			
			put("STBAdministrator_Users_Add", SecurityPrivileges.SECURITY_USER_ADD);
			// These values are SecurityPrivileges constants, so changing one of those strings
			// changes the lookup here too.
			put("STBAdministrator_Users_Edit", SecurityPrivileges.SECURITY_USER_EDIT);
			put("STBAdministrator_Users_Delete", SecurityPrivileges.SECURITY_USER_DISABLE);
			put("STBAdministrator_Groups_Add", SecurityPrivileges.SECURITY_PRIVILEGEGROUP_ADD);
			put("STBAdministrator_Groups_Edit", SecurityPrivileges.SECURITY_PRIVILEGEGROUP_EDIT);
			put("STBAdministrator_Groups_Delete", SecurityPrivileges.SECURITY_PRIVILEGEGROUP_DELETE);
			
			put("STBReporter_Return_Delete", "ocelot.return.delete");
		}
	};
	
	/**
	 * Static fields initialise in textual order, so roleNameMap must stay declared above this map
	 * and the next one; otherwise their loops would read null at class load.
	 */
	private static HashMap<String, String> toolsetToOcelotRoleNameMap = new HashMap<String, String>() {
		{
			for (Map.Entry<String, String> entry : roleNameMap.entrySet()) {
				this.put(entry.getKey(), entry.getValue());
			}
		}
	};
	
	/**
	 * Inverted copy. If two source keys shared a value, whichever came last in the unspecified
	 * HashMap iteration order would win.
	 */
	private static HashMap<String, String> ocelotToToolsetRoleNameMap = new HashMap<String, String>() {
		{
			for (Map.Entry<String, String> entry : roleNameMap.entrySet()) {
				this.put(entry.getValue(), entry.getKey());
			}
		}
	};

	/**
	 * Example: "ocelot.return.view" gives Optional.of("STBReporter_Return_View"). An unknown name
	 * or null gives absent, since containsKey(null) is false here.
	 */
	public static Optional<String> getToolsetRole(String ocelotRole) {
		if (ocelotToToolsetRoleNameMap.containsKey(ocelotRole))
			return Optional.of(ocelotToToolsetRoleNameMap.get(ocelotRole));
		return Optional.absent();
	}

	/**
	 * Example: "STBReporter_Return_Delete" gives Optional.of("ocelot.return.delete"). Matching is
	 * exact and case-sensitive.
	 */
	public static Optional<String> getOcelotRole(String toolsetRole) {
		if (toolsetToOcelotRoleNameMap.containsKey(toolsetRole))
			return Optional.of(toolsetToOcelotRoleNameMap.get(toolsetRole));
		return Optional.absent();
	}
	
	
}
