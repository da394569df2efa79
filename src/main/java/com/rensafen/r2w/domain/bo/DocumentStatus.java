/*
 * Lists the document statuses, each with a numeric code, an English description, a message key and
 * an image file name. Three lookups map a stored value back to a constant: an unknown code falls
 * back to UNSPECIFIED, while an unknown message key or description throws
 * IllegalArgumentException.
 */
package com.rensafen.r2w.domain.bo;

public enum DocumentStatus {
      UNSPECIFIED                (1,  "Unspecified",                 "system.text.unspecified",                 "blank.png"),
      NOT_STARTED                (2,  "Not Started",                 "system.text.not.started",                 "not-started.png"),
      PROCESSED_WITH_WARNINGS    (3,  "Processed with Warnings",     "system.text.processed.with.warnings",     "processed-with-warnings.png"),
      PROCESSED_WITH_ERRORS      (4,  "Processed with Errors",       "system.text.processed.with.errors",       "processed-with-errors.png"),
      PROCESSED                  (5,  "Processed",                   "system.text.processed",                   "processed.png"),
      CLOSED                     (6,  "Closed",                      "system.text.closed",                      "closed.png"),
      CLOSED_WITH_WARNINGS       (7,  "Closed with Warnings",        "system.text.closed.with.warnings",        "closed-with-warnings.png"),
      CLOSED_WITH_ERRORS         (8,  "Closed with Errors",          "system.text.closed.with.errors",          "closed-with-errors.png"),
      TERMINATED                 (9,  "Terminated",                  "system.text.terminated",                  "terminated.png"),
      PAID                      (10,  "Paid",                         "system.text.paid",                   "paid.png"),
      UNPAID                    (11,  "Unpaid",                         "system.text.unpaid",                 "unpaid.png"); 

    private int code;
    private String description;
    private String messageKey;
    private String imageFileName;

    /**
     * Scans in declaration order; the codes 1 to 11 are unique, so at most one constant matches.
     * Any other code, e.g. 0 or 12, returns UNSPECIFIED instead of failing.
     */
    public static DocumentStatus fromCode(int code){
        for (DocumentStatus each : DocumentStatus.values()) {
            if (each.getCode()==code) {
                return each;
            }
        }
        return UNSPECIFIED;
    }


    /**
     * The match is exact and case-sensitive, so "system.text.paid" gives PAID. A null key never
     * matches and therefore throws.
     */
    public static DocumentStatus fromMessageKey(String messageKey) {
        for (DocumentStatus each : DocumentStatus.values()) {
            if (each.getMessageKey().equals(messageKey)) {
                return each;
            }
        }
        throw new IllegalArgumentException("Illegal document status message key: " + messageKey);
    }
    
    /**
     * The match is exact and case-sensitive: "Paid" gives PAID, but "paid" throws.
     */
    public static DocumentStatus fromDescription(String desription) {
        for (DocumentStatus each : DocumentStatus.values()) {
            if (each.getDescription().equals(desription)) {
                return each;
            }
        }
        throw new IllegalArgumentException("Illegal description: " + desription);
    }


    /**
     * Enum constructors are implicitly private, so the constants above are the only instances.
     */
    DocumentStatus(int code, String description, String messageKey, String imageFileName) {
        this.code = code;
        this.description = description;
        this.messageKey = messageKey;
        this.imageFileName = imageFileName;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getImageFileName() {
        return imageFileName;
    }

}
