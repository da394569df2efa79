package com.rensafen.r2w;

/**
 * Core constants defined for R2W.
 */
public interface R2WConstants {
    //
    // Public constants for all
    //

    /**
     * MDC key for the {@link RWDAO} annotations.
     */
    String MDC_RWDAO_KEY = "rwdao";

    /**
     * MDC key for the {@link R2WException} annotations.
     */
    String MDC_RWEXCEPTION_KEY = "rwexception";

    /**
     * Version corresponding to the version of the source code.
     */
    String SOURCE_VERSION = "5.0.3.0";

    /**
     * Short display version to be displayed to the users in the "About" dialog or in the headers of the
     * file name names, etc. Examples are 3.0 to indicate the full release or 3.0a1 for an early alpha
     * release. use letters such as a1, a2, b1, b2, etc.
     */
    String SHORT_DISPLAY_VERSION = "2024.3.0.0";

    /**
     * Long display version to be displayed to the users in the "About" dialog or in the headers of the
     * file name names, etc.
     */
    String LONG_DISPLAY_VERSION = "2024.3.0.0";

    /**
     * The "r2whome" constant for the path to the configuration folder.
     */
    String R2W_HOME = "r2whome";

    /**
     * The name of the database specific file.
     */
    String R2WDB_PROPERTIES = "r2wdb.properties";

    /**
     * The logging statements name to use for the indexer.
     */
    String R2W_INDEXER = "com.rensafen.r2w.indexer";

    /**
     * The file that contains the definitions for queries which are shipped with R2W.
     */
    String SUPPORT_PRECANNED_QUERIES_FILE = "support-precanned-query.json";

    /**
     * Java auth.login.config property.
     */
    String JAAS_SECURITY_AUTH_LOGIN_CONFIG_PROPERTY = "java.security.auth.login.config";

    /**
     * JAAS config file name.
     */
    String JAAS_CONFIG = "jaas.config";

    /**
     * The name that will be used for the indexer task thread.
     */
    String THREAD_NAME_INDEXER_TASK = "Acme-R2W-IndexerTask";

    /**
     * The name that will be used for the indexer task queue thread.
     */
    String THREAD_NAME_INDEXER_TASK_QUEUE = "Acme-R2W-IndexerTaskQueue";

    /**
     * The name that will be used for the indexer log task thread.
     */
    String THREAD_NAME_INDEXER_LOG_TASK = "Acme-R2W-IndexerLogTask";

    /**
     * The task name for validation web service.
     */
    String THREAD_NAME_WEB_SERVICE_VALIDATOR = "Acme-R2W-WebServiceValidator";

    /**
     * The task name for database pool monitor.
     */
    String THREAD_NAME_DATABASE_POOL_MONITOR = "Acme-R2W-DBPoolMonitor";

    /**
     * The task name for delete directory worker.
     */
    String THREAD_NAME_DELETE_DIRECTORY_WORKER = "Acme-R2W-DeleteDirWorker";

    /**
     * The task name for initializing scheduler jobs.
     */
    String THREAD_NAME_SCHEDULER_INIT_JOB = "Acme-R2W-InitSystemJobsRunnable";

    /**
     * The task name for notification Task.
     */
    String THREAD_NAME_NOTIFICATION_TASK = "Acme-R2W-NotificationTask";

    /**
    * The task name for Pub Version Limit Enforcer Task.
    */
    String THREAD_NAME_PUB_VERSION_LIMIT_ENFORCER_TASK = "Acme-R2W-PubVersionLimitEnforcerTask";

    /**
     * The task name for extension points service.
     */
    String THREAD_NAME_EXTENSION_POINTS_SERVICE = "Acme-R2W-ExtensionPointsService";

    /**
     * Matches "..", "../", "/..", ".\" or "./" and any "%", so encoded sequences are caught too.
     */
    String DIRECTORY_TRAVERSAL_PATH = "[.]{2}[\\\\/]|[\\\\/][.]{2}|[.]{2}|%|[.][\\\\/]"; //Directory traversal path pattern

    /** Type list conditions used in sql queries for use by indexer */
    String RCF_LIST = "'R','C','F'";
    /**
     * These are ready-made SQL list bodies for use inside IN (...), so the quotes and commas must
     * stay as they are.
     */
    String NRCF_LIST = "'N','R','C','F'";

    /**Sync Permission restriction for type R,C*/
    String SYNC_PERMISSION_RC_VALUES = "'R','C'";

    /**
     * The leading and trailing spaces are part of the text and show up wherever it is joined to
     * other text.
     */
    String INVALID_FILE_PATH = " Directory traversal found, Invalid file path ";  //error message for directory traversal

    String SYSTEM_SUPER_ADMIN = "common.text.Super.Administrator";
}
