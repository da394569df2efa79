package com.rensafen.r2w.service.db;

/**
 * Database table and field name constants.
 */
public interface DBConstants {

    /**
     * Version 'effectiveDate' field
     */
    String VERSION_EFFECTIVE_DATE = "effectiveDate";
    /**
     * Version 'author' field
     */
    String VERSION_AUTHOR = "author";
    /**
     * Version 'title' field
     */
    String VERSION_TITLE = "title";
    /**
     * Version 'subject' field
     */
    String VERSION_SUBJECT = "subject";
    /**
     * Version 'description' field
     */
    String VERSION_DESCRIPTION = "description";
    /**
     * Version 'metaprops' field
     */
    String VERSION_METAPROPS = "metaprops";
    /**
     * Version 'overrideMask' field
     */
    String VERSION_OVERRIDE_MASK = "overrideMask";
    /**
     * Version 'versionId' field
     */
    String VERSION_ID = "versionId";
    /**
     * Version 'versionStatus' field
     */
    String VERSION_STATUS = "versionStatus";
    // PUBLICATION
    /**
     * Publication 'name' field
     */
    String PUBICATION_NAME = "name";
    /**
     * Publication 'retentionVersionCount' field
     */
    String PUBLICATION_RETENTION_VERSION_COUNT = "retentionVersionCount";
    /**
     * Publication 'retentionDuration' field
     */
    String PUBLICATION_RETENTION_DURATION = "retentionDuration";
    /**
     * Publication 'retentionDurationType' field
     */
    String PUBLICATION_RETENTION_DURATION_TYPE = "retentionDurationType";
    /**
     * Publication 'actionType' field
     */
    String PUBLICATION_ACTION_TYPE = "actionType";
    /**
     * Publication 'publicationId' field
     */
    String PUBLICATION_ID = "publicationId";

    /**
     * Is RPS
     */
    String IS_RPS = "isrps";

    /**
     * Additional Info
     */
    String ADDITIONAL_INFO = "additionalinfo";

    //Sync Ignore
    String SYNC_IGNORE = "sync_ignore";
    /**
     * Names containing a double underscore are constraint or column names of the sync_ignore
     * table. The pk_ and fk_ values are constraint names, and the rest are column names.
     */
    String SYNC_IGNORE__PK = "pk_sync_ignore";
    /**
     * This is the foreign key from sync_ignore to the publication table.
     */
    String SYNC_IGNORE__FK_PUBLICATION = "fk_sync_ignore_publication";
    /**
     * This is the foreign key from sync_ignore to the member table through user_id.
     */
    String SYNC_IGNORE__FK_MEMBER = "fk_sync_ignore_member";
    /**
     * Together with user_id and machine_id, this column makes up the ignore rule for one
     * publication on one user's machine.
     */
    String SYNC_IGNORE__PUBLICATION_ID = "publication_id";
    String SYNC_IGNORE__USER_ID = "user_id";
    String SYNC_IGNORE__MACHINE_ID = "machine_id";
    /**
     * Sequences table
     */
    String SEQUENCES = "sequences";
    /**
     * Sequence table primary key
     */
    String SEQUENCES_PK = "pk_sequences";
    /**
     * Sequence table 'name' field
     */
    String SEQUENCES_NAME = "name";
    /**
     * Sequence table 'value' field
     */
    String SEQUENCES_VALUE = "value";
    /**
     * Sequence table 'uniqueIndexId' field
     */
    String SEQUENCES_UNIQUE_IDX = "uniqueIndexId";
    /**
     * Staging table
     */
    String STAGING = "staging";
    /**
     * Staging 'id' field
     */
    String STAGING_ID = "id";
    /**
     * Staging primary key
     */
    String STAGING_PK = "pk_staging";
    /**
     * Staging table sequence
     */
    String STAGING_SEQ = "staging_seq";
    /**
     * Staging table trigger
     */
    String STAGING_TRIGGER = "t_staging";
}
