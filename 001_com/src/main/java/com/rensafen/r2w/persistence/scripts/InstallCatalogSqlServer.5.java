package com.rensafen.r2w.persistence.scripts;

public class InstallCatalogSqlServer
    implements ScriptsR2W
{
    /**
     * The constant names end in 14 and 15, but the rows they insert have codes 13 and 14. Anything
     * that reads jobstatus goes by the code column, not by the constant names.
     */
    private static final String insertTableJobStatus14 = " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')";
    private static final String insertTableJobStatus15 = " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')";
    /**
     * memberid and parentid default to -1 when they are not given. enabled has no default and must
     * always be supplied.
     */
    private static final String createTableClientInfo =
        " create table clientinfo( id int identity  not null,"
            + "  name nvarchar(25)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
            + "  path nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS not null,"
            + "  param nvarchar(255)  COLLATE SQL_Latin1_General_CP1_CI_AS null,"
            + "  memberid int default -1,"
            + "  parentid int default -1,"
            + "  enabled int not null,"
            + "  constraint pk_clientinfo primary key(id)"
            + "  )";
    private static final String createTableClientInfoFormat =
        " create table clientinfoformat( clntid int not null,"
            + "  fmtid int not null"
            + "  )";
    /**
     * The referenced table must exist before this runs, so clientinfo has to be created first.
     */
    private static final String alterTableClientInfoFormat =
        " ALTER TABLE clientinfoformat ADD constraint"
            + " clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)";
    private static final String createTablePeriodType =
        " create table periodtype( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " type int not null, "
            + " enabled int not null, "
            + " requiredinstances int not null"
            + " constraint pk_periodtype primary key(id) "
            + " )";
    /**
     * Ids come from identity, so on an empty table these five rows get ids 1 to 5 in insertion
     * order: day, week, month, quarter, year. The type column runs the other way, from 5 for day
     * down to 1 for year. requiredinstances is -1 for day, week and month, 4 for quarter and 1 for
     * year.
     */
    private static final String insertIntoPeriodType1 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )";
    private static final String insertIntoPeriodType2 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )";
    private static final String insertIntoPeriodType3 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )";
    private static final String insertIntoPeriodType4 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )";
    private static final String insertIntoPeriodType5 = "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )";

    private static final String createTablePeriodDefinition =
        " create table perioddefinition( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " periodtype_id int not null, "
            + " startdate datetime not null, "
            + " enddate datetime not null "
            + " constraint pk_perioddefinition primary key(id) "
            + " )";

    private static final String createTableCalendarPeriod =
        " create table calendarperiod( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " year_definition_id int not null"
            + " constraint pk_calendarperiod primary key(id) "
            + " )";

    private static final String createTableCalendarPeriod_PeriodDefinition =
        " create table calendarperiod_perioddef( calendarperiod_id int not null, "
            + " perioddefinition_id int not null)";

    private static final String createProcUpdateVersionByPeriod =
        " CREATE PROCEDURE updateVersionByPeriod "
            + " @versionId int "
            + " AS "
            + " BEGIN "
            + " DECLARE @latestversionId int; "
            + " select @latestversionId = version.id from version, publication "
            + " where version.publicationid = publication.id "
            + " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "
            + " and version.publicationid = (select publicationid from version where id = @versionId) "
            + " order by version.createdate desc; "
            + " update version set version.islatestforperiod = 0 from version, publication "
            + " where version.publicationid = publication.id "
            + " and version.perioddefinitionid = (select perioddefinitionid from version where id = @versionId) "
            + " and version.publicationid = (select publicationid from version where id = @versionId); "
            + " update version set islatestforperiod = 1 where id = @latestversionId ;"
            + " return @latestversionId ;"
            + " END ;";

    /**
     * Creates a procedure that reassigns perioddefinitionid on versions and then recomputes
     * islatestforperiod for each one. It calls updateVersionByPeriod, so that procedure must
     * already exist when this script runs.
     */
    private static final String createProcUpdateVerPeriodByPubProfile =
        " CREATE PROCEDURE updateVerPeriodByPubProfile "
            + " @pubprofileid int "
            + " AS "
            + " BEGIN "
            + " update version set perioddefinitionid = ("
            + " select top 1 pd.id as id from perioddefinition pd where "
            + " pd.periodtype_id = (select periodtypeid from pubprofile where id = @pubprofileid) "
            + " and pd.startdate <= version.createdate and pd.enddate >= version.createdate ) "

            + " WHERE publicationid IN "
            + " (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "
            + " declare @versionid int "
            + " declare versionidcurs cursor for select version.id from version WHERE publicationid IN "
            + " (SELECT id FROM publication WHERE pubprofileid = 1) and version.id != 1 and version.id!= 2 "
            + " open versionidcurs "
            + " FETCH NEXT FROM versionidcurs INTO @versionid "
            + " WHILE @@FETCH_STATUS = 0 "
            + " BEGIN "
            + " exec updateVersionByPeriod @versionid; "
            + " FETCH NEXT FROM versionidcurs INTO @versionid "
            + " END "
            + " CLOSE versionidcurs "
            + " DEALLOCATE versionidcurs "
            + " return "
            + " END ";

    private static final String createTableLoginFailureType =
        " create table loginfailuretype( id int identity not null, "
            + " message nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null )";

    /**
     * Ids come from identity. On an empty table the nine messages get ids 1 to 9 in the order
     * these inserts run, so changing that order changes the id of each message.
     */
    private static final String insertTableLoginFailureType1 = " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')";
    private static final String insertTableLoginFailureType2 = " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')";
    private static final String insertTableLoginFailureType3 = " insert into loginfailuretype (message) VALUES ('login.expired.license')";
    private static final String insertTableLoginFailureType4 = " insert into loginfailuretype (message) VALUES ('login.hostname.license')";
    private static final String insertTableLoginFailureType5 = " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')";
    private static final String insertTableLoginFailureType6 = " insert into loginfailuretype (message) VALUES ('login.invalid.license')";
    private static final String insertTableLoginFailureType7 = " insert into loginfailuretype (message) VALUES ('logon.user.disabled')";
    private static final String insertTableLoginFailureType8 = " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')";
    private static final String insertTableLoginFailureType9 = " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')";

    // Symbol Conversion
    private static final String createTableCurrencyConversion =
        " create table currencyconversion ( symbol nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null , "
            + " effectivedate datetime, "
            + " value nchar(10) not null "
            + " ) ";

    private static final String createTableBurstProfiles =
        " create table burstprofiles ( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " burstfile varbinary(max), "
            + " modificationdate datetime, "
            + " modifier nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " constraint pk_burstprofiles primary key (id) "
            + " ) ";

    /**
     * Like the scenarios constraint, this uniqueness check ignores case because of the column
     * collation.
     */
    private static final String alterTableBurstProfiles =
        " ALTER TABLE burstprofiles ADD constraint"
            + " burstprofilesUQC UNIQUE (name)";

    private static final String createTableStatusStates =
        " create table statusstates ( id int identity not null, "
            + " state nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " constraint pk_statusstates primary key (id) "
            + " ) ";

    private static final String createTableAnalysisStatusTypeCodes =
        " create table analysisstatustypecodes ( id int identity not null, "
            + " status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " statusstate int, "
            + " constraint pk_analysisstatustypecodes primary key (id) "
            + " ) ";

    /**
     * Needs statusstates to exist. The column is nullable, so a code may have no state.
     */
    private static final String alterTableAnalysisStatusTypeCodes =
        " ALTER TABLE analysisstatustypecodes ADD constraint"
            + " AnalysisStatusTypeCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    private static final String createTableReconciliationStatusCodes =
        " create table reconciliationstatuscodes ( "
            + " id int identity not null, "
            + " status nvarchar(80) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " statusstate int, "
            + " constraint pk_reconciliationstatuscodes primary key (id) "
            + " ) ";

    /**
     * Needs statusstates to exist, the same as the analysis status codes.
     */
    private static final String alterTableReconciliationStatusCodes =
        " ALTER TABLE reconciliationstatuscodes ADD constraint"
            + " ReconciliationStatusCodesStatusStatesFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    private static final String createTableScenarios =
        " create table scenarios ( id int identity not null, "
            + " name nvarchar(500) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " conditionset nvarchar(max) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " ispreviousperiod int not null, "
            + " parentid int, "
            + " createdate datetime, "
            + " effectivedate datetime, "
            + " pscenariostatuscode int, "
            + " precedingscenarioid int, "
            + " constraint pk_scenarios primary key (id) "
            + " ) ";

    /**
     * Self-reference: a scenario's parentid must be an existing scenario id or null, so a parent
     * has to be inserted before its children.
     */
    private static final String alterTableScenarios1 =
        " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK "
            + "FOREIGN KEY (parentid) REFERENCES scenarios(id)";

    /**
     * Needs analysisstatustypecodes to exist, so run it after that table and its own foreign key.
     */
    private static final String alterTableScenarios2 =
        " ALTER TABLE scenarios ADD constraint ScenariosAnalysisStatusTypeCodesFK "
            + "FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";

    /**
     * The name collation is case-insensitive, so names differing only in case count as duplicates
     * under this constraint.
     */
    private static final String alterTableScenarios3 =
        " ALTER TABLE scenarios ADD constraint"
            + " scenariosUQC UNIQUE (name)";

    private static final String createTableScenarioBurstProfile =
        " create table scenarioburstprofile ( scenarioid int, "
            + " burstprofileid int "
            + " )";

    /**
     * Needs both burstprofiles and scenarios to exist before these two constraints are added.
     */
    private static final String alterTableScenarioBurstProfile1 =
        " ALTER TABLE scenarioburstprofile ADD constraint"
            + " ScenarioBurstProfileBurstProfilesFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";

    private static final String alterTableScenarioBurstProfile2 =
        " ALTER TABLE scenarioburstprofile ADD constraint "
            + "ScenarioBurstProfileScenariosFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    private static final String createTableReconciliationProject =
        " create table reconciliationproject ( id int identity not null, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " projectfile varbinary(max), "
            + " parentid int, "
            + " createdate datetime, "
            + " effectivedate datetime, "
            + " enable int not null, "
            + " constraint pk_reconciliationproject primary key (id) "
            + " ) ";

    /**
     * Inserts a placeholder project with enable 0 and parentid 1. Its id is assigned by identity,
     * so it is 1 only if the table is empty.
     */
    private static final String insertTableReconciliationProject =
        "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, getdate(), getdate(), 0)";

    private static final String createTableReconciliations =
        " create table reconciliations ( id int identity not null, "
            + " starttime datetime, "
            + " terminationtime datetime, "
            + " projectid int, "
            + " status int ,"
            + " constraint pk_reconciliations primary key (id) "
            + " ) ";

    /**
     * The reconciliations constraints need reconciliationstatuscodes and reconciliationproject to
     * exist first.
     */
    private static final String alterTableReconciliations1 =
        " ALTER TABLE reconciliations ADD constraint"
            + " ReconciliationsReconciliationStatusCodesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";

    private static final String alterTableReconciliations2 =
        " ALTER TABLE reconciliations ADD constraint"
            + " ReconciliationsReconciliationProjectFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";

    /**
     * One reconciliation per project and start time. Rows with null in either column still take
     * part in the unique index, so only one such null combination is accepted.
     */
    private static final String alterTableReconciliations3 =
        " ALTER TABLE reconciliations ADD constraint"
            + " reconciliationsUQC UNIQUE (starttime, projectid)";

    private static final String createTableReconciliationScenario =
        " create table reconciliationscenario ( id int identity not null, "
            + " reconciliationid int, "
            + " scenarioid int, "
            + " analysistime datetime, "
            + " constraint pk_reconciliationscenario primary key (id) "
            + " ) ";

    /**
     * The reconciliationscenario constraints need scenarios and reconciliations to exist first.
     */
    private static final String alterTableReconciliationScenario1 =
        " ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioScenariosFK "
            + "FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";

    private static final String alterTableReconciliationScenario2 =
        " ALTER TABLE reconciliationscenario ADD constraint ReconciliationScenarioReconciliationsFK "
            + "FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";

    private static final String createTableReconciliationDocuments =
        " create table reconciliationdocuments ( id int identity not null, "
            + " projectscenarioid int, "
            + " catalogid int, "
            + " catalogdocumentid int, "
            + " effectivedate datetime, "
            + " numberformat nvarchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " constraint pk_reconciliationdocuments primary key (id) "
            + " ) ";

    /**
     * Needs reconciliationscenario to exist first.
     */
    private static final String alterTableReconciliationDocuments =
        " ALTER TABLE reconciliationdocuments ADD constraint ReconciliationDocumentsReconciliationScenarioFK "
            + "FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";

    private static final String createTableReconciliationDocumentFields =
        " create table reconciliationdocumentfields ( "
            + " id int identity not null, "
            + " reconciliationdocumentid int, "
            + " name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " pagenumber int, "
            + " rownumber int, "
            + " entiredataline nvarchar(4000) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " field nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " value_str nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS, "
            + " value_num int, "
            + " value_dt datetime, "
            + " constraint pk_reconciliationdocumentfields primary key (id) "
            + " ) ";

    /**
     * Needs reconciliationdocuments to exist first.
     */
    private static final String alterTableReconciliationDocumentFields =
        " ALTER TABLE reconciliationdocumentfields ADD constraint "
            + "ReconciliationDocumentFieldsReconciliationDocumentsFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";

    private static final String createTableAprvrTmplt =
        "create table aprvrtmplt("
            + "  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null, "
            + " id int identity  not null, "
            + " status int not null default 0, "
            + " constraint pk_aprvrtmplt primary key (id) )";

    /**
     * Each row stores the template detail as binary. createtime is filled with the insert time
     * when it is not given.
     */
    private static final String createTableAprvrTmpltDtl =
        " create table aprvrtmpltdtl( "
            + " tmpltdtl varbinary(max) not null, "
            + " createtime datetime not null default getdate(), "
            + " aprvrtmpltid int not null, "
            + " id int identity  not null, "
            + " constraint pk_aprvrtmpltdtl primary key (id) )";

    /**
     * Run after both folder and aprvrtmplt exist, and after folder has an aprvrtmpltid column.
     */
    private static final String alterTableFolderFK =
        " ALTER TABLE folder ADD constraint" +
            " FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * Run after both pubprofile and aprvrtmplt exist, and after pubprofile has an aprvrtmpltid
     * column.
     */
    private static final String alterTablePubProfileFK =
        " ALTER TABLE pubprofile ADD constraint" +
            " PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";
 
    /* New apporver tables */
    private static final String alterTableVersionFK = 
        " ALTER TABLE version ADD constraint" +
            " VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";

    /**
     * active defaults to 1 and createdate to the insert time.
     */
    private static final String createTableAprvrRule =
        " create table aprvrrule("
            + " id int identity not null,"
            + " versionid int not null, "
            + " aprvrtmpltdtlid int not null, "
            + " status int not null, "
            + " actualstatus int not null, "
            + " active int default 1 not null, "
            + " createdate datetime not null default getdate(), "
            + " constraint pk_aprvrrule primary key (id) ) ";

    /**
     * Needs aprvrtmpltdtl to exist first.
     */
    private static final String alterTableAprvrRuleAprvrTmpltDtlFK = 
        " ALTER TABLE aprvrrule ADD constraint" + 
        " AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";
    
    /**
     * claimedfrom defaults to 0 when it is not given. ordinal may be null.
     */
    private static final String createTableAprvrRuleActnItm = 
        " create table aprvrruleactnitm ( "
            + " id int identity NOT NULL, aprvrruleid int NOT NULL, "
            + " memberid int NOT NULL, "
            + " ordinal int NULL, "
            + " approverstep int NOT NULL, "
            + " claimedfrom int NULL default 0, "
            + " displaystatus int NOT NULL, "
            + " createdate datetime not null default getdate(), "
            + " constraint pk_aprvrruleactnitm primary key (id) ) ";

    /**
     * Needs aprvrrule to exist. The member constraint below also needs the member table.
     */
    private static final String alterTableAprvrRuleActnItemAprvrRuleFK = 
        " ALTER TABLE aprvrruleactnitm ADD constraint" +
        " AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * memberid is not null, so every action item must point to an existing member.
     */
    private static final String alterTableAprvrRuleActnItemUserFK = 
        " ALTER TABLE aprvrruleactnitm ADD constraint" +
        " AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * pubactionoverwrite defaults to 0. ccmemberids and ccemails are single text columns of up to
     * 2000 characters each.
     */
    private static final String createTableAprvrRuleHstry = 
        " create table aprvrrulehstry ( "
            + " id int identity NOT NULL, "
            + " aprvrruleid int NOT NULL, "
            + " memberid int NOT NULL, "
            + " action int NOT NULL, "
            + " status int NOT NULL, "
            + " pubaction int NULL, "
            + " customstatus int NULL, "
            + " comments nvarchar(1000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null,  "
            + " folderid int NULL, "
            + " ccmemberids nvarchar(2000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " ccemails nvarchar(2000)  COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " createdate datetime NOT NULL default getdate(), "
            + " ordinal int NOT NULL, "
            + " approverstep int NOT NULL, "
            + " actionrecipient int NULL, "
            + " pubactionoverwrite int default 0 not null, "
            + " constraint pk_aprvrrulehstry primary key (id) ) ";

    /**
     * Needs aprvrrule to exist. The member constraint below also needs the member table.
     */
    private static final String alterTableAprvrRuleHstryAprvrRuleFK = 
        " ALTER TABLE aprvrrulehstry ADD constraint" +
        " AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    private static final String alterTableAprvrRuleHstryUser1FK = 
        " ALTER TABLE aprvrrulehstry ADD constraint" +
        " AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member(id)";

    private static final String createTableApproverRuleMember = 
            "CREATE TABLE aprvrrulemmbr( "
            + " id int identity NOT NULL, "
            + " aprvrruleid int not null, "
            + " memberid int not null, "
            + " ordinal int not null, "
            + " constraint pk_aprvrrulemmbr primary key (id) ) ";

    /**
     * Needs member and aprvrrule to exist first.
     */
    private static final String alterTableAprvrRuleMemberFK1 = 
        "ALTER TABLE aprvrrulemmbr ADD constraint" + 
        " AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    private static final String alterTableAprvrRuleMemberFK2 = 
        "ALTER TABLE aprvrrulemmbr ADD constraint" + 
        " AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * pagenumber, rownumber and documentid default to 0 when they are not given.
     */
    private static final String createTableNote = 
        "create table note( "
            + " id int identity NOT NULL, "
            + " pagenumber int default 0 not null, "
            + " rownumber int default 0 not null, "
            + " documentid int default 0 not null, "
            + " versionid int not null, "
            + " note nvarchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " createdate datetime default getdate() not null, "
            + " memberid int not null, "
            + " constraint pk_note primary key (id) )";
    
    /**
     * filename, extension, mimetype and link are varchar rather than nvarchar, so they hold only
     * characters in the collation's code page.
     */
    private static final String createTableAttachments = 
        "create table attachments( "
            + " id int identity not null, "
            + " filename varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " extension varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " mimetype varchar(255) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " noteid int not null, "
            + " type int not null, "
            + " createdate datetime default getdate() not null, "
            + " memberid int not null, "
            + " filesize int null, "
            + " link varchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " attachedfile varbinary(max), "
            + " constraint pk_attachments primary key(id) )";
    
    /**
     * status defaults to 1 and actiontime to the insert time.
     */
    private static final String createTableSystemAudit = 
        "create table systemaudit( "
            + " id int identity not null, "
            + " memberid int not null, "
            + " process int not null, "
            + " permissions varchar(50) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS not null, "
            + " adtdtlxml varbinary(max), "
            + " actiontime datetime default getdate() not null, "
            + " status int default 1 not null, "
            + " failuremsg varchar(2000) COLLATE " 
            + "SQL_Latin1_General_CP1_CI_AS null, "
            + " constraint pk_systemaudit primary key(id) )";
}
