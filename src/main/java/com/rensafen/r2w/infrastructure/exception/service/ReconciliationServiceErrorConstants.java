/*
 * Constants for reconciliation service results: two response-status texts, integer error codes
 * from -1 through 9, and one message text that goes with code 9.
 */
package com.rensafen.r2w.infrastructure.exception.service;

public interface ReconciliationServiceErrorConstants {

    public static final String NORMAL = "normal response";
    public static final String ABNORMAL = "abnormal response";

    /**
     * -1 means no code was given; it is kept apart from 0, which means no error.
     */
    public static final int NO_ERROR_CODE_PROVIDED = -1;
    public static final int NO_ERROR = 0;
    public static final int INVALID_ID = 1;
    public static final int INVALID_NAME = 2;
    public static final int SQL_ERROR = 3;
    public static final int SERVICE_ERROR = 4;
    public static final int DUPLICATE_ERROR = 5;
    public static final int INVALID_NAME_OR_ID = 6;
    public static final int NOT_FOUND = 7;
    public static final int NOT_AUTHORIZED_FOR_MANAGE_RECONCILIATION_PROCESSES = 8;
    /**
     * The text constant on the next line is the message for this code.
     */
    public static final int PROJECT_HAS_SCENARIO = 9;
    public static final String PROJECT_HAS_SCENARIO_TXT = "Project cannot be deleted because it has a scenario";
}
