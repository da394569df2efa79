package com.rensafen.r2w.persistence.scripts;

// SQL statement constants for the H2 catalog install, among them the subscription, job, login failure, reconciliation, approver and audit tables.
public class InstallCatalogH2 implements ScriptsR2W {
 
	// DDL	
 
	private static final String createTableSubscription =
			" create table subscription "   +
			"(" +
			"id int identity  not null, " +
			"name VARCHAR_IGNORECASE(255)   not null , " +
			"attachmentid int default 4 not null , " +
			"destinationtype VARCHAR_IGNORECASE(50)   default 'email' not null , " +
			"deliverytypeid int not null, " +
			"triggertypeid int default 1 not null , " +
			"recursive int not null, " +
			"parentid int default 0 not null , " +
			"appruleid int default 0 not null , " +
			"userid int not null, " +
			"isworkflow int not null, " +
			"catalogname VARCHAR_IGNORECASE(255)   not null, " +
			"formatid int default 16 not null , " +
			"destination VARCHAR_IGNORECASE(765)   not null, " +
			"tempname VARCHAR_IGNORECASE(255) default 'Default Email' not null  , " +
			"sequentialflow int default 0 not null , " +
			"folderid int not null, " +
			"constraint PK_subscription primary key(id) " +
			" )";
 
	private static final String alterTableSubscription1 = " ALTER TABLE subscription ADD constraint subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)";
	private static final String alterTableSubscription2 = " ALTER TABLE subscription ADD constraint subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
	private static final String alterTableSubscription3 = " ALTER TABLE subscription ADD constraint subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)";
	private static final String alterTableSubscription4 = " ALTER TABLE subscription ADD constraint subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
	private static final String alterTableSubscription5 = " ALTER TABLE subscription ADD constraint subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)";
	private static final String alterTableSubscription6 = " ALTER TABLE subscription ADD constraint subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)";
	private static final String createIndexSubscription1 = " CREATE INDEX subscriptionParentIdx on subscription(parentid)";
	private static final String createIndexSubscription2 = " CREATE INDEX subscriptionFolderIdx on subscription(folderid)";
	private static final String createIndexSubscription3 = " CREATE INDEX subscriptionFormatIdx on subscription(formatid)";
	private static final String createIndexSubscription4 = " CREATE INDEX subscriptionUserIdx on subscription(userid)";
	private static final String createIndexSubscription5 = " CREATE INDEX subscriptionDestinationIdx on subscription(destination)";
 
	private static final String createTableSubscriptions =
			" CREATE TABLE subscriptions" +
			"(" +
			"id int identity  NOT NULL, " +
			"creatorid int NOT NULL, " +
			"ownerid int NOT NULL, " +
			"folderid int NOT NULL, " +
			"publicationid int NULL, " +
			"externalemail VARCHAR_IGNORECASE(255)   NULL, " +
			"incsubfolders int NOT NULL, " +
			"includeasid int not null, " +
			"triggertypeid int NOT NULL, " +
			"pubformatid int NOT NULL, " +
			"templatename VARCHAR_IGNORECASE(255)   NULL, " +
			"lastexecuted datetime null, " +
			"constraint pk_subscriptions primary key(id) " +
			" )";
 
	private static final String alterTableSubscriptions1 = " ALTER TABLE subscriptions ADD constraint subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)";
	private static final String alterTableSubscriptions2 = " ALTER TABLE subscriptions ADD constraint subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)";
	private static final String alterTableSubscriptions3 = " ALTER TABLE subscriptions ADD constraint subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)";
	private static final String alterTableSubscriptions4 = " ALTER TABLE subscriptions ADD constraint subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)";
	private static final String alterTableSubscriptions5 = " ALTER TABLE subscriptions ADD constraint subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)";
	private static final String alterTableSubscriptions6 = " ALTER TABLE subscriptions ADD constraint subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)";
 
	private static final String createTableJobHistory =
			" CREATE TABLE jobhistory" +
			"(" +
			" id int identity  not null, " +
			" submissionid int not null, " +
			" executiontime datetime not null, " +
			" scheduled int not null, " +
			" status int not null, " +
			" constraint pk_jobhistory primary key(id) " +
			" )";
 
	private static final String createTableJobStatus =
			" CREATE TABLE jobstatus" +
			"(" +
			" id int identity  not null, " +
			" code int not null, " +
			" message VARCHAR_IGNORECASE(255)   not null, " +
			" constraint pk_jobstatus primary key(id) " +
			" )";
 
	private static final String insertTableJobStatus1 = " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')";
	private static final String insertTableJobStatus2 = " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')";
	private static final String insertTableJobStatus3 = " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')";
	private static final String insertTableJobStatus4 = " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')";
	private static final String insertTableJobStatus5 = " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')";
	private static final String insertTableJobStatus6 = " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')";
	private static final String insertTableJobStatus7 = " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')";
	private static final String insertTableJobStatus8 = " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')";
	private static final String insertTableJobStatus9 = " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')";
	private static final String insertTableJobStatus10 = " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')";
	private static final String insertTableJobStatus11 = " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')";
	private static final String insertTableJobStatus12 = " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')";
	private static final String insertTableJobStatus13 = " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')";
	private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
	private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
 
	private static final String createTableClientInfo =
			" create table clientinfo(" +
			" id int identity  not null, " +
			" name VARCHAR_IGNORECASE(25)   not null, " +
			" path VARCHAR_IGNORECASE(255)   not null, " +
			" param VARCHAR_IGNORECASE(255)   null, " +
			" memberid int default -1, " +
			" parentid int default -1, " +
			" enabled int not null, " +
			" constraint pk_clientinfo primary key(id) " +
			" )";
 
	private static final String createTableClientInfoFormat =
			" create table clientinfoformat(" +
			" clntid int not null, " +
			" fmtid int not null " +
			" )";
 
	private static final String alterTableClientInfoFormat = " ALTER TABLE clientinfoformat ADD constraint clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
 
	private static final String createTableLoginFailureType = " create table loginfailuretype( id int identity not null, " +
			" message VARCHAR_IGNORECASE(255)  not null " +
			")";
 
	private static final String insertTableLoginFailureType1 = " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')";
	private static final String insertTableLoginFailureType2 = " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')";
	private static final String insertTableLoginFailureType3 = " insert into loginfailuretype (message) VALUES ('login.expired.license')";
	private static final String insertTableLoginFailureType4 = " insert into loginfailuretype (message) VALUES ('login.hostname.license')";
	private static final String insertTableLoginFailureType5 = " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')";
	private static final String insertTableLoginFailureType6 = " insert into loginfailuretype (message) VALUES ('login.invalid.license')";
	private static final String insertTableLoginFailureType7 = " insert into loginfailuretype (message) VALUES ('logon.user.disabled')";
	private static final String insertTableLoginFailureType8 = " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')";
	private static final String insertTableLoginFailureType9 = " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')";
 
	private static final String createTableCurrencyConversion = " create table currencyconversion ( symbol VARCHAR_IGNORECASE(80)  not null , " +
			" effectivedate datetime, " +
			" value nchar(10) not null " +
			" ) " ;
 
	private static final String createTableBurstProfiles = " create table burstprofiles ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" burstfile blob, " +
			" modificationdate datetime, " +
			" modifier VARCHAR_IGNORECASE(255) , " +
			" constraint pk_burstprofiles primary key (id) " +
			" ) " ;
 
	private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)";
 
	private static final String createTableStatusStates = " create table statusstates ( id int identity not null, " +
			" state VARCHAR_IGNORECASE(80)  not null, " +
			" constraint pk_statusstates primary key (id) " +
			" ) " ;
 
	private static final String createTableAnalysisStatusTypeCodes = " create table analysisstatustypecodes ( id int identity not null, " +
			" status VARCHAR_IGNORECASE(80)  not null, " +
			" statusstate int, " +
			" constraint pk_analysisstatustypecodes primary key (id) " +
			" ) " ;
 
	private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
 
	private static final String createTableReconciliationStatusCodes = " create table reconciliationstatuscodes ( " +
			" id int identity not null, " +
			" status VARCHAR_IGNORECASE(80)  not null, " +
			" statusstate int, " +
			" constraint pk_reconciliationstatuscodes primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";
 
	private static final String createTableScenarios = " create table scenarios ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(500)  not null, " +
			" conditionset VARCHAR_IGNORECASE(2147483647) , " +
			" ispreviousperiod int not null, " +
			" parentid int, " +
			" createdate datetime, " +
			" effectivedate datetime, " +
			" pscenariostatuscode int, " +
			" precedingscenarioid int, " +
			" constraint pk_scenarios primary key (id) " +
			" ) " ;
 
	private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";
	private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";
	private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";
 
	private static final String createTableScenarioBurstProfile = " create table scenarioburstprofile ( scenarioid int, " +
			" burstprofileid int " +
			" )" ;
 
	private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";
	private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
 
	private static final String createTableReconciliationProject = " create table reconciliationproject ( id int identity not null, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" projectfile blob, " +
			" parentid int, " +
			" createdate datetime, " +
			" effectivedate datetime, " +
			" enable int not null, " +
			" constraint pk_reconciliationproject primary key (id) " +
			" ) " ;
 
	private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP(), CURRENT_TIMESTAMP(), 0)";
 
	private static final String createTableReconciliations = " create table reconciliations ( id int identity not null, " +
			" starttime datetime, " +
			" terminationtime datetime, " +
			" projectid int, " +
			" status int , " +
			"constraint pk_reconciliations primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";
	private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";
	private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";
 
	private static final String createTableReconciliationScenario = " create table reconciliationscenario ( id int identity not null, " +
			" reconciliationid int, " +
			" scenarioid int, " +
			" analysistime datetime, " +
			" constraint pk_reconciliationscenario primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
	private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconciliationScenarioReconciliationsFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";
 
	private static final String createTableReconciliationDocuments = " create table reconciliationdocuments ( id int identity not null, " +
			" projectscenarioid int, " +
			" catalogid int, " +
			" catalogdocumentid int, " +
			" effectivedate datetime, " +
			" numberformat VARCHAR_IGNORECASE(50) , " +
			" constraint pk_reconciliationdocuments primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";
 
	private static final String createTableReconciliationDocumentFields =
			" create table reconciliationdocumentfields ( " +
			" id int identity not null, " +
			" reconciliationdocumentid int, " +
			" name VARCHAR_IGNORECASE(255)  not null, " +
			" pagenumber int, " +
			" rownumber int, " +
			" entiredataline VARCHAR_IGNORECASE(4000) , " +
			" field VARCHAR_IGNORECASE(255) , " +
			" value_str VARCHAR_IGNORECASE(255) , " +
			" value_num int, " +
			" value_dt datetime, " +
			" constraint pk_reconciliationdocumentfields primary key (id) " +
			" ) " ;
 
	private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";
 
	private static final String createTableAprvrTmplt =
			"create table aprvrtmplt( "+
					" name VARCHAR_IGNORECASE(255)  not null, "	+
					" id int identity  not null, "	+
					" status int not null default 0, "+
					" constraint pk_aprvrtmplt primary key (id) "+
					")";
 
	private static final String createTableAprvrTmpltDtl =
			" create table aprvrtmpltdtl( "+
					" tmpltdtl clob not null, "+
					" createtime datetime not null default CURRENT_TIMESTAMP(), "+
					" aprvrtmpltid int not null, "+
					" id int identity  not null, "+
					" constraint pk_aprvrtmpltdtl primary key (id) "+
					")";
 
	private static final String alterTableFolderFK =
			" ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
	private static final String alterTablePubProfileFK =
			" ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
	private static final String alterTableVersionFK =
			" ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
 
	private static final String createTableAprvrRule =
			" create table aprvrrule( "+
					"id int identity not null, "+
					"versionid int not null, "+
					" aprvrtmpltdtlid int not null, "+
					" status int not null, "+
					" actualstatus int not null, "+
					" active int default 1 not null , "+
					" createdate datetime not null default  CURRENT_TIMESTAMP(), "+
					"constraint pk_aprvrrule primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleAprvrTmpltDtlFK =
			" ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK "+
					"FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
 
	private static final String createTableAprvrRuleActnItm =
			" create table aprvrruleactnitm ( "+
					" id int identity NOT NULL, "+
					"aprvrruleid int NOT NULL, "+
					" memberid int NOT NULL, "+
					" ordinal int NULL, "+
					" approverstep int NOT NULL, "+
					" claimedfrom int NULL default 0, "+
					" displaystatus int NOT NULL, "+
					" createdate datetime not null default  CURRENT_TIMESTAMP(), "+
					" constraint pk_aprvrruleactnitm primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleActnItemAprvrRuleFK =
			" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	private static final String alterTableAprvrRuleActnItemUserFK =
			" ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	private static final String createTableAprvrRuleHstry =
			" create table aprvrrulehstry ( "+
					" id int identity NOT NULL, "+
					" aprvrruleid int NOT NULL, "+
					" memberid int NOT NULL, "+
					" action int NOT NULL, "+
					" status int NOT NULL, "+
					" pubaction int NOT NULL, "+
					" customstatus int NULL, "+
					" comments VARCHAR_IGNORECASE(1000) NULL, "+
					" folderid int NULL, "+
					" ccmemberids VARCHAR_IGNORECASE(2000) NULL, "+
					" ccemails VARCHAR_IGNORECASE(2000) NULL, "+
					" createdate datetime NOT NULL default  CURRENT_TIMESTAMP(), "+
					" ordinal int NULL, "+
					" approverstep int NOT NULL, "+
					" actionrecipient int NULL, "+
					" pubactionoverwrite int default 0 not null, "+
					" constraint pk_aprvrrulehstry primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleHstryAprvrRuleFK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	private static final String alterTableAprvrRuleHstryUser1FK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	private static final String alterTableAprvrRuleHstryUser2FK =
			" ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember2FK "+
					"FOREIGN KEY (actionrecipient) REFERENCES member(id)";
 
	private static final String createTableApproverRuleMember =
			"CREATE TABLE aprvrrulemmbr( "+
					" id int identity NOT NULL, "+
					" aprvrruleid int not null, "+
					" memberid int not null, "+
					" ordinal int not null, "+
					" constraint pk_aprvrrulemmbr primary key (id) "+
					") ";
 
	private static final String alterTableAprvrRuleMemberFK1 =
			"ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK "+
					"FOREIGN KEY (memberid) REFERENCES member(id)";
 
	private static final String alterTableAprvrRuleMemberFK2 =
			"ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK "+
					"FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";
 
	private static final String createTableNote =
			"create table note("+
					"id int identity  not null, "+
					" pagenumber int default 0 not null , "+
					"rownumber int default 0 not null , "+
					"documentid int default 0 not null , "+
					"versionid int not null , "+
					"note VARCHAR_IGNORECASE(2000)   not null, "+
					"createdate datetime  null, "+
					"memberid int default 0 not null "+
					")";
 
	private static final String createTableAttachments =
			"create table attachments("+
					"id int identity  not null, "+
					"filename VARCHAR_IGNORECASE(50)   not null, "+
					"extension VARCHAR_IGNORECASE(50)   not null, "+
					"mimetype VARCHAR_IGNORECASE(255)   not null, "+
					"noteid int default 0 not null , "+
					"type int default 0 not null , "+
					"createdate datetime  null, "+
					"memberid int default 0 not null, "+
					" filesize int default 0 null , "+
					"link VARCHAR_IGNORECASE(255) not null, "+
					"attachedfile varbinary(2147483648) "+
					")";
 
	private static final String createTableSystemAudit = "create table systemaudit( "+
			" id int identity not null, "+
			" memberid int not null, "+
			" process int not null, "+
			" permissions VARCHAR_IGNORECASE(50) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "+
			" adtdtlxml clob, "+
			" actiontime datetime default CURRENT_TIMESTAMP() not null, "+
			" status int default 1 not null, "+
			" failuremsg VARCHAR_IGNORECASE(2000) COLLATE SQL_Latin1_General_CP1_CI_AS null, "+
			" constraint pk_systemaudit primary key(id) "+
			")";
 
}
