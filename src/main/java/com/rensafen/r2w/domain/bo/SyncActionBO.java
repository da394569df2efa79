/*
 * Describes one sync action: its kind, an optional target folder id and an optional target name.
 * The nested enum gives each kind a one-letter code taken from its name, and getEnum maps a code
 * back, so getEnum(t.getCode()) returns t for all six kinds. Which target fields are filled
 * depends on the constructor chosen. The fields are public and also have getters and setters, so
 * either route reads and writes the same state.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.BaseDomain;

public class SyncActionBO extends BaseDomain {

    private static final long serialVersionUID = 287584621649101157L;

    public enum SyncActionType {
        CREATE, DELETE, RENAME, GRANT, UNSYNC, MOVE;

        private String code;

        /**
         * The code is the first letter of the constant name, so GRANT gets "G" and UNSYNC gets
         * "U". The six first letters are all different, so each code picks out one kind.
         */
        SyncActionType() {
            this.code = this.name().substring(0, 1);
        }

        /**
         * Only the first character counts, and case is ignored: "grant" and "Gxyz" both give
         * GRANT, while an unknown letter such as "X" gives null. An empty string makes charAt
         * throw StringIndexOutOfBoundsException, and a null argument throws NullPointerException.
         */
        public static SyncActionType getEnum(String syncActionCode) {
            SyncActionType syncAction = null;
            char syncActionCodeChr = syncActionCode.toUpperCase().charAt(0);

            switch (syncActionCodeChr) {
                case 'C':
                    syncAction = SyncActionType.CREATE;
                    break;
                case 'D':
                    syncAction = SyncActionType.DELETE;
                    break;
                case 'G':
                    syncAction = SyncActionType.GRANT;
                    break;
                case 'M':
                    syncAction = SyncActionType.MOVE;
                    break;
                case 'R':
                    syncAction = SyncActionType.RENAME;
                    break;
                case 'U':
                    syncAction = SyncActionType.UNSYNC;
                    break;
                default:
                    syncAction = null;
            }
            return syncAction;
        }

        public String getCode() {
            return code;
        }
    }

    public SyncActionType syncActionType;
    public int syncActionTargetFolderId;
    public String syncActionTargetName;

    /**
     * Fills both targets with neutral values, 0 and the empty string, so neither is null.
     */
    public SyncActionBO(SyncActionType syncActionType) {
        this.syncActionType = syncActionType;
        this.syncActionTargetFolderId = 0;
        this.syncActionTargetName = "";
    }

    /**
     * Leaves the target name null, unlike the one-argument constructor, which sets it to the empty
     * string.
     */
    public SyncActionBO(SyncActionType syncActionType, int syncActionTargetFolderId) {
        this.syncActionType = syncActionType;
        this.syncActionTargetFolderId = syncActionTargetFolderId;
    }

    /**
     * Leaves the target folder id at the int default of 0.
     */
    public SyncActionBO(SyncActionType syncActionType, String syncActionTargetName) {
        this.syncActionType = syncActionType;
        this.syncActionTargetName = syncActionTargetName;
    }

    public SyncActionBO(SyncActionType syncActionType, int syncActionTargetFolderId, String syncActionTargetName) {
        this.syncActionType = syncActionType;
        this.syncActionTargetFolderId = syncActionTargetFolderId;
        this.syncActionTargetName = syncActionTargetName;
    }

    public SyncActionType getSyncActionType() {
        return syncActionType;
    }

    public void setSyncActionType(SyncActionType syncActionType) {
        this.syncActionType = syncActionType;
    }

    public int getSyncActionTargetFolderId() {
        return syncActionTargetFolderId;
    }

    public void setSyncActionTargetFolderId(int syncActionTargetFolderId) {
        this.syncActionTargetFolderId = syncActionTargetFolderId;
    }

    public String getSyncActionTargetName() {
        return syncActionTargetName;
    }

    public void setSyncActionTargetName(String syncActionTargetName) {
        this.syncActionTargetName = syncActionTargetName;
    }
}
