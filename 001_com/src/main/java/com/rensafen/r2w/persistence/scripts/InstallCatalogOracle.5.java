package com.rensafen.r2w.persistence.scripts;

/**
 * Holds the Oracle DDL and seed statements for the catalog schema as constant strings. Each table
 * with an id key gets the same three parts: the table, a sequence starting at 1, and a
 * before-insert trigger that fills the id from that sequence. Any id a caller supplies on insert
 * is replaced.
 */
public class InstallCatalogOracle implements ScriptsR2W {

    /**
     * The sequence starts at 1 with no upper bound, so perioddefinition ids begin at 1 on a fresh
     * install.
     */
    private static final String createSequencePeriodDefinition = " create sequence perioddefinition_seq start with 1 increment by 1 nomaxvalue ";

    /**
     * The trigger reads perioddefinition_seq, so the sequence must exist before the trigger is
     * created. Otherwise the trigger is left invalid and every insert into perioddefinition fails.
     * The same order holds for every sequence and trigger pair in this class.
     */
    private static final String createTriggerPeriodDefinition = " create or replace trigger t_perioddefinition before insert on perioddefinition for each row begin select perioddefinition_seq.nextval into :new.id from dual; end;";

    /**
     * The year_definition_id column is required, but it has no foreign key here.
     */
    private static final String createTableCalendarPeriod = " create table calendarperiod( id integer not null, " +
            " name varchar(255) not null, " +
            " year_definition_id integer not null, " +
            " constraint pk_calendarperiod primary key(id) " +
            " )";

    private static final String createSequenceCalendarPeriod = " create sequence calendarperiod_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerCalendarPeriod = " create or replace trigger t_calendarperiod before insert on calendarperiod for each row begin select calendarperiod_seq.nextval into :new.id from dual; end;";

    /**
     * This link table has no key or constraints. The same calendar and period pair can be stored
     * more than once.
     */
    private static final String createTableCalendarPeriod_PeriodDefinition = " create table calendarperiod_perioddef( calendarperiod_id integer not null, " +
            " perioddefinition_id integer not null)";

    // procedure updates versionByPeriod
    private static final String createProcUpdateVersionByPeriod =
            " create or replace  PROCEDURE updateversionbyperiod (v_version_id number) IS "+
                    " v_latest_version_id number := 0; "+
                    " BEGIN "+
                    " select vid into v_latest_version_id from (select version.id as vid, rownum "+
                    " from version, publication "+
                    " where version.publicationid = publication.id "+
                    " and (version.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "+
                    " or version.perioddefinitionid is null) "+
                    " and version.publicationid = (select publicationid from version where id = v_version_id) order by version.createdate desc) "+
                    " where rownum = 1; "+

                    " update version set islatestforperiod = 0 where version.id in (select v.id from version v, publication p where "+
                    " v.publicationid = p.id and v.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) "+
                    " and v.publicationid = (select publicationid from version where id = v_version_id)); "+

                    " update version set islatestforperiod = 1 where id = v_latest_version_id; "+
                    " END updateversionbyperiod; ";

    // procedure updateVerPeriodByPubProfile
    private static final String createProcUpdateVerPeriodByPubProfile =
            "create or replace PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is "+
                    " v_versionid number := 0; "+
                    " BEGIN "+
                    " update version set perioddefinitionid = (select id from perioddefinition pd"+
                    " where "+
                    " pd.periodtype_id = (select periodtypeid from pubprofile where id = v_pubprofile_id) "+
                    " and pd.startdate <= version.createdate and pd.enddate >= version.createdate) "+
                    " WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) "+
                    " and version.id != 1 and version.id!= 2; "+

                    " declare cursor cursor1 is select id from version WHERE publicationid IN "+
                    " (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) and version.id != 1 and version.id!= 2; "+
                    " BEGIN "+
                    " FOR myrecord in cursor1 "+
                    " loop "+
                    " v_versionid := myrecord.id; "+
                    " updateversionbyperiod(v_versionid); "+
                    " end loop; "+
                    " end; "+
                    " END updateVerPeriodByPubProfile; ";

    /**
     * Rows are filled only through the seed inserts below. The id comes from the sequence trigger.
     */
    private static final String createTableLoginFailureType = " create table loginfailuretype( id integer not null, " +
            " message varchar(255) not null, " +
            " constraint pk_loginfailuretype primary key(id))";

    private static final String createSequenceLoginFailureType = " create sequence loginfailuretype_seq start with 1 increment by 1 nomaxvalue ";

    private static final String createTriggerLoginFailureType = " create or replace trigger t_loginfailuretype before insert on loginfailuretype for each row begin select loginfailuretype_seq.nextval into :new.id from dual; end;";

    /**
     * The trigger on loginfailuretype overwrites the id with the next sequence value, so these
     * inserts leave the id out. On a freshly created sequence the nine rows get ids 1 to 9 in the
     * order they run. Reordering or removing an insert changes which message key each id stands
     * for.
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

    /**
     * This table has no primary key and no sequence, so several rows can share a symbol and date.
     * The value column is nchar(10), a fixed-length type, so shorter text is padded with blanks to
     * 10 characters when stored.
     */
    private static final String createTableCurrencyConversion = " create table currencyconversion ( symbol varchar(80) not null , " +
            " effectivedate timestamp, " +
            " value nchar(10) not null " +
            " ) ";

    private static final String createTableBurstProfiles = " create table burstprofiles ( id integer not null, " +
            " name varchar(255) not null, " +
            " burstfile blob, " +
            " modificationdate timestamp, " +
            " modifier varchar(255), " +
            " constraint pk_burstprofiles primary key(id))";

    private static final String createSequenceBurstProfiles = " create sequence burstprofiles_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerBurstProfiles = " create or replace trigger t_burstprofiles before insert on burstprofiles for each row begin select burstprofiles_seq.nextval into :new.id from dual; end;";

    /**
     * Burst profile names must be unique across the table. The constraint is added after the table
     * is created, so it only applies once this statement has run.
     */
    private static final String alterTableBurstProfiles = " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)";

    private static final String createTableStatusStates = " create table statusstates ( id integer not null, " +
            " state varchar(80) not null, " +
            " constraint pk_statusstates primary key(id))";

    private static final String createSequenceStatusStates = " create sequence statusstates_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerStatusStates = " create or replace trigger t_statusstates before insert on statusstates for each row begin select statusstates_seq.nextval into :new.id from dual; end;";

    private static final String createTableAnalysisStatusTypeCodes = " create table analysisstatustypecodes ( id integer not null, " +
            " status varchar(80) not null, " +
            " statusstate integer, " +
            " constraint pk_analysisstatustypecodes primary key(id))";

    private static final String createSequenceAnalysisStatusTypeCodes = " create sequence analysisstatustypecodes_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAnalysisStatusTypeCodes = " create or replace trigger t_analysisstatustypecodes before insert on analysisstatustypecodes for each row begin select analysisstatustypecodes_seq.nextval into :new.id from dual; end;";

    /**
     * The statusstates table must be created before this constraint is added. The statusstate
     * column is nullable, so a status code can exist with no state.
     */
    private static final String alterTableAnalysisStatusTypeCodes = " ALTER TABLE analysisstatustypecodes ADD constraint AnlysStsTypCdsStsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";

    private static final String createTableReconciliationStatusCodes = " create table reconciliationstatuscodes (  id integer not null, " +
            " status varchar(80) not null, " +
            " statusstate integer, " +
            " constraint pk_reconciliationstatuscodes primary key(id))";

    private static final String createSequenceReconciliationStatusCodes = " create sequence reconciliationstatuscodes_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationStatusCodes = " create or replace trigger t_reconciliationstatuscodes before insert on reconciliationstatuscodes for each row begin select reconciliationstatuscodes_seq.nextval into :new.id from dual; end;";

    /**
     * This statement depends on statusstates being created earlier, the same way the analysis
     * status codes do.
     */
    private static final String alterTableReconciliationStatusCodes = " ALTER TABLE reconciliationstatuscodes ADD constraint ReconcStsCdsStatsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)";



    private static final String createTableScenarios = " create table scenarios ( id integer not null, " +
            " name varchar(500) not null, " +
            " conditionset varchar(4000), " +
            " ispreviousperiod integer not null, " +
            " parentid integer, " +
            " createdate timestamp, " +
            " effectivedate timestamp, " +
            " pscenariostatuscode integer, " +
            " precedingscenarioid integer, " +
            " constraint pk_scenarios primary key(id))";

    private static final String createSequenceScenarios = " create sequence scenarios_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerScenarios = " create or replace trigger t_scenarios before insert on scenarios for each row begin select scenarios_seq.nextval into :new.id from dual; end;";

    /**
     * This is a self-reference, so a child scenario needs its parent row inserted first. The
     * parentid column is nullable, which lets top-level scenarios have no parent.
     */
    private static final String alterTableScenarios1 = " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)";
    /**
     * The analysisstatustypecodes table must be created before this constraint is added. A null
     * pscenariostatuscode is still allowed.
     */
    private static final String alterTableScenarios2 = " ALTER TABLE scenarios ADD constraint ScenAnlysStsTypCdsFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)";
    /**
     * Scenario names must be unique. With varchar(500), this unique index is wider than the other
     * name keys in this schema.
     */
    private static final String alterTableScenarios3 = " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)";

    private static final String createTableScenarioBurstProfile = " create table scenarioburstprofile ( scenarioid integer, " +
            " burstprofileid integer " +
            " )";



    /**
     * Both columns in scenarioburstprofile are nullable and the table has no key. Duplicate or
     * half-filled links are accepted, and only the non-null side of each row is checked.
     */
    private static final String alterTableScenarioBurstProfile1 = " ALTER TABLE scenarioburstprofile ADD constraint ScenBrstPrfBrstPrfsFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)";
    /**
     * The scenarios table must exist before this constraint is added.
     */
    private static final String alterTableScenarioBurstProfile2 = " ALTER TABLE scenarioburstprofile ADD constraint ScnBrstPrfScensFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";



    private static final String createTableReconciliationProject = " create table reconciliationproject ( id integer not null, " +
            " name varchar(255) not null, " +
            " projectfile blob, " +
            " parentid integer, " +
            " createdate timestamp, " +
            " effectivedate timestamp, " +
            " enable integer not null, " +
            " constraint pk_reconciliationproject primary key(id))";

    private static final String createSequenceReconciliationProject = " create sequence reconciliationproject_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationProject = " create or replace trigger t_reconciliationproject before insert on reconciliationproject for each row begin select reconciliationproject_seq.nextval into :new.id from dual; end;";

    /**
     * This row runs right after the sequence is created, so it gets id 1 from the trigger. It is
     * stored with enable set to 0 and parentid set to 1. No foreign key is declared on parentid
     * here, so pointing at id 1 does not depend on the insert order.
     */
    private static final String insertTableReconciliationProject = "insert into reconciliationproject(name, parentid, createdate, effectivedate, enable) values ('dummy', 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 0)";





    private static final String createTableReconciliations = " create table reconciliations ( id integer not null, " +
            " starttime timestamp, " +
            " terminationtime timestamp, " +
            " projectid integer, " +
            " status integer, " +
            " constraint pk_reconciliations primary key(id))";

    private static final String createSequenceReconciliations = " create sequence reconciliations_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliations = " create or replace trigger t_reconciliations before insert on reconciliations for each row begin select reconciliations_seq.nextval into :new.id from dual; end;";

    /**
     * The status column must hold an id from reconciliationstatuscodes or be null. This table is
     * created empty here, so no status values exist until rows are added.
     */
    private static final String alterTableReconciliations1 = " ALTER TABLE reconciliations ADD constraint ReconcsReconcStsCdesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)";
    /**
     * The reconciliationproject table must exist before this constraint is added. With the seeded
     * row present, a projectid of 1 is valid from install onward.
     */
    private static final String alterTableReconciliations2 = " ALTER TABLE reconciliations ADD constraint ReconcReconcPrjFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)";
    /**
     * Two reconciliations of the same project cannot share a start time. Oracle does not enforce
     * unique constraints on rows where both starttime and projectid are null, so those rows can
     * repeat.
     */
    private static final String alterTableReconciliations3 = " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)";

    //  many-many relationship table : reconciliation scenario
    private static final String createTableReconciliationScenario = " create table reconciliationscenario ( id integer not null, " +
            " reconciliationid integer, " +
            " scenarioid integer, " +
            " analysistime timestamp, " +
            " constraint pk_reconciliationscenario primary key(id))";

    private static final String createSequenceReconciliationScenario = " create sequence reconciliationscenario_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationScenario = " create or replace trigger t_reconciliationscenario before insert on reconciliationscenario for each row begin select reconciliationscenario_seq.nextval into :new.id from dual; end;";

    /**
     * The table name is written in mixed case here. Oracle folds unquoted names to upper case, so
     * this still matches reconciliationscenario.
     */
    private static final String alterTableReconciliationScenario1 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenScenFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)";
    /**
     * The reconciliations table must exist before this constraint is added. Together with the
     * scenario key, this makes the table the link between a reconciliation run and a scenario.
     */
    private static final String alterTableReconciliationScenario2 = " ALTER TABLE reconciliationScenario ADD constraint ReconScenReconFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)";


    // many-many relationship table : reconciliation document
    private static final String createTableReconciliationDocuments = " create table reconciliationdocuments ( id integer not null, " +
            " projectscenarioid integer, " +
            " catalogid integer, " +
            " catalogdocumentid integer, " +
            " effectivedate timestamp, " +
            " numberformat varchar(50), " +
            " constraint pk_reconciliationdocuments primary key(id))";

    private static final String createSequenceReconciliationDocuments = " create sequence reconciliationdocuments_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationDocuments = " create or replace trigger t_reconciliationdocuments before insert on reconciliationdocuments for each row begin select reconciliationdocuments_seq.nextval into :new.id from dual; end;";

    /**
     * Document rows point at a reconciliationscenario row. The catalogid and catalogdocumentid
     * columns are not constrained here.
     */
    private static final String alterTableReconciliationDocuments = " ALTER TABLE reconciliationdocuments ADD constraint ReconDocReconScenFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)";


    private static final String createTableReconciliationDocumentFields = " create table reconciliationdocumentfields (  id integer not null, " +
            " reconciliationdocumentid integer, " +
            " name varchar(255) not null, " +
            " pagenumber integer, " +
            " rownumber integer, " +
            " entiredataline varchar(4000) , " +
            " field varchar(255) , " +
            " value_str varchar(255) , " +
            " value_num integer, " +
            " value_dt timestamp, " +
            " constraint pk_recondocflds primary key(id))";

    /**
     * The sequence and trigger names are shortened because a name built from the full table name,
     * such as reconciliationdocumentfields_seq, runs to 32 characters, past the 30-character
     * identifier limit of older Oracle releases. Keep any new name here within 30 characters.
     */
    private static final String createSequenceReconciliationDocumentFields = " create sequence reconcdocflds_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerReconciliationDocumentFields = " create or replace trigger t_recondocflds before insert on reconciliationdocumentfields for each row begin select reconcdocflds_seq.nextval into :new.id from dual; end;";

    /**
     * Field rows hang off a reconciliation document. The type-specific value columns let one row
     * carry a string, number or timestamp value.
     */
    private static final String alterTableReconciliationDocumentFields = " ALTER TABLE reconciliationdocumentfields ADD constraint ReconDocFldsReconDocFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)";


    //* APPROVER CHANGES STARTS *//
    // Create Approver Template table
    private static final String createTableAprvrTmplt = "create table aprvrtmplt( " +
            " name varchar(255)  not null, " +
            " id integer  not null, " +
            " status integer default 0, " +
            " CONSTRAINT pk_aprvrtmplt primary key (id))";

    private static final String createSequenceAprvrTmplt = " create sequence aprvrtmplt_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrTmplt = " create or replace trigger t_aprvrtmplt before insert on aprvrtmplt for each row begin select aprvrtmplt_seq.nextval into :new.id from dual; end;";


    // create approver template details table
    private static final String createTableAprvrTmpltDtl = " create table aprvrtmpltdtl( " +
            " tmpltdtl clob not null, " +
            " createtime timestamp default CURRENT_TIMESTAMP, " +
            " aprvrtmpltid integer not null, " +
            " id integer not null, " +
            " constraint pk_aprvrtmpltdtl primary key (id) )";

    private static final String createSequenceAprvrTmpltDtl = " create sequence aprvrtmpltdtl_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrTmpltDtl = " create or replace trigger t_aprvrtmpltdtl before insert on aprvrtmpltdtl for each row begin select aprvrtmpltdtl_seq.nextval into :new.id from dual; end;";

    /**
     * The folder table must already exist with an aprvrtmpltid column, and aprvrtmplt must be
     * created first. Existing folder rows with a non-null aprvrtmpltid that matches no template
     * will make this statement fail.
     */
    private static final String alterTableFolderFK =  " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK " +
            "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * The pubprofile table must already have an aprvrtmpltid column. Every non-null value in it
     * must match an aprvrtmplt id when this constraint is added.
     */
    private static final String alterTablePubProfileFK = " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK " +
            "FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt(id)";

    /**
     * The version table must already have an aprvrtmpltdtlid column. This statement must run after
     * aprvrtmpltdtl is created.
     */
    private static final String alterTableVersionFK = " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK " +
            "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";


    // approver rule table
    private static final String createTableAprvrRule = " create table aprvrrule( id integer not null," +
            " versionid integer not null, " +
            " aprvrtmpltdtlid integer not null, " +
            " status integer not null, " +
            " actualstatus integer not null, " +
            " active integer default 1 , " +
            " createdate timestamp  default CURRENT_TIMESTAMP, " +
            " constraint pk_aprvrrule primary key (id) ) ";

    private static final String createSequenceAprvrRule = " create sequence aprvrrule_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRule = " create or replace trigger t_aprvrrule before insert on aprvrrule for each row begin select aprvrrule_seq.nextval into :new.id from dual; end;";

    /**
     * An approver rule must point at an existing template detail row, so aprvrtmpltdtl must be
     * created first.
     */
    private static final String alterTableAprvrRuleAprvrTmpltDtlFK =  " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK " +
            "FOREIGN KEY (aprvrtmpltdtlid) REFERENCES aprvrtmpltdtl(id)";


    // Create approver rule action items
    private static final String createTableAprvrRuleActnItm = " create table aprvrruleactnitm (  id integer NOT NULL," +
            " aprvrruleid integer NOT NULL, " +
            " memberid integer NOT NULL, " +
            " ordinal integer NULL, " +
            " approverstep integer NOT NULL, " +
            " claimedfrom integer default 0, " +
            " displaystatus integer NOT NULL, " +
            " createdate timestamp default CURRENT_TIMESTAMP, " +
            " constraint pk_aprvrruleactnitm primary key (id) ) ";

    private static final String createSequenceAprvrRuleActnItm = " create sequence aprvrruleactnitm_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRuleActnItm = " create or replace trigger t_aprvrruleactnitm before insert on aprvrruleactnitm for each row begin select aprvrruleactnitm_seq.nextval into :new.id from dual; end;";

    /**
     * Action items depend on aprvrrule existing, so the rule table must be created before this
     * constraint is added.
     */
    private static final String alterTableAprvrRuleActnItemAprvrRuleFK =  " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK " +
            "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * The member table must already exist, since memberid is required and checked against it.
     */
    private static final String alterTableAprvrRuleActnItemUserFK =  " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK " +
            "FOREIGN KEY (memberid) REFERENCES member(id)";


    //Create Approver Rule History table
    private static final String createTableAprvrRuleHstry = " create table aprvrrulehstry (  id integer NOT NULL, " +
            " aprvrruleid integer NOT NULL,  memberid integer NOT NULL,  action integer NOT NULL,  status integer NOT NULL, " +
            " pubaction integer NULL, " +
            " customstatus integer NULL, " +
            " comments varchar(1000) , " +
            "  folderid integer NULL, " +
            " ccmemberids varchar(2000) , " +
            " ccemails varchar(2000)   null, " +
            " createdate timestamp default CURRENT_TIMESTAMP, " +
            " ordinal integer NOT NULL, " +
            " approverstep integer NOT NULL, " +
            " actionrecipient integer NULL, " +
            " pubactionoverwrite integer default 0 not null, " +
            " constraint pk_aprvrrulehstry primary key (id) ) ";

    private static final String createSequenceAprvrRuleHstry = " create sequence aprvrrulehstry_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAprvrRuleHstry = " create or replace trigger t_aprvrrulehstry before insert on aprvrrulehstry for each row begin select aprvrrulehstry_seq.nextval into :new.id from dual; end;";

    /**
     * Each history row must belong to an existing approver rule.
     */
    private static final String alterTableAprvrRuleHstryAprvrRuleFK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK " +
            "FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    /**
     * Each history row must record an existing member.
     */
    private static final String alterTableAprvrRuleHstryUser1FK = " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK " +
            "FOREIGN KEY (memberid) REFERENCES member(id)";


    // user Approver rule member details table
    private static final String createTableApproverRuleMember =
            "CREATE TABLE aprvrrulemmbr(" +
                    "  id integer NOT NULL, " +
                    " aprvrruleid integer not null, " +
                    " memberid integer not null, " +
                    " ordinal integer not null, " +
                    " constraint pk_aprvrrulemmbr primary key (id) ) ";





    private static final String createSequenceApproverRuleMember = " create sequence aprvrrulemmbr_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerApproverRuleMember = " create or replace trigger t_aprvrrulemmbr before insert on aprvrrulemmbr for each row begin select aprvrrulemmbr_seq.nextval into :new.id from dual; end;";


    /**
     * The member table must exist before this statement runs.
     */
    private static final String alterTableAprvrRuleMemberFK1 =  "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member(id)";

    /**
     * This statement must run after aprvrrule is created.
     */
    private static final String alterTableAprvrRuleMemberFK2 =  "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule(id)";

    //*APPROVER CHANGES ENDS *//

    private static final String createTableNote ="create table note( " +
            " id integer NOT NULL, " +
            " pagenumber integer default 0 , " +
            " rownumber integer default 0 , " +
            " documentid integer default 0 , " +
            " versionid integer not null, " +
            " note varchar(2000)  null, " +
            " createdate timestamp default CURRENT_TIMESTAMP , " +
            " memberid integer not null, " +
            " constraint pk_note primary key (id) )";

    private static final String createSequenceNote = " create sequence note_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerNote = " create or replace trigger t_note before insert on note for each row begin select note_seq.nextval into :new.id from dual; end;";

    /**
     * The noteid column is required, but it is not declared as a foreign key here.
     */
    private static final String createTableAttachments = "create table attachments( " +
            " id integer not null, " +
            " filename varchar(255)  null, " +
            " extension varchar(255)  null, " +
            " mimetype varchar(255)  null, " +
            " noteid integer not null, " +
            " type integer not null, " +
            " createdate timestamp default CURRENT_TIMESTAMP , " +
            " memberid integer not null, " +
            " filesize integer null, " +
            " link varchar(2000)  null, " +
            " attachedfile blob, " +
            " constraint pk_attachments primary key(id) )";

    private static final String createSequenceAttachments = " create sequence attachments_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerAttachments = " create or replace trigger t_attachments before insert on attachments for each row begin select attachments_seq.nextval into :new.id from dual; end;";

    /**
     * An omitted status is stored as 1, and actiontime defaults to the insert time.
     */
    private static final String createTableSystemAudit =
            "create table systemaudit( " +
                    " id integer  not null, " +
                    " memberid integer not null, " +
                    " process integer not null, " +
                    " permissions varchar(50)  not null, " +
                    " adtdtlxml blob, " +
                    " actiontime timestamp default CURRENT_TIMESTAMP , " +
                    " status integer default 1 , " +
                    " failuremsg varchar(2000)  null, " +
                    " CONSTRAINT pk_systemaudit primary key (id) )";

    private static final String createSequenceSystemAudit = " create sequence systemaudit_seq start with 1 increment by 1 nomaxvalue";

    private static final String createTriggerSystemAudit = " create or replace trigger t_systemaudit before insert on systemaudit for each row begin select systemaudit_seq.nextval into :new.id from dual; end;";

}
