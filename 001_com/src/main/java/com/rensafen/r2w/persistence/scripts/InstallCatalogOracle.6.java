package com.rensafen.r2w.persistence.scripts;

import com.rensafen.r2w.service.upgrade.task.Upgrade460OracleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of Oracle SQL commands that install the catalog schema and its seed data.
 */
public class InstallCatalogOracle
        implements ScriptsR2W {

    /**
     * Returns every install statement in execution order. Later entries depend on earlier ones.
     * Tables must exist before their foreign keys, and lookup rows must exist before other rows
     * point at their generated ids. So reordering, inserting or removing a seed row shifts the ids
     * that later literals assume.
     */
    @Override
    public List<String> getCommands() {
        // The whole schema script is built here and returned as one list. Each element is a single
        // statement or PL/SQL block, with no trailing statement separator except inside PL/SQL
        // bodies.
        List<String> commands = new ArrayList<>();
        // Lets the SYSTEM tablespace datafile grow without limit.
        commands.add("DECLARE " +
                "v_pathToSystemDbf VARCHAR2(1000); " +
                "BEGIN " +
                "SELECT file_name INTO v_pathToSystemDbf " +
                "FROM dba_data_files " +
                "WHERE tablespace_name = 'SYSTEM' " +
                "AND ROWNUM = 1; " +
                "EXECUTE IMMEDIATE 'ALTER DATABASE DATAFILE ''' || v_pathToSystemDbf || ''' AUTOEXTEND ON MAXSIZE UNLIMITED'; " +
                "END;");

        // Folder ids come from folder_seq through t_folder. The seed inserts below therefore get
        // ids 1 to 6 in insert order: $R2W_ROOT=1, Personal=2, root=3, Public=4, admin=5, Smart
        // Folders=6. Literal parentid values depend on that order.
        commands.add(
                " create table folder( " +
                        " name varchar(255) not null, " +
                        " message varchar(765) null, " +
                        " parentid integer not null, " +
                        " path varchar(2000) not null, " +
                        " description varchar2(255) null, " +
                        " id integer not null, " +
                        " aprvrtmpltid integer null, " +
                        " CONSTRAINT pk_folder primary key (id) " +
                        " ) "
        );
        // Every sequence in this script starts at 1 with step 1. That is what lets seed rows have
        // predictable ids that later literals can reference.
        commands.add(" create sequence folder_seq start with 1 increment by 1 nomaxvalue ");

        // The trigger always overwrites :new.id with the next sequence value, so any id supplied
        // in an INSERT is ignored.
        commands.add(" create or replace trigger t_folder before insert on folder " +
                "for each row " +
                "begin " +
                "select folder_seq.nextval into :new.id from dual; " +
                "end; "
        );
        // Gets id 1 and points at itself as parent. This makes it the top of the parent chain once
        // the self-referencing foreign key is added.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('$R2W_ROOT',1,'$R2W_ROOT','$R2W_ROOT')"
        );
        // Parentid 3 names the 'root' row, which is only inserted two statements later. This works
        // only because FolderFolderFK is created after all seed rows.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Personal',3,'/Personal','Personal Folder')"
        );
        // Gets id 3, the parent of Personal, Public and Smart Folders.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('root',1,' ','')"
        );
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Public',3,'/Public','Public Folder')"
        );
        // Inserted with id 5 and parent 2 (Personal), then deleted right below. Id 5 stays
        // consumed in folder_seq, so the next folder created gets id 7.
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('admin',2,'/Personal/admin','Personal Folder')"
        );
        commands.add(
                " INSERT into folder (name,parentid,path,message) " +
                        "VALUES ('Smart Folders',3,'/Smart Folders','Smart Folders')"
        );
        // Removes the 'admin' row again. No other seed row references it, so the foreign key added
        // next still validates.
        commands.add(
                "delete from folder where name='admin'");
        // Added only after the seed rows. Creating it at the table definition would reject the
        // Personal row, whose parent id 3 did not yet exist when it was inserted.
        commands.add(
                " ALTER TABLE folder ADD CONSTRAINT FolderFolderFK FOREIGN KEY (parentid) " +
                        "REFERENCES folder(id)");
        commands.add(
                " CREATE INDEX folderParentIdx ON folder(parentid)"
        );
        // Uniqueness is on the NLSSORT key with GENERIC_BASELETTER, so paths that differ only in
        // letter case or accents count as duplicates.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexFolderPath ON folder(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))"
        );

        // The generated ids are user=1, group=2, user_removed=3, migration_bad_user=4. member.type
        // references these values.
        commands.add(
                " create table cd_membertype " +
                        "(membertype_id integer not null, " +
                        "member_description varchar(255) not null, " +
                        "CONSTRAINT pk_cd_membertype primary key (membertype_id) " +
                        " )"
        );
        commands.add(" create sequence cd_membertype_seq start with 1 increment by 1 nomaxvalue"
        );

        commands.add(" create or replace trigger t_cd_membertype " +
                "before insert on cd_membertype " +
                "for each row begin select cd_membertype_seq.nextval " +
                "into :new.membertype_id from dual; end;"
        );
        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('user')"
        );
        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('group')"
        );

        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('user_removed')"
        );

        commands.add(
                " INSERT into cd_membertype (member_description) VALUES ('migration_bad_user')"
        );

        // Format ids follow insert order: asc=1, mfd=2, txt=3, pagemart=4, pdf=5, xls=6, doc=7,
        // htm=8, html=9, rtf=10, csv=11, ppt=12, rpt=13, snp=14, blank=15, any=16, xml=17, and so
        // on. Conversion rules, profiles and subscription defaults use these numbers literally.
        commands.add(
                " create table format( " +
                        "display_priority integer not null, image_filename varchar(255) not null, description varchar(255) not null, messagekey varchar(255) not null, " +
                        "mime_type varchar(255) not null, extension varchar(255) not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_format primary key (id) " +
                        " )"
        );

        commands.add(" create sequence format_seq start with 1 increment by 1 nomaxvalue");

        commands.add(" create or replace trigger t_format before insert on format for each row begin select format_seq.nextval into :new.id from dual; end;"
        );

        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'asc', 'txt.png', ' ', 12, 'format.asc')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'mfd', 'txt.png', ' ', 12, 'format.mfd')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'txt', 'txt.png', ' ', 12, 'format.txt')"
        );
        // Id 4. The default profile's primary format and the Pagemart conversion rules point here.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', 'pagemart', 'pagemart.png', ' ', 1, 'format.pagemart')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/pdf', 'pdf', 'pdf.png', ' ', 4, 'format.pdf')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'xls', 'xls.png', ' ', 7, 'format.xls')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'doc', 'doc.png', ' ', 5, 'format.doc')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'htm', 'htm.png', ' ', 2, 'format.htm')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/html', 'html', 'htm.png', ' ', 3, 'format.html')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/msword', 'rtf', 'doc.png', ' ', 6, 'format.rtf')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-excel', 'csv', 'xls.png', ' ', 8, 'format.csv')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-powerpointeger', 'ppt', 'ppt.png', ' ', 9, 'format.ppt')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-rpt', 'rpt', 'rpt.png', ' ', 10, 'format.rpt')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/octet-stream', 'snp', 'blank.png', ' ', 11, 'format.snp')"
        );
        // Id 15. Its extension is a single space, so that extension matching can fall back to this
        // row.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/plain', ' ', 'blank.png', 'unknown type', 10000, 'format.blank')"
        );
        // Id 16. This is the value subscription.formatid defaults to.
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES (' ', 'any', 'for notification', 'unknown type', 10000, 'format.any')"
        );
        commands.add(
                " INSERT into format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('text/xml', 'xml', 'xml.png', ' ', 13, 'format.xml')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpeg', 'image.png', ' ', 14, 'format.jpeg')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/jpeg', 'jpg', 'image.png', ' ', 15, 'format.jpg')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('image/bmp', 'bmp', 'image.png', ' ', 16, 'format.bmp')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/x-mspublisher', 'pub', 'pub.png', ' ', 17, 'format.pub')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-project', 'mpp', 'mpp.png', ' ', 18, 'format.mpp')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio', 'vsd', 'vsd.png', ' ', 19, 'format.vsd')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/vnd.ms-visio.viewer', 'vdx', 'vsd.png', ' ', 20, 'format.vdx')"
        );
        commands.add(
                " INSERT INTO format (mime_type, extension, image_filename, description, display_priority, messagekey) VALUES ('application/zip', 'zip', 'zip.png', ' ', 21, 'format.zip')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (22, 'doc.png', ' ', 'format.docx','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'docx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (23, 'xls.png', ' ', 'format.xlsx','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet', 'xlsx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (24, 'ppt.png', ' ', 'format.pptx','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'pptx')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (25, 'image.png', ' ', 'format.tif','image/tiff', 'tif')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (26, 'image.png', ' ', 'format.tiff','image/tiff', 'tiff')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (27, 'rps.png', ' ', 'format.rps','text/html', 'rps')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (28, 'rps.png', ' ', 'format.rat','text/html', 'rat')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (29, 'rps.png', ' ', 'format.rex','text/html', 'rex')"
        );
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (30, 'mdb.png', ' ', 'format.mdb','application/msaccess', 'mdb')"
        );
        // Shares display_priority 14 with jpeg. Priorities are not unique, so any ordering by
        // priority alone leaves these two in no fixed order.
        commands.add(
                " insert into format (display_priority, image_filename, description, messagekey, mime_type, extension) values (14, 'image.png', ' ', 'format.png','image/png', 'png')"
        );

        // The primary key is the (source, destination) format pair, so each conversion is listed
        // once. cnvrsnrule references this pair.
        commands.add(
                " create table base_cnvrsnrule (src_format_id integer not null, dest_format_id integer not null, uses_helper integer not null, is_exportable integer not null, cnvrsnrule_desc varchar(50) not null, helpertypeid integer not null, CONSTRAINT pk_base_cnvrsnrule primary key (src_format_id, dest_format_id)  )"
        );

        commands.add(
                " alter table base_cnvrsnrule add CONSTRAINT fk_base_cnv_reference_format1 foreign key (src_format_id) references format (id)"
        );

        commands.add(
                " alter table base_cnvrsnrule add CONSTRAINT fk_base_cnv_reference_format2 foreign key (dest_format_id) references format (id)"
        );

        commands.add(
                " create  index reference_20_fk on base_cnvrsnrule (src_format_id)"
        );

        commands.add(
                " create  index reference_21_fk on base_cnvrsnrule (dest_format_id)"
        );

        // Format ids 2 -> 4 mean mfd to pagemart. Helper type 5 is 'pagemartconvert', the fifth
        // cd_cnvrsnhelpertype row inserted further down.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  4,  1,  1, 'MFD To Pagemart', 5)"
        );

        // 2 -> 5 is mfd to pdf. Helper type 1 is 'arsimple'.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  5,  1,  1, 'MFD To PDF', 1)"
        );

        // 2 -> 6 is mfd to xls. Helper type 4 is 'f1xls'.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values ( 2,  6,  1,  1, 'MFD To XLS', 4)"
        );
        // 1 -> 4 is asc to pagemart. It uses helper type 4 here, unlike the profile rule for the
        // same pair further down, which uses 5.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,4,1,1, 'ASC To Pagemart', 4)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,5,1,1, 'ASC To PDF', 1)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (1,6,1,1, 'ASC To XLS', 4)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,5,1,1, 'Pagemart To PDF', 1)"
        );

        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,6,1,1, 'Pagemart To XLS', 4) "
        );

        // This source and destination are the same format. The profile rule inserted later depends
        // on this pair existing because of the composite foreign key.
        commands.add(
                " insert into base_cnvrsnrule "
                        + "( src_format_id, dest_format_id, "
                        + "uses_helper, is_exportable, cnvrsnrule_desc, helpertypeid) "
                        + " values (4,4,1,1, 'Pagemart To Pagemart', 5)"
        );

        // Ids are generated in insert order: Prohibited=1, Supported=2, Exclusive=3.
        commands.add(
                " create table cd_exportprefs "
                        + "( exportpref_id integer not null, exportpref_description varchar(25) not null, CONSTRAINT pk_cd_exportprefs primary key (exportpref_id) "
                        + " )"
        );
        commands.add(
                " create sequence cd_exportprefs_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_exportprefs before insert on cd_exportprefs "
                        + "for each row begin select cd_exportprefs_seq.nextval "
                        + "into :new.exportpref_id from dual; end;"
        );
        // The explicit id is replaced by the trigger's sequence value. It matches only because
        // these are the first three rows into a fresh sequence.
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (1,'Prohibited')"
        );
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (2, 'Supported')"
        );
        commands.add(
                " insert into cd_exportprefs"
                        + "(exportpref_id, exportpref_description) "
                        + "values (3, 'Exclusive')"
        );
        // Role ids follow insert order: Super Administrator=1, Catalog Administrator=2, Catalog
        // Manager=3, User=4. member.roleid defaults to 4.
        commands.add(
                " create table role ( id integer not null, "
                        + "permissionflags varchar(25) not null, "
                        + "name varchar(255) not null, "
                        + "description varchar(2000) not null, "
                        + "CONSTRAINT PK_role primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence role_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_role before insert on role " +
                        "for each row begin select role_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Role names are unique exactly, not by the case-insensitive NLSSORT key used for folders.
        commands.add(
                " ALTER TABLE role ADD CONSTRAINT roleNameUQC UNIQUE (name)"
        );
        // Permission flags are stored in a varchar(25). The numeric literal is converted to text
        // on insert, and the 18-digit values here fit within that length.
        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Super.Administrator','Primary site administrator for R2W', 288230376151711743)"
        );
        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Administrator','Primary catalog administrator',280217135408463839)"
        );

        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.Catalog.Manager','Can perform all catalog management activities',280211013737889759)"
        );

        commands.add(
                " INSERT into role (name, description, permissionflags) VALUES ('common.text.User','Regular user', 73400320000)"
        );

        // The defaults make a new member an enabled, unlocked, regular User (roleid 4) with
        // authsource 1 unless the insert says otherwise.
        commands.add(
                " create table member ("
                        + "\tid integer not null, "
                        + "pstatus integer default 0 not null , "
                        + "name varchar(225) not null, "
                        + "authsource integer default 1 not null , "
                        + "roleid integer default 4 not null , "
                        + "domain varchar(225) not null, "
                        + "status integer default 0 not null , "
                        + "enabled integer default 1 not null , "
                        + "type integer not null, "
                        + "pcount integer default 0 not null , "
                        + "email varchar(255) null, "
                        + "fullname varchar(255) null, "
                        + "deviceid varchar(255) null, "
                        + "currentlogintime timestamp null, "
                        + "lastlogintime timestamp  null, "
                        + "failedlogins integer default 0 not null, "
                        + "locked integer default 0 not null, "
                        + "constraint pk_member primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence member_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_member before insert on member " +
                        "for each row begin select member_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberMemberTypeFK FOREIGN KEY (type) REFERENCES cd_membertype(membertype_id)"
        );
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberRoleFK FOREIGN KEY (roleid) REFERENCES role(id)"
        );
        // The same name may appear once per domain.
        commands.add(
                " ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)"
        );

        // Publication has a foreign key only to folder. Pubprofileid and primaryformat_id are
        // plain integers, so the seed row below can name profile 1 before pubprofile exists.
        commands.add(
                " create table publication("
                        + " default_version integer default 1 not null , "
                        + " name varchar(255) not null, "
                        + " pubprofileid integer not null, "
                        + " retention_qty integer not null, "
                        + " generationlimit integer not null, "
                        + " retention_uom char(3) not null, "
                        + " primaryformat_id integer default 1 not null , "
                        + " expirationaction integer not null, "
                        + " istimebased integer not null, "
                        + " folderid integer not null, "
                        + " id integer not null, "
                        + " CONSTRAINT pk_publication primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence publication_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_publication before insert on publication " +
                        "for each row begin select publication_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE publication ADD CONSTRAINT PublicationFolderFK FOREIGN KEY (folderid) " +
                        "REFERENCES folder(id)"
        );

        // Becomes publication 1 in folder 1 ($R2W_ROOT). The two seed versions below hang off it.
        commands.add(
                " INSERT into publication " +
                        "(name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased, pubprofileid, primaryformat_id, default_version) " +
                        "VALUES ('$DEFAULT', 1, 0, 'YYY', 0, 0, 0, 1, 1, 1)"
        );
        commands.add(
                " CREATE INDEX publicationDefaultVersionIdx ON publication(default_version)"
        );

        commands.add(
                " CREATE INDEX publciationPubProfileIdx ON publication(pubprofileid)"
        );

        commands.add(
                " CREATE INDEX publicationPrimaryFormatIdx ON publication(primaryformat_id)"
        );

        commands.add(
                " CREATE INDEX publicationFolderIdx ON publication(folderid)"
        );

        // Publication names are unique per folder, ignoring case and accents.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIdxPubNameFolder ON publication(folderid,nlssort(name, 'NLS_SORT=GENERIC_BASELETTER'))");

        // Ids are nothing=4, link=1, attachment=2, link_and_attachment=3, following insert order
        // rather than displayorder. subscription.attachmentid defaults to 4.
        commands.add(
                " create table attachment (" +
                        "\tid integer not null, " +
                        " displayorder integer not null, " +
                        " name varchar(50) null, " +
                        " messagekey varchar(255) null, " +
                        " CONSTRAINT pk_attachment primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence attachment_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_attachment before insert on attachment " +
                        "for each row begin select attachment_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link', 'include.as.hyperlink', 2)"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('attachment', 'include.as.attachment', 3)"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('link_and_attachment', 'include.as.hyperlink.and.attachment', 4)"
        );
        commands.add(
                " INSERT INTO attachment (name, messagekey, displayorder) VALUES ('nothing', 'include.as.none', 1)"
        );
        // Id is declared as number rather than integer so that privilege.authid, also number,
        // matches it.
        commands.add(
                " create table auth ("
                        + "\tid number not null, "
                        + "\tfolderid integer not null, "
                        + "\tmemberid integer not null, "
                        + " propagative integer default 1 not null, "
                        + "\tCONSTRAINT pk_auth primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence auth_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_auth before insert on auth " +
                        "for each row begin select auth_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE auth ADD CONSTRAINT AuthFolderFK FOREIGN KEY (folderid) " +
                        "REFERENCES folder(id)"
        );
        commands.add(
                " ALTER TABLE auth ADD CONSTRAINT AuthMemberFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );

        commands.add(" CREATE INDEX authFolderIdx ON auth(folderid)"
        );
        commands.add(" CREATE INDEX authMemberIdx ON auth(memberid)"
        );

        // Helper type ids follow insert order: arsimple=1, arrpx=2, adobef2w=3, f1xls=4,
        // pagemartconvert=5, exclusions=6. Conversion rules and rule helpers use these literals.
        commands.add(
                " create table cd_cnvrsnhelpertype ("
                        + "\tcnvrsnhelpertype_id integer , "
                        + "\thelper_display_value varchar(255) not null, "
                        + "\thelper_vendor varchar(50) not null, "
                        + "\thelper_subfolderpath varchar(255) not null, "
                        + "\thelper_description varchar(25) not null, "
                        + "\tCONSTRAINT pk_cd_cnvrsnhelpertype primary key (cnvrsnhelpertype_id) "
                        + " )"
        );
        commands.add(
                " create sequence cd_cnvrsnhelpertype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_cnvrsnhelpertype before insert on cd_cnvrsnhelpertype " +
                        "for each row begin select cd_cnvrsnhelpertype_seq.nextval " +
                        "into :new.cnvrsnhelpertype_id from dual; end;"
        );
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Active Reports Simple PDF Conversion/Export (non-rpx)', 'DataDynamics Active Reports','pdf', 'arsimple')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Active Reports Forms Designer Conversion/Export (rpx)','DataDynamics Active Reports','pdf','arrpx')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + " values ('Adobe Acrobat Forms Conversion/Export (.f2w)','Adobe Systems','pdf','adobef2w')"
        );

        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"
                        + "values  ('Formula One - Microsoft Excel Conversion/Export', 'Formula One', 'xls', 'f1xls')"
        );
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description)"
                        + "values  ('Pagemart Conversion', 'Report2Web', 'pagemart', 'pagemartconvert')"
        );
        commands.add(
                " insert into cd_cnvrsnhelpertype"
                        + "(helper_display_value,helper_vendor,helper_subfolderpath,helper_description) "
                        + "values  ('Report2Web Migration Exception Placeholder', 'Report2Web', 'unsupported','exclusions')"
        );

        // Only 'email' is seeded, so it gets id 1.
        commands.add(
                " create table cd_deliverytype ( id integer not null," +
                        " name varchar(255) not null," +
                        " CONSTRAINT pk_cd_deliverytype primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence cd_deliverytype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_deliverytype before insert on cd_deliverytype " +
                        "for each row begin select cd_deliverytype_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " INSERT into cd_deliverytype (name) VALUES ('email')"
        );
        // Ids are Backup=1, Delete=2, Archive=3. pubprofile.pub_expaction defaults to 1.
        commands.add(
                " create table cd_expirationaction (" +
                        " expirationaction_id integer , " +
                        "expirationaction_description varchar(255) not null, " +
                        "CONSTRAINT pk_cd_expirationaction primary key (expirationaction_id) " +
                        " )"
        );
        commands.add(
                " create sequence cd_expirationaction_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cd_expirationaction before insert on cd_expirationaction " +
                        "for each row begin select cd_expirationaction_seq.nextval " +
                        "into :new.expirationaction_id from dual; end;"
        );

        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Backup')"
        );
        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Delete')"
        );
        commands.add(
                " insert into cd_expirationaction (expirationaction_description) values ('Archive')"
        );

        commands.add(
                " create table pubprofile("
                        + " lastmodified_dt timestamp not null, "
                        + "pub_primaryfrmt_id integer default 1 not null , "
                        + "vrsn_defaultauthor varchar(255), "
                        + "active integer default 1 not null , "
                        + "vrsn_defaulttitle varchar(255), "
                        + "pub_retention_qty integer default 0 not null , "
                        + "userid integer not null, "
                        + "pub_retention_uom char(3) not null, "
                        + "vrsn_defaultdesc varchar(255), "
                        + "profilename varchar(255) not null, "
                        + "pub_istimebased integer default 0 not null , "
                        + "description varchar(255), "
                        + "pub_expaction integer default 1 not null , "
                        + "vrsn_subject varchar(255), "
                        + "pub_generationlimit integer default 0 not null , "
                        + "periodtypeid integer null, "
                        + "retention_modified integer null, "
                        + "aprvrtmpltid integer null, "
                        + "periodretention integer default 0 not null , "
                        + "datebased integer default 0 not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_pubprofile primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence pubprofile_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_pubprofile before insert on pubprofile " +
                        "for each row begin select pubprofile_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(" CREATE INDEX pubprofileUserIdx ON pubprofile(userid)"
        );

        commands.add(
                " CREATE INDEX pubprofilePrimartyFormatIdx ON pubprofile(pub_primaryfrmt_id)"
        );

        // Profile names are unique ignoring case and accents.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexPubprofileName ON pubprofile(nlssort(profilename, 'NLS_SORT=GENERIC_BASELETTER'))"
        );

        // Becomes profile 1. Its primary format is 4 (pagemart), and it is owned by member id 1,
        // which is not enforced because pubprofile.userid has no foreign key.
        commands.add(
                " INSERT INTO pubprofile " +
                        "(description, profilename, pub_retention_qty, pub_retention_uom, pub_generationlimit, pub_expaction, " +
                        "pub_istimebased, pub_primaryfrmt_id, vrsn_defaulttitle, vrsn_defaultdesc, vrsn_subject, vrsn_defaultauthor, " +
                        "lastmodified_dt, userid, periodretention) " +
                        " VALUES " +
                        "('This is the default profile', 'Default', 0, 'YYY', 0, 1, 0, 4, '%reportname%', ' ', ' ', ' '," +
                        " CURRENT_TIMESTAMP, 1, 0)"
        );
        // ak_cnvrsnrule allows one rule per source and destination pair within each profile.
        commands.add(
                " create table cnvrsnrule "
                        + "(id integer         , "
                        + "pubprofile_id    integer not null, "
                        + "src_format_id    integer not null, "
                        + "dest_format_id    integer not null, "
                        + "exportpref_id    integer       null, "
                        + "description     varchar(50)     not null, "
                        + "delete_src_format  integer null, "
                        + "uses_helper     integer null, "
                        + "lastmodified_dt   timestamp       not null, "
                        + "lastmodified_userid integer not null, "
                        + "active integer not null, "
                        + "applied       integer not null, "
                        + "helpertypeid     integer not null, "
                        + "CONSTRAINT pk_cnvrsnrule primary key (id), "
                        + "CONSTRAINT ak_cnvrsnrule unique (pubprofile_id, src_format_id, dest_format_id) "
                        + " ) "
        );
        commands.add(
                " create sequence cnvrsnrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_cnvrsnrule before insert on cnvrsnrule " +
                        "for each row begin select cnvrsnrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " alter table cnvrsnrule "
                        + "add CONSTRAINT fk_cnvrsnru_reference_pubprofi foreign key (pubprofile_id) "
                        + "references pubprofile (id)"
        );

        // Every profile rule must name a pair already present in base_cnvrsnrule. Adding a profile
        // rule for a new pair therefore needs the base row first.
        commands.add(
                " alter table cnvrsnrule "
                        + "add CONSTRAINT fk_cnvrsnru_reference_base_cnv foreign key (src_format_id, dest_format_id) "
                        + "\treferences base_cnvrsnrule (src_format_id, dest_format_id)"
        );
        commands.add(
                " create  index reference_22_fk on cnvrsnrule (pubprofile_id)"
        );

        commands.add(
                " create  index reference_24_fk on cnvrsnrule (lastmodified_userid)"
        );

        commands.add(
                " create  index reference_26_fk on cnvrsnrule (src_format_id,dest_format_id)"
        );
        // Rules for profile 1 use the column order pubprofile, src, dest, exportpref 3
        // (Exclusive), and so on through helpertypeid. Only rows with active=1 are switched on.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1, 1, 5, 3, 'ASC To PDF', 1, 1, CURRENT_TIMESTAMP, 1, 0, 0, 1)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,1,6,3,'ASC To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,5,3,'MFD To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,6,3,'Pagemart To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        // Asc to pagemart with helper 5 is one of the rules seeded as active and applied.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,1,4,3,'ASC To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,4,3,'MFD To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,1,5)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,5,3,'Pagemart To PDF',1,1,CURRENT_TIMESTAMP,1,0,0,1)"
        );
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,2,6,3,'MFD To XLS',1,1,CURRENT_TIMESTAMP,1,0,0,4)"
        );
        // Active but not applied, unlike the other two pagemart rules.
        commands.add(
                " insert into cnvrsnrule "
                        + "( pubprofile_id, src_format_id, dest_format_id, exportpref_id, description, delete_src_format, uses_helper, "
                        + " \t"
                        + "lastmodified_dt, lastmodified_userid, active, applied, helpertypeid ) "
                        + "values (1,4,4,3,'Pagemart To Pagemart',1,1,CURRENT_TIMESTAMP,1,1,0,5)"
        );

        // Version carries its own copy of the retention and format settings from its publication.
        // islatestforperiod is maintained by the updateversionbyperiod procedure.
        commands.add(
                " create table version(id integer not null, " +
                        "expirationdate timestamp not null," +
                        " author varchar(255) null," +
                        " metaprops varchar(2000) null," +
                        " status integer default 0 not null ," +
                        " createdate timestamp not null," +
                        " overridemask integer default 0 not null ," +
                        " publicationid integer not null," +
                        " subject varchar(255) null," +
                        " title varchar(255) null," +
                        " description varchar(255) null, " +
                        "sequencenumber integer default 0 not null, " +
                        "perioddefinitionid integer default 0 not null, " +
                        "islatestforperiod integer default 0 not null, " +
                        "CONSTRAINT pk_version primary key(id), " +
                        "isrps integer null, " +
                        "aprvrtmpltdtlid integer null, " +
                        " pubprofileid int not null, " +
                        " retention_qty int not null, " +
                        " generationlimit int not null, " +
                        " retention_uom char(3) not null, " +
                        " primaryformat_id int default 1 not null , " +
                        " expirationaction int not null, " +
                        " additionalinfo varchar(255) null " +
                        " )"
        );
        commands.add(
                " create sequence version_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_version before insert on version " +
                        "for each row begin select version_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE version ADD CONSTRAINT versionPublicationFK FOREIGN KEY (publicationid) " +
                        "REFERENCES publication(id)"
        );

        // Seeds version 1 for publication 1. This row and the next one (version 2) are skipped by
        // updateVerPeriodByPubProfile, which excludes ids 1 and 2.
        commands.add(
                " INSERT into version " +
                        "(createdate, publicationid, title, description, subject, author, expirationdate ," +
                        "pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ," +
                        "expirationaction) " +
                        "VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)"
        );
        commands.add(
                " INSERT into version " +
                        "(createdate, publicationid, title, description, subject, author, expirationdate ," +
                        "pubprofileid , retention_qty , generationlimit , retention_uom , primaryformat_id ," +
                        "expirationaction) " +
                        "VALUES (CURRENT_TIMESTAMP, 1, '', '', '', '', CURRENT_TIMESTAMP,1,1,1,'YYY',1,0)"
        );

        commands.add(
                " CREATE INDEX versionPublicationIdx ON version(publicationid)"
        );
        commands.add(
                " CREATE INDEX versionCreateDateIdx ON version(createdate)"
        );
        // Status codes are unique by name. Ids follow insert order, from 'unspecified'=1 to
        // 'unpaid'=11.
        commands.add(
                "create table documentstatuscode(" +
                        "id integer not null, " +
                        "name varchar(255) not null, " +
                        "description varchar(255) not null, " +
                        "pathtoicon varchar(255) not null, " +
                        "enabled integer null, " +
                        "constraint pk_documentstatuscode primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence documentstatuscode_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentstatuscode before insert on documentstatuscode " +
                        "for each row begin select documentstatuscode_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add("ALTER TABLE documentstatuscode ADD CONSTRAINT nameUQC UNIQUE (name)");

        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.unspecified', 'Unspecified', 'themes/default/images/common/blank.gif', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.not.started', 'Not Started', 'themes/default/images/document-status/not-started.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed.with.warnings', 'Processed with Warnings', 'themes/default/images/document-status/processed-with-warnings.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed.with.errors', 'Processed with Errors', 'themes/default/images/document-status/processed-with-errors.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.processed', 'Processed', 'themes/default/images/document-status/processed.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed', 'Closed', 'themes/default/images/document-status/closed.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed.with.warnings', 'Closed with Warnings', 'themes/default/images/document-status/closed-with-warnings.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.closed.with.errors', 'Closed with Errors', 'themes/default/images/document-status/closed-with-errors.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.terminated', 'Terminated', 'themes/default/images/document-status/terminated.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.paid', 'Paid', 'themes/default/images/document-status/paid.png', 1)"
        );
        commands.add(
                " insert into documentstatuscode(name, description, pathtoicon, enabled) " +
                        "values ('system.text.unpaid', 'Unpaid', 'themes/default/images/document-status/unpaid.png', 1)"
        );
        // There is no primary key. The same version can collect several status rows over time, one
        // per change.
        commands.add(
                "create table versionstatus(" +
                        "versionid integer not null, " +
                        "documentstatusid integer not null, " +
                        "statussettime timestamp not null, " +
                        "comments varchar(255) null, " +
                        "memberid integer not null " +
                        ")"
        );

        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusVersionFK FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusDocStatusCodeFK FOREIGN KEY (documentstatusid) " +
                        "REFERENCES documentstatuscode(id)"
        );
        commands.add(
                " ALTER TABLE versionstatus ADD constraint versionStatusMemberFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );
        // Links are directed pairs. The unique constraint stops the same pair being stored twice,
        // but (a,b) and (b,a) are distinct.
        commands.add(
                "create table versionlinks(" +
                        "versionid integer not null, " +
                        "linkedversionid integer not null " +
                        " )"
        );

        commands.add(
                " ALTER TABLE versionlinks ADD constraint versionLinksVersionFK1 FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE versionlinks ADD constraint versionStatusVersionFK2 FOREIGN KEY (linkedversionid) " +
                        "REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE versionlinks ADD constraint verionIdUQC UNIQUE (versionid, linkedversionid)"
        );
        commands.add(
                " create table workarea(" +
                        "\tdirectory varchar(2000) not null, " +
                        "status integer not null, " +
                        "userid integer not null, " +
                        "description varchar(765) not null, " +
                        "createdate timestamp not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_workarea primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence workarea_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_workarea before insert on workarea " +
                        "for each row begin select workarea_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE workarea ADD CONSTRAINT workareaUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id)"
        );
        commands.add(
                " create table publishevent(status integer not null, " +
                        "workareaid integer not null, " +
                        "userid integer not null, " +
                        "description varchar(765) not null, " +
                        "createdate timestamp not null, " +
                        "publishtime integer not null, " +
                        "folderid integer not null, " +
                        "id integer not null, " +
                        "CONSTRAINT pk_publishevent primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence publishevent_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_publishevent before insert on publishevent " +
                        "for each row begin select publishevent_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Deleting a member removes that member's publish events, and deleting a work area does
        // the same. A publish event still referenced by a document blocks the delete, because
        // documentPublishEventFK has no cascade.
        commands.add(
                " ALTER TABLE publishevent ADD CONSTRAINT PublishEventUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id) ON DELETE CASCADE"
        );
        commands.add(
                " ALTER TABLE publishevent ADD CONSTRAINT PublishEventWorkAreaFK FOREIGN KEY (workareaid) " +
                        "REFERENCES workarea(id) ON DELETE CASCADE"
        );
        commands.add(
                " CREATE INDEX publishEventFolderIdx on publishevent(folderid)"
        );
        commands.add(" CREATE INDEX publishEventUserIdx on publishevent(userid)"
        );
        commands.add(" CREATE INDEX publishEventWorkareaIdx on publishevent(workareaid)"
        );
        commands.add(" create table document (" +
                        "id integer not null, " +
                        "versionid integer not null, " +
                        "publisheventid integer not null, " +
                        "status integer not null, " +
                        "createdate timestamp not null, " +
                        "formatid integer not null, " +
                        "indexstate integer not null, " +
                        "extension varchar(255) not null, " +
                        " filesize numeric(19, 0) not null, " +
                        "filepath varchar(2000) not null, " +
                        "CONSTRAINT pk_document primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence document_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_document before insert on document " +
                        "for each row begin select document_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentVersionFK FOREIGN KEY (versionid) " +
                        "REFERENCES version(id)"
        );

        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentPublishEventFK FOREIGN KEY (publisheventid) " +
                        "REFERENCES publishevent(id)"
        );

        commands.add(
                " ALTER TABLE document ADD CONSTRAINT documentFormatFK FOREIGN KEY (formatid) " +
                        "REFERENCES format(id)"
        );
        commands.add(
                " CREATE INDEX documentVersionIdx ON document(versionid)"
        );
        commands.add(" CREATE INDEX documentFormatIdx ON document(formatid)"
        );
        commands.add(" CREATE INDEX documentCreatedateIdx ON document(createdate)"
        );
        commands.add(
                " CREATE INDEX documentPublishEventIdx ON document(publisheventid)"
        );
        commands.add(
                " CREATE INDEX documentStatusIdx on document(status)"
        );

        commands.add(" CREATE TABLE workflow(" +
                " id integer NOT NULL, " +
                " \tcc varchar(255) NULL, " +
                " \tuserid integer NOT NULL, " +
                " \tappruleid integer NOT NULL, " +
                " \tworkflowstatus varchar(255) NOT NULL, " +
                " \tcomments varchar(255) NOT NULL, " +
                " \tdelegateto integer NULL, " +
                " \tpublicationid integer NOT NULL, " +
                " \tpermissioncontrolid integer NOT NULL, " +
                " \tlastchanged timestamp NOT NULL, " +
                " \tversionid integer not null, " +
                " \tCONSTRAINT pk_workflow primary key(id) " +
                " )"
        );

        commands.add(
                " create sequence workflow_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_workflow before insert on workflow " +
                        "for each row begin select workflow_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Folderid defaults to 0, which is not a folder id; there is no foreign key here.
        commands.add(
                " create table activity_log (" +
                        "\tid  integer       primary key, " +
                        "\ttype integer       not null, " +
                        "\tusername       varchar(50)     not null, " +
                        "\tactivitytime     timestamp      not null, " +
                        "\tipaddress       varchar(100)     not null, " +
                        "\tfolderid      integer   default '0'  not null, " +
                        "\tinfo       varchar(255)     not null " +
                        " )"
        );
        commands.add(
                " create sequence activity_log_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_activity_log before insert on activity_log " +
                        "for each row begin select activity_log_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // The ids of the activity types follow insert order, starting with Sign-in=1.
        // activity_log.type stores these numbers, so new types must be appended at the end.
        commands.add(
                " create table activity_types (" +
                        "\tid integer not null, " +
                        "\tactivity varchar(50) not null, " +
                        "\tCONSTRAINT pk_activity_types primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence activity_types_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_activity_types before insert on activity_types " +
                        "for each row begin select activity_types_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-in')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-off')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Locked')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Publish Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Move Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('View Content')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Move Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Folder')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Subscription')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Publication Profile')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Match Rule')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Annotation')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Print Pagemart Document')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Maintenance Service')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Folder Metadata')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Content Metadata')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Modify Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Saved Search')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Add Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Update Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Remove Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Member')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Unlocked')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('System')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Ad-hoc Job Execution')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Sign-in Failure')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Apply Content Access')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Remove Content Access')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Max Licenses Exceeded' )"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Create Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Update Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Delete Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Assign Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Unassign Approver Template')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Set Approver Action')"
        );
        commands.add(
                " insert into activity_types (activity) VALUES ('Copy Content')"
        );
        // Annotations must reference an existing document and member.
        commands.add(
                " create table annotation (" +
                        "id integer not null, " +
                        "pagenum integer not null, " +
                        "rownumber integer not null, " +
                        "documentid integer not null, " +
                        "note varchar(2000) not null, " +
                        "effdate timestamp not null, " +
                        "memberid integer not null, " +
                        "CONSTRAINT PK_annotation primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence annotation_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_annotation before insert on annotation " +
                        "for each row begin select annotation_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE annotation ADD CONSTRAINT annotationDocumentFK FOREIGN KEY (documentid) " +
                        "REFERENCES document(id)"
        );
        commands.add(
                " ALTER TABLE annotation ADD CONSTRAINT annotationUserFK FOREIGN KEY (memberid) " +
                        "REFERENCES member(id)"
        );
        commands.add(
                " create table approveractions ("
                        + "id integer not null, "
                        + "action varchar(50) null, "
                        + "CONSTRAINT pk_approveractions primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence approveractions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_approveractions before insert on approveractions " +
                        "for each row begin select approveractions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " insert into approveractions (action) values (  'None' )"
        );
        commands.add(
                " insert into approveractions (action) values (  'Copy to Folder' )"
        );
        commands.add(
                " create table approverrule ("
                        + "id integer not null, "
                        + "folderid integer not null, "
                        + "sequentialflow integer not null, "
                        + "CONSTRAINT pk_approverrule primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence approverrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_approverrule before insert on approverrule " +
                        "for each row begin select approverrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table appruleactions ("
                        + "\tid integer not null, "
                        + "folderid integer null, "
                        + "appruleid integer null, "
                        + "documentstatus varchar(50) null, "
                        + "actionid integer null, "
                        + "sequenceid integer null, "
                        + "approverstatus varchar(255) null, "
                        + "CONSTRAINT pk_appruleactions primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence appruleactions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_appruleactions before insert on appruleactions " +
                        "for each row begin select appruleactions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table archiver_log ( "
                        + "id integer not null, "
                        + "archivetime timestamp not null, "
                        + "archiveaction integer not null, "
                        + "memberid integer not null, "
                        + "folderid integer not null, "
                        + "versionid integer not null, "
                        + "location varchar(500) null "
                        + " )"
        );
        commands.add(
                " create sequence archiver_log_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_archiver_log before insert on archiver_log " +
                        "for each row begin select archiver_log_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Category ids are nil=1 and root=2. Both name parent 1, and the self-referencing foreign
        // key is added only after they exist.
        commands.add(
                " create table category (" +
                        "id integer not null, " +
                        "parentid integer not null, " +
                        "name varchar(255) not null, " +
                        "path varchar(2000) null, " +
                        "CONSTRAINT pk_category primary key (id) " +
                        " )"
        );
        commands.add(
                " create sequence category_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_category before insert on category " +
                        "for each row begin select category_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " INSERT into category (name,parentid,path) VALUES ('nil',1,'nil')"
        );
        commands.add(
                " INSERT into category (name,parentid,path) VALUES ('root',1,'')"
        );
        commands.add(
                " ALTER TABLE category ADD CONSTRAINT categorycategoryFK FOREIGN KEY (parentid) " +
                        "REFERENCES category(id)"
        );
        // Category paths are unique ignoring case and accents.
        commands.add(
                " CREATE UNIQUE INDEX uniqueIndexcategoryPath ON category(nlssort(path, 'NLS_SORT=GENERIC_BASELETTER'))"
        );
        // This table has no sequence or trigger. Its key is the three-character unit code,
        // matching the char(3) retention_uom columns.
        commands.add(
                " create table cd_periodretentiontype ("
                        + "uom char(3) not null, "
                        + "display_value varchar(25) not null, "
                        + "description varchar(255) not null, "
                        + "lbound_qty integer not null, "
                        + "ubound_qty integer not null, "
                        + "CONSTRAINT pk_cd_periodretentiontype primary key (uom) "
                        + " )"
        );
        commands.add(
                " create table cnvrsnrule_helper ("
                        + "id  integer , "
                        + "cnvrsnrule_id integer not null, "
                        + "cnvrsnhelpertype_id integer not null, "
                        + "vendorrules_filename varchar(255) null, "
                        + "r2wcustomrules_filename varchar(255) null, "
                        + "vendortemplate_filename varchar(255) null, "
                        + "conversion_priority integer not null, "
                        + "export_priority integer not null, "
                        + "CONSTRAINT pk_cnvrsnrule_helper primary key (id) "
                        + ")"
        );
        commands.add(
                " create sequence cnvrsnrule_helper_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                "create or replace trigger t_cnvrsnrule_helper " +
                        "before insert on cnvrsnrule_helper " +
                        "for each row " +
                        "begin " +
                        "select cnvrsnrule_helper_seq.nextval " +
                        "into :new.id from dual; " +
                        "end;"
        );

        commands.add(
                " alter table cnvrsnrule_helper "
                        + "add CONSTRAINT fk_cnvrsnru_reference_cd_cnvrs foreign key "
                        + "(cnvrsnhelpertype_id) "
                        + "references cd_cnvrsnhelpertype (cnvrsnhelpertype_id)"
        );

        commands.add(
                " alter table cnvrsnrule_helper "
                        + "add CONSTRAINT fk_cnvrsnru_reference_cnvrsnru foreign key (cnvrsnrule_id)  "
                        + "references cnvrsnrule (id)"
        );

        commands.add(
                " create  index reference_27_fk on cnvrsnrule_helper (cnvrsnrule_id)"
        );

        commands.add(
                " create  index reference_28_fk on cnvrsnrule_helper (cnvrsnhelpertype_id)"
        );

        // The helper is attached by looking up the rule id from its description, because
        // cnvrsnrule ids are sequence-generated. The insert affects zero rows if no rule has that
        // description.
        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " SELECT id, 1, 'default.xml', 1, 1 FROM cnvrsnrule WHERE cnvrsnrule.description = 'Pagemart To PDF'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To Pagemart'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'MFD To XLS'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 5, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To Pagemart'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'ASC To PDF'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'ASC To XLS'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 1, 'default.xml', 1, 1 FROM cnvrsnrule where description = 'MFD To PDF'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper ( "
                        + "cnvrsnrule_id, cnvrsnhelpertype_id, "
                        + "r2wcustomrules_filename, conversion_priority, export_priority ) "
                        + " select id, 4, 'default.ini', 1, 1 FROM cnvrsnrule where description = 'Pagemart To XLS'"
        );

        commands.add(
                " INSERT INTO cnvrsnrule_helper (  "
                        + " cnvrsnrule_id, cnvrsnhelpertype_id,  vendorrules_filename,  "
                        + "r2wcustomrules_filename, vendortemplate_filename,  conversion_priority, "
                        + "export_priority)  "
                        + "select id, 5, NULL, 'default.xml', NULL, 1, 1 FROM cnvrsnrule "
                        + "where description = 'Pagemart To Pagemart'"
        );
        // The table and column are named comment1 because COMMENT is an Oracle reserved word.
        commands.add(
                " create table comment1 ( "
                        + "id integer not null, "
                        + "createtime timestamp not null, "
                        + "comment1 varchar(765) not null, "
                        + "userid integer not null, "
                        + "versionid integer not null, "
                        + "CONSTRAINT pk_comment1 primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence comment1_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_comment1 before insert on comment1 " +
                        "for each row begin select comment1_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table documentaudit (" +
                        "\tid integer not null, " +
                        "\tuserid integer not null, " +
                        "\tdocumentid integer not null, " +
                        "\tviewtime timestamp not null, " +
                        "\tipaddress varchar(25) null, " +
                        " title varchar(255) null, " +
                        " name varchar(255) null, " +
                        " path varchar(4000) null, " +
                        "\tCONSTRAINT pk_documentaudit primary key (id) " +
                        " )"
        );
        commands.add(" CREATE INDEX docAuditUserIdx ON documentaudit(userid)"
        );
        commands.add(" CREATE INDEX docAuditDocIdx ON documentaudit(documentid)"
        );
        commands.add(
                " create table documentcategory ("
                        + "categoryid integer not null, "
                        + "documentid integer not null "
                        + " )"
        );
        commands.add(
                " create sequence documentaudit_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentaudit before insert on documentaudit " +
                        "for each row begin select documentaudit_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table documentstatus("
                        + "r2wuser varchar(50) not null, "
                        + "documentstatus varchar(50) not null, "
                        + "versionid integer not null, "
                        + "lastchanged timestamp not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_documentstatus primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence documentstatus_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentstatus before insert on documentstatus " +
                        "for each row begin select documentstatus_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " create table favorite("
                        + "\tsubscriptionid integer default 0 not null , "
                        + "userid integer not null, "
                        + "appruleid integer default 0 not null , "
                        + "publicationid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_favorite primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence favorite_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_favorite before insert on favorite " +
                        "for each row begin select favorite_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE favorite ADD CONSTRAINT favoritePublicationFK FOREIGN KEY (publicationid) " +
                        "REFERENCES publication(id) ON DELETE CASCADE"
        );
        commands.add(
                " ALTER TABLE favorite ADD CONSTRAINT favoriteUserFK FOREIGN KEY (userid) " +
                        "REFERENCES member(id) ON DELETE CASCADE"
        );
        commands.add(" CREATE INDEX favoritePublicationIdx ON favorite(publicationid)"
        );
        commands.add(" CREATE INDEX favoriteUserIdx ON favorite(userid)"
        );
        commands.add(" CREATE INDEX favoriteSubscriptionIdx ON favorite(subscriptionid)"
        );
        commands.add(
                " create table keywordname(id integer not null, "
                        + "name varchar(255) not null, "
                        + "constraint pk_keywordname primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence keywordname_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_keywordname before insert on keywordname " +
                        "for each row begin select keywordname_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE keywordname ADD CONSTRAINT keywordnameUQC UNIQUE  (name)"
        );
        commands.add(
                " create table keywordvalue(id integer not null, "
                        + "keywordnameid integer not null, "
                        + "value varchar(255) not null, "
                        + "constraint pk_keywordvalue primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence keywordvalue_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_keywordvalue before insert on keywordvalue " +
                        "for each row begin select keywordvalue_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " alter table keywordvalue add constraint keywordNameFK FOREIGN KEY (keywordnameid) "
                        + "references keywordname(id)"
        );
        commands.add(
                " create table documentkeyword(id integer not null, "
                        + "keywordvalueid integer not null, "
                        + "documentid integer not null, "
                        + "pagenumber varchar(4000) null, "
                        + "constraint pk_documentkeyword primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence documentkeyword_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_documentkeyword before insert on documentkeyword " +
                        "for each row begin select documentkeyword_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " alter table documentkeyword add constraint documentkeywordValueFK FOREIGN KEY  "
                        + "(keywordvalueid) references keywordvalue(id)"
        );
        commands.add("CREATE INDEX documentKeywordDocIdx ON documentkeyword (documentid)");
        commands.add("CREATE INDEX documentKeywordCompoundIdx ON documentkeyword (keywordvalueid,documentid)");

        // db_pattern holds the SQL LIKE form of pattern. For example, the '*' wildcard becomes
        // '%'.
        commands.add(
                " create table matchrule(pubprofileid integer not null, "
                        + "pattern varchar(255) not null, "
                        + "db_pattern varchar(255) not null, "
                        + "rank integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_matchrule primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence matchrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_matchrule before insert on matchrule " +
                        "for each row begin select matchrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // This catch-all rule sends every name to profile 1 at rank 1.
        commands.add(
                " INSERT into matchrule (pattern, db_pattern, rank, pubprofileid) VALUES ('*', '%', 1, 1)"
        );
        commands.add(
                " ALTER TABLE matchrule ADD CONSTRAINT PubProfileFK FOREIGN KEY (pubprofileid) " +
                        "REFERENCES pubprofile(id) ON DELETE CASCADE"
        );
        commands.add(
                " CREATE INDEX matchrulePubprofileIdx ON matchrule(pubprofileid)"
        );
        // Rank is unique across all profiles, not per profile, so no two match rules can share a
        // rank.
        commands.add(
                " CREATE UNIQUE INDEX uniqueMatchRuleRank ON matchrule(rank)"
        );
        commands.add(
                " create table membercache("
                        + "\tuserid integer not null, "
                        + "memberid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_membercache primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence membercache_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_membercache before insert on membercache " +
                        "for each row begin select membercache_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE membercache ADD CONSTRAINT membercacheUserFK FOREIGN KEY (userid) REFERENCES member(id)"
        );
        commands.add(
                " ALTER TABLE membercache ADD CONSTRAINT membercacheMemberFK FOREIGN KEY (memberid) REFERENCES member(id)"
        );
        commands.add(
                " CREATE INDEX memberCacheUserIdx ON membercache(userid)"
        );
        commands.add(
                " CREATE INDEX memberCacheMemberIdx ON membercache(memberid)"
        );
        commands.add(
                " create table triggertype("
                        + "displayorder integer not null, "
                        + "\tname varchar(50) not null, "
                        + "\tmessagekey varchar(255) not null, "
                        + "\tid integer not null, "
                        + "\tCONSTRAINT pk_triggertype primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence triggertype_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_triggertype before insert on triggertype " +
                        "for each row begin select triggertype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription', 'trigger.subscription', 2)"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('subscription-digest', 'trigger.subscription.digest', 3)"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('email', 'trigger.email', 4)"
        );
        commands.add(
                " INSERT into triggertype (name, messagekey, displayorder) VALUES ('none', 'trigger.none', 1)"
        );
        commands.add(
                " create table notification(sentdate timestamp not null, "
                        + "attachmentid integer not null, "
                        + "deliverytypeid integer not null, "
                        + "triggertypeid integer not null, "
                        + "subscriptionname varchar(255) not null, "
                        + "status varchar(50) not null, "
                        + "catalogname varchar(50) not null, "
                        + "templatename varchar(255) not null, "
                        + "destination varchar(255) not null, "
                        + "subscriptionid integer not null, "
                        + "docid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_notification primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence notification_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_notification before insert on notification " +
                        "for each row begin select notification_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationVersionFK FOREIGN KEY (docid) REFERENCES document(id)"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)"
        );
        commands.add(
                " ALTER TABLE notification ADD CONSTRAINT NotificationTriggerTypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );
        commands.add(
                " create table preference(value varchar(255) not null, "
                        + "name varchar(50) not null, "
                        + "memberid integer not null, "
                        + "id integer not null, "
                        + "CONSTRAINT pk_preference primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence preference_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_preference before insert on preference " +
                        "for each row begin select preference_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE preference ADD CONSTRAINT preferenceUserFK FOREIGN KEY (memberid) REFERENCES member(id)"
        );
        commands.add(
                " create table privilege(type integer not null, "
                        + "authid number not null, "
                        + "id number not null, "
                        + "CONSTRAINT pk_privilege primary key (id) "
                        + " )"
        );
        commands.add(
                " create sequence privilege_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_privilege before insert on privilege " +
                        "for each row begin select privilege_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE privilege ADD CONSTRAINT PrivilegeAuthFK FOREIGN KEY (authid) REFERENCES auth(id)"
        );
        commands.add(
                " CREATE INDEX privilegeAuthTypeIdx ON privilege(authid, type)"
        );
        commands.add(
                " create table reportdefinition (id integer not null, "
                        + "definition varchar(4000) not null, "
                        + "lastmodified timestamp not null, "
                        + "CONSTRAINT PK_reportdefinition primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence reportdefinition_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reportdefinition before insert on reportdefinition " +
                        "for each row begin select reportdefinition_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " CREATE TABLE scheduledjobs( " +
                        "id integer NOT NULL, " +
                        "jobname varchar(500) NOT NULL, " +
                        "jobdefinitionname varchar(500) NOT NULL, " +
                        "type varchar(1) NOT NULL, " +
                        "creatorid integer NOT NULL, " +
                        "starttime timestamp NOT NULL, " +
                        "CONSTRAINT pk_scheduledjobs primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence scheduledjobs_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_scheduledjobs before insert on scheduledjobs " +
                        "for each row begin select scheduledjobs_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " CREATE TABLE search(" +
                        "id integer NOT NULL, " +
                        "issavedsearch integer NOT NULL, " +
                        "searchname varchar(255) NOT NULL, " +
                        "title varchar(255) NULL, " +
                        "subject varchar(255) NULL, " +
                        "description varchar(255) NULL, " +
                        "author varchar(255) NULL, " +
                        "content varchar(255) NULL, " +
                        "filename varchar(255) NULL, " +
                        "freetxt varchar(255) NULL, " +
                        "fileextension varchar(255) default '<fileextension></fileextension>', " +
                        "category varchar(255) default '<category></category>', " +
                        "keyword varchar(255) default '<keyword></keyword>', " +
                        "datesearchtype integer NULL, " +
                        "rangeofdays integer NULL, " +
                        "searchdate timestamp NULL, " +
                        "fromdate timestamp NULL, " +
                        "todate timestamp NULL, " +
                        "folderid integer NULL, " +
                        "includesubfolder integer NULL, " +
                        "isshared integer NULL, " +
                        "memberid integer NULL, " +
                        "sortcode integer NULL, " +
                        "approverstatus integer NULL, " +
                        "approverparticipant varchar(255) NULL, " +
                        "perioddefinitionid integer null, " +
                        "fromperioddefinitionid integer null, " +
                        "toperioddefinitionid integer null, " +
                        "documentstatuscodeid integer null, " +
                        "additionalinfo varchar(255) NULL, " +
                        "CONSTRAINT pk_search primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence search_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_search before insert on search " +
                        "for each row begin select search_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(" create unique index searchSearchNameUniqueIdx ON search(nlssort(searchname, 'NLS_SORT=GENERIC_BASELETTER'), memberid)");
        commands.add(
                " CREATE TABLE staging(" +
                        "id integer NOT NULL, " +
                        "vrsn_author varchar(255) NULL, " +
                        "pub_istimebased integer NOT NULL, " +
                        "pubprofileid integer not null, " +
                        "overridemask integer default 0 not null , " +
                        "publicationid integer not null, " +
                        "versionid integer not null, " +
                        "vrsn_subject varchar(255) null, " +
                        "filesize numeric(19,0) not null, " +
                        "filepath varchar(2000) not null, " +
                        "pub_primaryfrmt_id integer not null, " +
                        "pub_retention_uom char(3) not null, " +
                        "extension varchar(255) not null, " +
                        "vrsn_metaprops varchar(2000) null, " +
                        "vrsn_title varchar(255) null, " +
                        "pub_retention_qty integer not null, " +
                        "vrsn_desc varchar(255) null, " +
                        "pub_expaction integer not null, " +
                        "status integer not null, " +
                        "expirationdate timestamp not null, " +
                        "formatid integer not null, " +
                        "publisheventid integer not null, " +
                        "folderid integer not null, " +
                        "createdate timestamp not null, " +
                        "pub_generationlimit integer not null, " +
                        "name varchar(255) not null, " +
                        "sequencenumber integer default 0 not null, " +
                        "perioddefinitionid integer default 0 not null, " +
                        "CONSTRAINT pk_staging primary key(id) " +
                        " )"
        );
        commands.add(
                " create sequence staging_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_staging before insert on staging " +
                        "for each row begin select staging_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingPublishEventFK FOREIGN KEY (publisheventid) REFERENCES publishevent(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingVersionFK FOREIGN KEY (versionid) REFERENCES version(id)"
        );
        commands.add(
                " ALTER TABLE staging ADD CONSTRAINT stagingFormatFK FOREIGN KEY (formatid) REFERENCES format(id)"
        );
        // The defaults point at seeded rows: attachment 4 ('nothing'), trigger type 1
        // ('subscription') and format 16 ('any').
        commands.add(
                " create table subscription (id integer not null, "
                        + "name varchar(255) not null , "
                        + "attachmentid integer default 4 not null , "
                        + "destinationtype varchar(50) default 'email' not null , "
                        + "deliverytypeid integer not null, "
                        + "triggertypeid integer default 1 not null , "
                        + "recursive integer not null, "
                        + "parentid integer default 0 not null , "
                        + "appruleid integer default 0 not null , "
                        + "userid integer not null, "
                        + "isworkflow integer not null, "
                        + "catalogname varchar(255) not null, "
                        + "formatid integer default 16 not null , "
                        + "destination varchar(765) not null, "
                        + "tempname varchar(255) default 'Default Email' not null , "
                        + "sequentialflow integer default 0 not null , "
                        + "folderid integer not null, "
                        + "CONSTRAINT PK_subscription primary key(id) "
                        + " )"
        );
        commands.add(
                " create sequence subscription_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_subscription before insert on subscription " +
                        "for each row begin select subscription_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionUserFK FOREIGN KEY (userid) REFERENCES member(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionDeliveryTypeFK FOREIGN KEY (deliverytypeid) REFERENCES cd_deliverytype(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionFormatFK FOREIGN KEY (formatid) REFERENCES format(id)"
        );

        commands.add(
                " ALTER TABLE subscription ADD CONSTRAINT subscriptionAttachmentFK FOREIGN KEY (attachmentid) REFERENCES attachment(id)"
        );

        commands.add(
                " CREATE INDEX subscriptionParentIdx on subscription(parentid)"
        );

        commands.add(
                " CREATE INDEX subscriptionFolderIdx on subscription(folderid)"
        );
        commands.add(" CREATE INDEX subscriptionFormatIdx on subscription(formatid)"
        );
        commands.add(" CREATE INDEX subscriptionUserIdx on subscription(userid)"
        );
        commands.add(" CREATE INDEX subscriptionDestinationIdx on subscription(destination)"
        );

        commands.add(" CREATE TABLE subscriptions(" +
                "id integer NOT NULL, " +
                "creatorid integer NOT NULL, " +
                "ownerid integer NOT NULL, " +
                "folderid integer NOT NULL, " +
                "publicationid integer NULL, " +
                "externalemail varchar(255) NULL, " +
                "incsubfolders integer NOT NULL, " +
                "includeasid integer not null, " +
                "triggertypeid integer NOT NULL, " +
                "pubformatid integer NOT NULL, " +
                "templatename varchar(255) NULL, " +
                "lastexecuted timestamp null, " +
                "CONSTRAINT pk_subscriptions primary key(id) " +
                " )");

        commands.add(
                " create sequence subscriptions_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_subscriptions before insert on subscriptions " +
                        "for each row begin select subscriptions_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsIncludeAsFK FOREIGN KEY (includeasid) REFERENCES attachment(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFolderFK FOREIGN KEY (folderid) REFERENCES folder(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsFormatFK FOREIGN KEY (pubformatid) REFERENCES format(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsTriggertypeFK FOREIGN KEY (triggertypeid) REFERENCES triggertype(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsCreatorFK FOREIGN KEY (creatorid) REFERENCES member(id)"
        );
        commands.add(
                " ALTER TABLE subscriptions ADD CONSTRAINT subscriptionsOwnerFK FOREIGN KEY (ownerid) REFERENCES member(id)"
        );
        commands.add(" CREATE TABLE jobhistory(" +
                " id integer not null, " +
                " submissionid integer not null, " +
                " executiontime timestamp not null, " +
                " scheduled integer not null, " +
                " status integer not null, " +
                " CONSTRAINT pk_jobhistory primary key(id) " +
                " )"
        );
        commands.add(
                " create sequence jobhistory_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_jobhistory before insert on jobhistory " +
                        "for each row begin select jobhistory_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // Ids are sequence-generated, so each row's id is its code plus one. For example, code 0
        // ('SUCCESS') is id 1 and code 14 is id 15.
        commands.add(" CREATE TABLE jobstatus(" +
                " id integer not null, " +
                " code integer not null, " +
                " message varchar(255) not null, " +
                " CONSTRAINT pk_jobstatus primary key(id) " +
                " )"
        );
        commands.add(
                " create sequence jobstatus_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_jobstatus before insert on jobstatus " +
                        "for each row begin select jobstatus_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (0, 'SUCCESS')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (1, 'ERROR')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (2, 'PARTIAL SUCCESS')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (3, 'PARTIAL SUCCESS - SUBSCRIPTION EMAILS SENT')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (4, 'PARTIAL SUCCESS - APPROVER NOTIFICATIONS SENT')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (5, 'PARTIAL SUCCESS - DOCUMENTS DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (6, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (7, 'PARTIAL SUCCESS - DOCUMENTS ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (8, 'PARTIAL SUCCESS - DOCUMENTS DELETED & BACKEDUP')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (9, 'PARTIAL SUCCESS - DOCUMENTS DELETED & ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (10, 'PARTIAL SUCCESS - DOCUMENTS BACKEDUP & ARCHIVED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (11, 'PARTIAL SUCCESS - SCHEDULER OLD COMPONENTS DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (12, 'PARTIAL SUCCESS - OLD UNSAVED SEARCHES DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (13, 'PARTIAL SUCCESS - TEMP PAGEMART FILES DELETED')"

        );
        commands.add(
                " INSERT INTO jobstatus (code, message) VALUES (14, 'PARTIAL SUCCESS - TEMP BURSTER FILES DELETED')"

        );
        commands.add(" create table clientinfo(" +
                " id integer not null, " +
                " name varchar(25) not null, " +
                " path varchar(255) not null, " +
                " param varchar(255) null, " +
                " memberid integer default -1, " +
                " parentid integer default -1, " +
                " enabled integer not null, " +
                " constraint pk_clientinfo primary key(id) " +
                " )");

        commands.add(
                " create sequence clientinfo_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_clientinfo before insert on clientinfo " +
                        "for each row begin select clientinfo_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " create table clientinfoformat(" +
                        " clntid integer not null, " +
                        " fmtid integer not null " +
                        " )"
        );

        commands.add(
                " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatClientinfoFK FOREIGN KEY (clntid) REFERENCES clientinfo(id)"
        );

        commands.add(
                " ALTER TABLE clientinfoformat ADD CONSTRAINT clientinfoformatFormatFK FOREIGN KEY (fmtid) REFERENCES format(id)"
        );

        commands.add(" create table periodtype(" +
                " id integer not null, " +
                " name varchar(255), " +
                " type integer not null, " +
                " enabled integer not null, " +
                " requiredinstances integer not null, " +
                " constraint pk_periodtype primary key(id) " +
                " )");

        commands.add(" create sequence periodtype_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_periodtype before insert on periodtype " +
                        "for each row begin select periodtype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        // A requiredinstances value of -1 is stored for day, week and month. Quarter needs 4 and
        // year needs 1. Ids run from day=1 to year=5, while type runs the other way, from 5 down
        // to 1.
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.day', 5, 1, -1 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.week', 4, 1, -1 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.month', 3, 1, -1 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.quarter', 2, 1, 4 )"
        );
        commands.add(
                "insert into periodtype(name, type, enabled, requiredinstances) values('system.text.year', 1, 1, 1 )"
        );

        commands.add(" create table perioddefinition(" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " periodtype_id integer not null, " +
                " startdate timestamp not null, " +
                " enddate timestamp not null, " +
                " constraint pk_perioddefinition primary key(id) " +
                " )");

        commands.add(
                " create sequence perioddefinition_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_perioddefinition before insert on perioddefinition " +
                        "for each row begin select perioddefinition_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(" create table calendarperiod(" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " year_definition_id integer not null, " +
                " constraint pk_calendarperiod primary key(id) " +
                " )");

        commands.add(" create sequence calendarperiod_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_calendarperiod before insert on calendarperiod " +
                        "for each row begin select calendarperiod_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(" create table calendarperiod_perioddef(" +
                " calendarperiod_id integer not null, " +
                " perioddefinition_id integer not null" +
                ")");

        // The procedure first finds the newest version, by createdate, of the same publication
        // whose period matches the given version's or is null. The given version always qualifies,
        // so SELECT INTO always finds a row. It then clears the flag on every version of that
        // publication and period, and sets it on the newest one. With a null period the clearing
        // update matches nothing, because '=' never matches null.
        commands.add(" create or replace  PROCEDURE updateversionbyperiod (v_version_id number) " +
                "IS  v_latest_version_id number := 0; " +
                " BEGIN " +
                " select vid into v_latest_version_id " +
                "from (select version.id as vid, rownum  " +
                "from version, publication " +
                " where version.publicationid = publication.id  " +
                "and (version.perioddefinitionid = " +
                "(select perioddefinitionid from version where id = v_version_id) " +
                " or version.perioddefinitionid is null) " +
                " and version.publicationid = (select publicationid from version where id = v_version_id) " +
                "order by version.createdate desc)  " +
                "where rownum = 1; " +
                " update version set islatestforperiod = 0 " +
                "where version.id in (select v.id from version v, publication p where  v.publicationid = p.id " +
                "and v.perioddefinitionid = (select perioddefinitionid from version where id = v_version_id) " +
                " and v.publicationid = (select publicationid from version where id = v_version_id)); " +
                " update version set islatestforperiod = 1 where id = v_latest_version_id; " +
                " END updateversionbyperiod; "
        );

        // Each version of the profile's publications gets the period of the profile's period type
        // whose start and end dates contain its createdate. If none matches, the period is set to
        // null. If more than one matches, the scalar subquery raises an error. The procedure then
        // recomputes the latest-for-period flag one version at a time. Seed versions 1 and 2 are
        // left out of both steps.
        commands.add("create or replace PROCEDURE updateVerPeriodByPubProfile(v_pubprofile_id number) is " +
                " v_versionid number := 0; " +
                " BEGIN " +
                " update version set perioddefinitionid = (select id from perioddefinition pd where " +
                " pd.periodtype_id = (select periodtypeid from pubprofile where id = v_pubprofile_id)" +
                "  and pd.startdate <= version.createdate and pd.enddate >= version.createdate) " +
                " WHERE publicationid IN (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) " +
                " and version.id != 1 and version.id!= 2; " +
                " declare cursor cursor1 is select id from version WHERE publicationid IN " +
                " (SELECT id FROM publication WHERE pubprofileid = v_pubprofile_id) and version.id != 1 and version.id!= 2; " +
                " BEGIN " +
                " FOR myrecord in cursor1 " +
                " loop " +
                " v_versionid := myrecord.id; " +
                " updateversionbyperiod(v_versionid); " +
                " end loop; " +
                " end; " +
                " END updateVerPeriodByPubProfile; "
        );

        commands.add(" create table loginfailuretype(" +
                " id integer not null, " +
                " message varchar(255) not null, " +
                " constraint pk_loginfailuretype primary key(id)" +
                ")");

        commands.add(" create sequence loginfailuretype_seq start with 1 increment by 1 nomaxvalue "
        );
        commands.add(
                " create or replace trigger t_loginfailuretype before insert on loginfailuretype " +
                        "for each row begin select loginfailuretype_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.user.password.expired')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.concurrentUser.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.expired.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.hostname.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.invalid.credentials')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.invalid.license')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('logon.user.disabled')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.no.access.to.catalog')"
        );
        commands.add(
                " insert into loginfailuretype (message) VALUES ('login.system.integrity.failed')"
        );

        // This table has no key. value is nchar(10), so a short string is blank-padded to 10
        // characters.
        commands.add(" create table currencyconversion (" +
                " symbol varchar(80) not null , " +
                " effectivedate timestamp, " +
                " value nchar(10) not null " +
                " ) "
        );

        commands.add(" create table burstprofiles (" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " burstfile blob, " +
                " modificationdate timestamp, " +
                " modifier varchar(255), " +
                " constraint pk_burstprofiles primary key(id)" +
                ")"
        );

        commands.add(" create sequence burstprofiles_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_burstprofiles before insert on burstprofiles " +
                        "for each row begin select burstprofiles_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE burstprofiles ADD constraint burstprofilesUQC UNIQUE (name)"
        );

        commands.add(" create table statusstates (" +
                " id integer not null, " +
                " state varchar(80) not null, " +
                " constraint pk_statusstates primary key(id)" +
                ")"
        );

        commands.add(" create sequence statusstates_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_statusstates before insert on statusstates " +
                        "for each row begin select statusstates_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(" create table analysisstatustypecodes (" +
                " id integer not null, " +
                " status varchar(80) not null, " +
                " statusstate integer, " +
                " constraint pk_analysisstatustypecodes primary key(id)" +
                ")"
        );

        commands.add(" create sequence analysisstatustypecodes_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_analysisstatustypecodes before insert on analysisstatustypecodes " +
                        "for each row begin select analysisstatustypecodes_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE analysisstatustypecodes ADD constraint AnlysStsTypCdsStsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)"
        );

        commands.add(" create table reconciliationstatuscodes ( " +
                " id integer not null, " +
                " status varchar(80) not null, " +
                " statusstate integer, " +
                " constraint pk_reconciliationstatuscodes primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationstatuscodes_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationstatuscodes before insert on reconciliationstatuscodes " +
                        "for each row begin select reconciliationstatuscodes_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliationstatuscodes ADD constraint ReconcStsCdsStatsStatsFK FOREIGN KEY (statusstate) REFERENCES statusstates(id)"
        );

        commands.add(" create table scenarios (" +
                " id integer not null, " +
                " name varchar(500) not null, " +
                " conditionset varchar(4000), " +
                " ispreviousperiod integer not null, " +
                " parentid integer, " +
                " createdate timestamp, " +
                " effectivedate timestamp, " +
                " pscenariostatuscode integer, " +
                " precedingscenarioid integer, " +
                " constraint pk_scenarios primary key(id)" +
                ")"
        );

        commands.add(" create sequence scenarios_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_scenarios before insert on scenarios " +
                        "for each row begin select scenarios_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE scenarios ADD constraint ScenariosScenariosFK FOREIGN KEY (parentid) REFERENCES scenarios(id)"
        );

        commands.add(
                " ALTER TABLE scenarios ADD constraint ScenAnlysStsTypCdsFK FOREIGN KEY (pscenariostatuscode) REFERENCES analysisstatustypecodes(id)"
        );

        commands.add(
                " ALTER TABLE scenarios ADD constraint scenariosUQC UNIQUE (name)"
        );

        commands.add(" create table scenarioburstprofile (" +
                " scenarioid integer, " +
                " burstprofileid integer " +
                " )"
        );

        commands.add(
                " ALTER TABLE scenarioburstprofile ADD constraint ScenBrstPrfBrstPrfsFK FOREIGN KEY (burstprofileid) REFERENCES burstprofiles(id)"
        );

        commands.add(
                " ALTER TABLE scenarioburstprofile ADD constraint ScnBrstPrfScensFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)"
        );

        // Each reconciliation must point at a project, so the 'dummy' row, with id 1 and enable 0,
        // exists from the start.
        commands.add(" create table reconciliationproject (" +
                " id integer not null, " +
                " name varchar(255) not null, " +
                " projectfile blob, " +
                " parentid integer, " +
                " createdate timestamp, " +
                " effectivedate timestamp, " +
                " enable integer not null, " +
                " constraint pk_reconciliationproject primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationproject_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationproject before insert on reconciliationproject " +
                        "for each row begin select reconciliationproject_seq.nextval " +
                        "into :new.id from dual; end;"
        );
        commands.add("insert into reconciliationproject" +
                "(name, parentid, createdate, effectivedate, enable) " +
                "values ('dummy', 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 0)"
        );

        commands.add(" create table reconciliations (" +
                " id integer not null, " +
                " starttime timestamp, " +
                " terminationtime timestamp, " +
                " projectid integer, " +
                " status integer, " +
                " constraint pk_reconciliations primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliations_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliations before insert on reconciliations " +
                        "for each row begin select reconciliations_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliations ADD constraint ReconcsReconcStsCdesFK FOREIGN KEY (status) REFERENCES reconciliationstatuscodes(id)"
        );

        commands.add(
                " ALTER TABLE reconciliations ADD constraint ReconcReconcPrjFK FOREIGN KEY (projectid) REFERENCES reconciliationproject(id)"
        );

        // A project can have only one reconciliation per start time.
        commands.add(
                " ALTER TABLE reconciliations ADD constraint reconciliationsUQC UNIQUE (starttime, projectid)"
        );

        commands.add(" create table reconciliationscenario (" +
                " id integer not null, " +
                " reconciliationid integer, " +
                " scenarioid integer, " +
                " analysistime timestamp, " +
                " constraint pk_reconciliationscenario primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationscenario_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationscenario before insert on reconciliationscenario " +
                        "for each row begin select reconciliationscenario_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliationScenario ADD constraint ReconScenScenFK FOREIGN KEY (scenarioid) REFERENCES scenarios(id)"
        );

        commands.add(
                " ALTER TABLE reconciliationScenario ADD constraint ReconScenReconFK FOREIGN KEY (reconciliationid) REFERENCES reconciliations(id)"
        );

        commands.add(" create table reconciliationdocuments (" +
                " id integer not null, " +
                " projectscenarioid integer, " +
                " catalogid integer, " +
                " catalogdocumentid integer, " +
                " effectivedate timestamp, " +
                " numberformat varchar(50), " +
                " constraint pk_reconciliationdocuments primary key(id)" +
                ")"
        );

        commands.add(" create sequence reconciliationdocuments_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_reconciliationdocuments before insert on reconciliationdocuments " +
                        "for each row begin select reconciliationdocuments_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliationdocuments ADD constraint ReconDocReconScenFK FOREIGN KEY (projectscenarioid) REFERENCES reconciliationscenario(id)"
        );

        commands.add(" create table reconciliationdocumentfields ( " +
                " id integer not null, " +
                " reconciliationdocumentid integer, " +
                " name varchar(255) not null, " +
                " pagenumber integer, " +
                " rownumber integer, " +
                " entiredataline varchar(4000) , " +
                " field varchar(255) , " +
                " value_str varchar(255) , " +
                " value_num integer, " +
                " value_dt timestamp, " +
                " constraint pk_recondocflds primary key(id)" +
                ")"
        );

        // The sequence and trigger names are shortened from the table name, so they must be
        // referenced by these names.
        commands.add(" create sequence reconcdocflds_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_recondocflds before insert on reconciliationdocumentfields " +
                        "for each row begin select reconcdocflds_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE reconciliationdocumentfields ADD constraint ReconDocFldsReconDocFK FOREIGN KEY (reconciliationdocumentid) REFERENCES reconciliationdocuments(id)"
        );
        commands.add(
                "create table aprvrtmplt( " +
                        " name varchar(255)  not null, " +
                        " id integer  not null, " +
                        " status integer default 0, " +
                        " CONSTRAINT pk_aprvrtmplt primary key (id)" +
                        ")"
        );

        commands.add(" create sequence aprvrtmplt_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrtmplt before insert on aprvrtmplt " +
                        "for each row begin select aprvrtmplt_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " create table aprvrtmpltdtl( " +
                        " tmpltdtl clob not null, " +
                        " createtime timestamp default CURRENT_TIMESTAMP, " +
                        " aprvrtmpltid integer not null, " +
                        " id integer not null, " +
                        " constraint pk_aprvrtmpltdtl primary key (id) " +
                        ")"
        );

        commands.add(" create sequence aprvrtmpltdtl_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrtmpltdtl before insert on aprvrtmpltdtl " +
                        "for each row begin select aprvrtmpltdtl_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // These foreign keys are added only here because aprvrtmplt and aprvrtmpltdtl are created
        // long after folder, pubprofile and version.
        commands.add(
                " ALTER TABLE folder ADD constraint FolderAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES aprvrtmplt" +
                        "(id)"
        );
        commands.add(
                " ALTER TABLE pubprofile ADD constraint PubProfileAprvrTmpltFK FOREIGN KEY (aprvrtmpltid) REFERENCES" +
                        " aprvrtmplt(id)"
        );

        commands.add(
                " ALTER TABLE version ADD constraint VersionAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES " +
                        "aprvrtmpltdtl(id)"
        );

        commands.add(
                " create table aprvrrule( " +
                        "id integer not null, " +
                        "versionid integer not null, " +
                        " aprvrtmpltdtlid integer not null, " +
                        " status integer not null, " +
                        " actualstatus integer not null, " +
                        " active integer default 1 , " +
                        " createdate timestamp  default CURRENT_TIMESTAMP, " +
                        " constraint pk_aprvrrule primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrule_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrule before insert on aprvrrule " +
                        "for each row begin select aprvrrule_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE aprvrrule ADD constraint AprvrRuleAprvrTmpltDtlFK FOREIGN KEY (aprvrtmpltdtlid) REFERENCES" +
                        " aprvrtmpltdtl(id)"
        );

        commands.add(
                " create table aprvrruleactnitm ( " +
                        " id integer NOT NULL, " +
                        "aprvrruleid integer NOT NULL, " +
                        " memberid integer NOT NULL, " +
                        " ordinal integer NULL, " +
                        " approverstep integer NOT NULL, " +
                        " claimedfrom integer default 0, " +
                        " displaystatus integer NOT NULL, " +
                        " createdate timestamp default CURRENT_TIMESTAMP, " +
                        " constraint pk_aprvrruleactnitm primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrruleactnitm_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrruleactnitm before insert on aprvrruleactnitm " +
                        "for each row begin select aprvrruleactnitm_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule" +
                        "(id)"
        );

        commands.add(
                " ALTER TABLE aprvrruleactnitm ADD constraint AprvrruleactnitmMemberFK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        commands.add(
                " create table aprvrrulehstry ( " +
                        " id integer NOT NULL, " +
                        " aprvrruleid integer NOT NULL, " +
                        " memberid integer NOT NULL, " +
                        " action integer NOT NULL, " +
                        " status integer NOT NULL, " +
                        " pubaction integer NULL, " +
                        " customstatus integer NULL, " +
                        " comments varchar(1000) , " +
                        "  folderid integer NULL, " +
                        " ccmemberids varchar(2000) , " +
                        " ccemails varchar(2000) " +
                        "  null, " +
                        " createdate timestamp default CURRENT_TIMESTAMP, " +
                        " ordinal integer NOT NULL, " +
                        " approverstep integer NOT NULL, " +
                        " actionrecipient integer NULL, " +
                        " pubactionoverwrite integer default 0 not null, " +
                        " constraint pk_aprvrrulehstry primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrulehstry_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrulehstry before insert on aprvrrulehstry " +
                        "for each row begin select aprvrrulehstry_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryAprvrruleFK FOREIGN KEY (aprvrruleid) REFERENCES aprvrrule" +
                        "(id)"
        );

        commands.add(
                " ALTER TABLE aprvrrulehstry ADD constraint AprvrrulehstryMember1FK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        commands.add(
                "CREATE TABLE aprvrrulemmbr( " +
                        " id integer NOT NULL, " +
                        " aprvrruleid integer not null, " +
                        " memberid integer not null, " +
                        " ordinal integer not null, " +
                        " constraint pk_aprvrrulemmbr primary key (id)" +
                        " ) "
        );

        commands.add(" create sequence aprvrrulemmbr_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_aprvrrulemmbr before insert on aprvrrulemmbr " +
                        "for each row begin select aprvrrulemmbr_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                "ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrMemberFK FOREIGN KEY (memberid) REFERENCES member" +
                        "(id)"
        );

        commands.add("ALTER TABLE aprvrrulemmbr ADD constraint AprvrrulemmbrAprvrruleFK FOREIGN KEY (aprvrruleid) " +
                "REFERENCES aprvrrule(id)"
        );

        commands.add(
                "create table note( " +
                        " id integer NOT NULL, " +
                        " pagenumber integer default 0 , " +
                        " rownumber integer default 0 , " +
                        " documentid integer default 0 , " +
                        " versionid integer not null, " +
                        " note varchar(2000)  null, " +
                        " createdate timestamp default CURRENT_TIMESTAMP , " +
                        " memberid integer not null, " +
                        " constraint pk_note primary key (id) " +
                        ")"
        );


        commands.add(" create sequence note_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_note before insert on note " +
                        "for each row begin select note_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add(
                "create table attachments( " +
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
                        " constraint pk_attachments primary key(id) " +
                        ")"
        );


        commands.add(" create sequence attachments_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_attachments before insert on attachments " +
                        "for each row begin select attachments_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        commands.add("create table systemaudit( " +
                " id integer  not null, " +
                " memberid integer not null, " +
                " process integer not null, " +
                " permissions varchar(50)  not null, " +
                " adtdtlxml blob, " +
                " actiontime timestamp default CURRENT_TIMESTAMP , " +
                " status integer default 1 , " +
                " failuremsg varchar(2000)  null, " +
                " CONSTRAINT pk_systemaudit primary key (id) " +
                ")"
        );


        commands.add(" create sequence systemaudit_seq start with 1 increment by 1 nomaxvalue"
        );
        commands.add(
                " create or replace trigger t_systemaudit before insert on systemaudit " +
                        "for each row begin select systemaudit_seq.nextval " +
                        "into :new.id from dual; end;"
        );

        // Appended last so that its statements run against the complete base schema and its seed
        // data.
        commands.addAll(new Upgrade460OracleTask().getInstallCatalogCommands());

        // The list returned here is the one built above, with the upgrade commands appended at the
        // end.
        return commands;
    }
}
