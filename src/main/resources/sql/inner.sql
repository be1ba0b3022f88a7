-- The form metadata tables of the inner database (mapping-1.xml, FormMetaServiceBean).
create table "CFG_RPT_Rets" ("ID" number(19), "ReturnId" number(10), "Return" varchar2(50), "Name" varchar2(100), "Version" number(10), NUMERIC_SCALE number(10), DECIMALS number(10), ROUNDING varchar2(20));
create table "CFG_RPT_Ref" ("ID" number(19), "ReturnId" number(10), "Item" varchar2(50), "Type" varchar2(10), NUMERIC_SCALE number(10), DECIMALS number(10), ROUNDING varchar2(20));
create table "CFG_RPT_GridRef" ("ID" number(19), "ReturnId" number(10), "GridName" varchar2(50), "Item" varchar2(50), "Type" varchar2(10), NUMERIC_SCALE number(10), DECIMALS number(10), ROUNDING varchar2(20));
-- The installed configuration packages (META-INF/config-persistence.xml).
create sequence hibernate_sequence;
create table CFG_INSTALLED_CONFIGURATIONS (ID number(19) primary key, PREFIX varchar2(30), TOOLSET_REG_PREFIX varchar2(20), TOOLSET_MIN_VERSION varchar2(30), TOOLSET_MAX_VERSION varchar2(30), IMPLEMENTATION_VERSION varchar2(30), SPECIFICATION_VERSION varchar2(30), STATUS varchar2(1), USES_DPM number(1), ID_OFFSET number(19), ID_RANGE_START number(19), ID_RANGE_END number(19), DPM_VERSION varchar2(30), DPM_MAPPING_VERSION varchar2(10), DESCRIPTION varchar2(50), FORM_META_TYPE varchar2(20), FORM_INSTANCE_TYPE varchar2(20));
create table CFG_REQUIRED_ALIASES (ID number(19) primary key, ALIAS_NAME varchar2(50), ALIAS_TYPE varchar2(20), CONFIGURATION_ID number(19));
create table CFG_MAINTENANCE_LOG (ID number(19) primary key, PREFIX varchar2(30), IMPLEMENTATION_VERSION varchar2(30), SPECIFICATION_VERSION varchar2(30), ACTION varchar2(20), ACTION_TIME timestamp, DPM_VERSION varchar2(30));
