-- The toolset tables the configuration-package code reads (REGULATORYINFO: also the Regulator entity).
create table REGULATORYINFO (REGID number(10), REGPREFIX varchar2(4), DESCRIPTION varchar2(32), DATAALIAS varchar2(32), SYSTEMALIAS varchar2(32), ACCESSGROUP varchar2(30), COUNTRYCODE varchar2(32), DEFAULTBATCH varchar2(32), DEFAULTCHAPTER varchar2(32), HELPFILE varchar2(255), REGTRANSMODELID number(10), SOFTWAREALIAS varchar2(32));
create table INSTALLEDPRODUCTVERSIONS (PRODUCTNAME varchar2(20), PRODUCTVERSION varchar2(30), STBSTATUS varchar2(1));
create table ALIASES (ALIAS varchar2(50), USERNAME varchar2(50), PASSWORD varchar2(100), SQLENGINE varchar2(20), DB_HOST varchar2(50), DB_PORT number(10), DATABASENAME varchar2(50), DB_INSTANCE varchar2(50), TNS_CONNECT_STRING varchar2(400));
