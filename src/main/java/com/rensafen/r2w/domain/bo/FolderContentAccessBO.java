/*
 * Extends a folder with one member's access to it, kept as three permission families (folder,
 * delegation and sync), each stored as an effective value plus an implicit and an explicit one,
 * all starting as UNDEFINED. Folder checks either compare numeric values or test the effective
 * value against fixed constants, while delegation and sync checks rely on enum declaration order
 * through compareTo. The nested enums turn one-letter code strings back into constants, and their
 * max methods reduce a set of codes to the highest one. addFolderPermission only ever raises the
 * effective folder level.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * These strings are not checked by the compiler and must match the accessor names below.
 */
@Serialize(methods = {"getImplicitFolderPermission", "getExplicitFolderPermission", "isImplicitPropagative",
        "isExplicitPropagative"})
public class FolderContentAccessBO extends FolderBO {

    private static final long serialVersionUID = 8494914414947198837L;

    // Defaults to 0 until set; none of the access checks here read it.
    private int memberId = 0;
    // Effective folder level read by hasReadAccess, hasWriteAccess, hasFullControlAccess,
    // hasNoAccess and getHighestAccessStr; addFolderPermission can only raise it.
    private FolderPermission folderPermission = FolderPermission.UNDEFINED;
    private FolderPermission implicitFolderPermission = FolderPermission.UNDEFINED;
    private FolderPermission explicitFolderPermission = FolderPermission.UNDEFINED;

    // Delegation and sync values also start UNDEFINED, the first declared constant of their enums,
    // so the MANAGE, DELEGATE and READ checks below fail until a value is set.
    private DelegationPermission delegationPermission = DelegationPermission.UNDEFINED;
    private DelegationPermission implicitDelegationPermission = DelegationPermission.UNDEFINED;
    private DelegationPermission explicitDelegationPermission = DelegationPermission.UNDEFINED;

    private SyncPermission syncPermission = SyncPermission.UNDEFINED;
    private SyncPermission implicitSyncPermission = SyncPermission.UNDEFINED;
    private SyncPermission explicitSyncPermission = SyncPermission.UNDEFINED;

    // Both propagation flags default to true, unlike the permissions, which start UNDEFINED.
    private boolean implicitPropagative = true;

    private boolean explicitPropagative = true;

    public FolderContentAccessBO() {

    }

    public FolderPermission getFolderPermission() {
        return folderPermission;
    }

    public void setFolderPermission(FolderPermission folderPermission) {
        this.folderPermission = folderPermission;
    }

    public FolderPermission getImplicitFolderPermission() {
        return implicitFolderPermission;
    }

    public void setImplicitFolderPermission(FolderPermission implicitFolderPermission) {
        this.implicitFolderPermission = implicitFolderPermission;
    }

    public FolderPermission getExplicitFolderPermission() {
        return explicitFolderPermission;
    }

    public void setExplicitFolderPermission(FolderPermission explicitFolderPermission) {
        this.explicitFolderPermission = explicitFolderPermission;
    }

    public boolean isImplicitPropagative() {
        return implicitPropagative;
    }

    public void setImplicitPropagative(boolean implicitPropagative) {
        this.implicitPropagative = implicitPropagative;
    }

    public boolean isExplicitPropagative() {
        return explicitPropagative;
    }

    public void setExplicitPropagative(boolean explicitPropagative) {
        this.explicitPropagative = explicitPropagative;
    }

    public DelegationPermission getDelegationPermission() {
        return delegationPermission;
    }

    public void setDelegationPermission(DelegationPermission delegationPermission) {
        this.delegationPermission = delegationPermission;
    }

    public DelegationPermission getImplicitDelegationPermission() {
        return implicitDelegationPermission;
    }

    public void setImplicitDelegationPermission(DelegationPermission implicitDelegationPermission) {
        this.implicitDelegationPermission = implicitDelegationPermission;
    }

    public DelegationPermission getExplicitDelegationPermission() {
        return explicitDelegationPermission;
    }

    public void setExplicitDelegationPermission(DelegationPermission explicitDelegationPermission) {
        this.explicitDelegationPermission = explicitDelegationPermission;
    }

    public SyncPermission getSyncPermission() {
        return syncPermission;
    }

    public void setSyncPermission(SyncPermission syncPermission) {
        this.syncPermission = syncPermission;
    }

    public SyncPermission getImplicitSyncPermission() {
        return implicitSyncPermission;
    }

    public void setImplicitSyncPermission(SyncPermission implicitSyncPermission) {
        this.implicitSyncPermission = implicitSyncPermission;
    }

    public SyncPermission getExplicitSyncPermission() {
        return explicitSyncPermission;
    }

    public void setExplicitSyncPermission(SyncPermission explicitSyncPermission) {
        this.explicitSyncPermission = explicitSyncPermission;
    }

    // Starts from the explicit value and takes the implicit one only when it comes later in
    // declaration order, so explicit READ with implicit CHANGE gives CHANGE, and a tie returns the
    // explicit value.
    public SyncPermission getHighestSyncPermission() {
        SyncPermission highestSyncPermission = explicitSyncPermission;
        if (implicitSyncPermission.compareTo(highestSyncPermission) > 0) {
            highestSyncPermission = implicitSyncPermission;
        }
        return highestSyncPermission;
    }

    // The explicit checks compare numeric values, so explicit CHANGE (7) passes the READ (3) and
    // CHANGE checks but not FULL (15), and UNDEFINED (-1) passes none.
    public boolean hasExplicitReadAccess() {
        return hasFolderAccess(FolderPermission.READ, explicitFolderPermission);
    }

    public boolean hasExplicitWriteAccess() {
        return hasFolderAccess(FolderPermission.CHANGE, explicitFolderPermission);
    }

    public boolean hasExplicitFullAccess() {
        return hasFolderAccess(FolderPermission.FULL, explicitFolderPermission);
    }

    public boolean hasImplicitReadAccess() {
        return hasFolderAccess(FolderPermission.READ, implicitFolderPermission);
    }

    /**
     * Checks, whether folder has explicit delegation manage permission.
     */
    public boolean hasExplicitDelegationPermissionManage() {
        // Delegation order is declaration order (UNDEFINED, NONE, MANAGE, DELEGATE), so an
        // explicit DELEGATE also passes this MANAGE check.
        return getExplicitDelegationPermission().isEqualOrGreaterThan(DelegationPermission.MANAGE);
    }

    // The is-prefixed methods only call their has-prefixed counterparts and add no logic of their
    // own.
    public boolean isHasExplicitDelegationPermissionManage() {
        return hasExplicitDelegationPermissionManage();
    }

    /**
     * Checks, whether folder has explicit delegation delegate permission.
     */
    public boolean hasExplicitDelegationPermissionDelegate() {
        return getExplicitDelegationPermission().isEqualOrGreaterThan(DelegationPermission.DELEGATE);
    }

    public boolean isHasExplicitDelegationPermissionDelegate() {
        return hasExplicitDelegationPermissionDelegate();
    }

    /**
     * Checks, whether folder has implicit delegation manage permission.
     */
    public boolean hasImplicitDelegationPermissionManage() {
        return getImplicitDelegationPermission().isEqualOrGreaterThan(DelegationPermission.MANAGE);
    }

    public boolean isHasImplicitDelegationPermission() {
        return hasImplicitDelegationPermissionManage();
    }

    /**
     * Executes read access check
     */
    public boolean hasAccess() {
        // Looks only at the explicit and implicit folder values; the effective folderPermission
        // field plays no part here.
        return (hasExplicitReadAccess() || hasImplicitReadAccess());
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * Checks if member has a defined access right (NONE or higher) to folder.
     */
    public boolean hasNoAccess() {
        // True for every defined level from NONE to FULL, and false only while the effective value
        // is still UNDEFINED.
        return folderPermission.equals(FolderPermission.NONE) || folderPermission.equals(FolderPermission.READ)
                || folderPermission.equals(FolderPermission.CHANGE) || folderPermission.equals(FolderPermission.FULL);
    }

    public boolean isHasNoAccess() {
        return hasNoAccess();
    }

    /**
     * Checks if member has at least READ access rights to folder.
     */
    public boolean hasReadAccess() {
        // Tests the effective value against a fixed list, so of the declared constants it accepts
        // exactly those with a value of 3 or more.
        return folderPermission.equals(FolderPermission.READ) || folderPermission.equals(FolderPermission.CHANGE)
                || folderPermission.equals(FolderPermission.FULL);
    }

    public boolean isHasReadAccess() {
        return hasReadAccess();
    }

    /**
     * Checks if member has at least READ sync permission on folder.
     */
    public boolean hasSyncReadAccess() {
        // Order-based, so READ and CHANGE pass while NONE and UNDEFINED fail.
        return syncPermission.isEqualOrGreaterThan(SyncPermission.READ);
    }

    public boolean isHasSyncReadAccess() {
        return hasSyncReadAccess();
    }

    /**
     * Checks if member has at least CHANGE access rights to folder.
     */
    public boolean hasWriteAccess() {
        return folderPermission.equals(FolderPermission.CHANGE) || folderPermission.equals(FolderPermission.FULL);
    }

    public boolean isHasWriteAccess() {
        return hasWriteAccess();
    }

    /**
     * Checks if member has CHANGE sync permission on folder.
     */
    private boolean hasSyncWriteAccess() {
        // Only an exact CHANGE counts; the public wrapper below is the way to reach this check
        // from outside.
        return syncPermission.equals(SyncPermission.CHANGE);
    }

    public boolean isHasSyncWriteAccess() {
        return hasSyncWriteAccess();
    }

    /**
     * Checks if member has full control access rights to folder.
     */
    public boolean hasFullControlAccess() {
        return folderPermission.equals(FolderPermission.FULL);
    }

    public boolean isHasFullControlAccess() {
        return hasFullControlAccess();
    }

    /**
     * @return <code>true</code> if the delegation permission is <code>MANAGE</code> or higher.
     */
    public boolean isHasManageDelegationPermission() {
        // Checks all three delegation values, not just the effective one, through
        // hasGreaterOrEqual.
        return hasGreaterOrEqual(DelegationPermission.MANAGE);
    }

    /**
     * @return <code>true</code> if the delegation permission is <code>DELEGATE</code> or higher.
     */
    public boolean isHasDelegateDelegationPermission() {
        return hasGreaterOrEqual(DelegationPermission.DELEGATE);
    }

    // Passes if any of the effective, explicit or implicit delegation values reaches the given
    // level; for example, effective NONE with implicit DELEGATE still passes a MANAGE check.
    private boolean hasGreaterOrEqual(DelegationPermission permission) {
        return delegationPermission.isEqualOrGreaterThan(permission)
                || explicitDelegationPermission.isEqualOrGreaterThan(permission)
                || implicitDelegationPermission.isEqualOrGreaterThan(permission);
    }

    /**
     * Raises the folder permission to the given level if it is higher than the current one.
     *
     * @param level Access level passed to the method
     */
    public void addFolderPermission(FolderPermission level) {
        // Raises only when strictly higher by numeric value: any defined level replaces the
        // initial UNDEFINED (-1), READ (3) followed by CHANGE (7) becomes CHANGE, and a later NONE
        // (1) leaves CHANGE in place, so repeated calls keep the maximum.
        if (level.getValue() > this.folderPermission.getValue()) {
            this.folderPermission = level;
        }
    }

    // Accepts only the declared numeric values -1, 1, 3, 7 and 15; anything else, such as 5,
    // throws IllegalArgumentException.
    public static FolderPermission getFolderPermission(int perm) {
        return FolderPermission.from(perm);
    }


    /**
     * Returns the highest access for string conversion
     */
    public String getHighestAccessStr() {
        // Returns the one-letter code of the effective level, for example R for READ, which
        // FolderPermission.getEnum can parse back.
        return folderPermission.getCodeString();
    }


    // Equal levels pass, so asking for READ while holding READ returns true.
    private boolean hasFolderAccess(FolderPermission requestedAccess, FolderPermission currentAccess) {
        if (requestedAccess.getValue() <= currentAccess.getValue()) {
            return true;
        }
        return false;
    }

    public boolean isFolderPermissionGreaterOrEqualSyncPermission() {
        // Maps the sync level onto the folder constant of the same name, which exists for all four
        // sync constants, then compares by declaration order; effective READ against sync CHANGE
        // yields false.
        FolderPermission convertedSyncPermission = FolderPermission.from(syncPermission);
        return folderPermission.isEqualOrGreater(convertedSyncPermission);
    }


    // Shared by the three nested enums so each exposes its one-letter code the same way.
    private interface Permission {
        String getCodeString();
    }

    public static enum FolderPermission implements Permission {
        /**
         * Declaration order matches ascending values, so compareTo-based checks and getValue-based
         * checks rank levels alike; reordering the constants would make them disagree.
         */
        UNDEFINED(-1), NONE(1), READ(3), CHANGE(7), FULL(15);

        private int value;
        private String code;

        FolderPermission(int value) {
            this.value = value;
            // The code is the first letter of the name (U, N, R, C or F), each distinct, which
            // getEnum maps back to the constant.
            this.code = name().substring(0,1);
        }

        public static FolderPermission getEnum(String codeString) {
            // Only the first character is read and case is ignored, so Read, r and rubbish all
            // yield READ; an empty string makes charAt throw StringIndexOutOfBoundsException.
            char key = codeString.charAt(0);
            switch (key) {
                case 'r':
                case 'R':
                    return READ;
                case 'c':
                case 'C':
                    return CHANGE;
                case 'f':
                case 'F':
                    return FULL;
                case 'n':
                case 'N':
                    return NONE;
                case 'u':
                case 'U':
                    return UNDEFINED;
                default:
                    throw new IllegalArgumentException("Unknown FolderPermission code string: " + codeString);
            }
        }

        public String getCodeString() {
            return code;
        }

        public int getValue() {
            return value;
        }

        /**
         * Compares by declaration order, not by getValue.
         */
        public boolean isEqual(FolderPermission other) {
            return compareTo(other) == 0;
        }

        public boolean isEqualOrGreater(FolderPermission other) {
            return compareTo(other) >= 0;
        }

        public boolean isLessThan(FolderPermission other) {
            return compareTo(other) < 0;
        }

        /**
         * Rejects null with IllegalArgumentException before the name lookup.
         */
        public static FolderPermission from (SyncPermission syncPermission) {
            if (syncPermission == null) {
                throw new IllegalArgumentException("SyncPermission is null");
            }
            // valueOf throws IllegalArgumentException if no folder constant has the given name;
            // every current sync name has one.
            return FolderPermission.valueOf(syncPermission.name());
        }

        /**
         * Reverse lookup from numeric value to constant, built once when the enum initialises and
         * then unmodifiable; the values are distinct, so no entry overwrites another.
         */
        private static final Map<Integer, FolderPermission> value2PermissionMap;
        static {
            Map<Integer, FolderPermission> temp = new HashMap<>(FolderPermission.values().length);
            for (FolderPermission p: FolderPermission.values()) {
                temp.put(p.getValue(), p);
            }
            value2PermissionMap = Collections.unmodifiableMap(temp);
        }

        public static FolderPermission from(int value) {
            FolderPermission p = value2PermissionMap.get(value);
            if (p == null) {
                throw new IllegalArgumentException("Invalid FolderPermission value " + value);
            }
            return p;
        }

        public static FolderPermission max(Set<String> codes) {
            // Starts at the lowest constant, so an empty set gives UNDEFINED; an unknown code
            // throws from getEnum, and {R, c} gives CHANGE.
            FolderPermission max = UNDEFINED;
            for (String c: codes) {
                FolderPermission p = getEnum(c);
                if (p.compareTo(max) > 0) {
                    max = p;
                }
            }
            return max;
        }
    }

    // Unlike FolderPermission, these constants carry no numeric value, so every ordering check
    // here uses declaration order.
    public static enum DelegationPermission implements Permission {
        UNDEFINED, NONE, MANAGE, DELEGATE;

        /**
         * Codes are U, N, M and D, the first letters of the names.
         */
        private String code = name().substring(0,1);

        public static DelegationPermission getEnum(String codeString) {
            char key = codeString.charAt(0);
            switch (key) {
                case 'm':
                case 'M':
                    return MANAGE;
                case 'd':
                case 'D':
                    return DELEGATE;
                case 'n':
                case 'N':
                    return NONE;
                case 'u':
                case 'U':
                    return UNDEFINED;
                default:
                    throw new IllegalArgumentException("Unknown DelegationPermission code string: " + codeString);
            }
        }

        public String getCodeString() {
            return code;
        }

        public boolean isEqual(DelegationPermission other) {
            return compareTo(other) == 0;
        }

        /**
         * DELEGATE ranks above MANAGE only because it is declared later.
         */
        public boolean isEqualOrGreaterThan(DelegationPermission other) {
            return compareTo(other) >= 0;
        }

        public boolean isLessThan(DelegationPermission other) {
            return compareTo(other) < 0;
        }

        public boolean isGreaterThan(DelegationPermission other) {
            return compareTo(other) > 0;
        }

        /**
         * Same reduction as FolderPermission.max: empty input gives UNDEFINED and {M, D} gives
         * DELEGATE.
         */
        public static DelegationPermission max(Set<String> codes) {
            DelegationPermission max = UNDEFINED;
            for (String c: codes) {
                DelegationPermission p = getEnum(c);
                if (p.compareTo(max) > 0) {
                    max = p;
                }
            }
            return max;
        }
    }

    // Ordered UNDEFINED, NONE, READ, CHANGE by declaration; the names mirror FolderPermission
    // constants, so FolderPermission.from can convert them by name.
    public static enum SyncPermission implements Permission {
        UNDEFINED, NONE, READ, CHANGE;

        private String code = name().substring(0,1);

        /**
         * Reads only the first character, ignoring case; unknown letters throw
         * IllegalArgumentException.
         */
        public static SyncPermission getEnum(String codeString) {
            char key = codeString.charAt(0);
            switch (key) {
                case 'r':
                case 'R':
                    return READ;
                case 'c':
                case 'C':
                    return CHANGE;
                case 'n':
                case 'N':
                    return NONE;
                case 'u':
                case 'U':
                    return UNDEFINED;
                default:
                    throw new IllegalArgumentException("Unknown SyncPermission string sode: " + codeString);
            }
        }

        public String getCodeString() {
            return code;
        }

        public boolean isEqual(SyncPermission other) {
            return compareTo(other) == 0;
        }

        public boolean isEqualOrGreaterThan(SyncPermission other) {
            return compareTo(other) >= 0;
        }

        public boolean isGreater(SyncPermission other) {
            return compareTo(other) > 0;
        }

        /**
         * Empty input yields UNDEFINED; for example, {n, R} gives READ.
         */
        public static SyncPermission max(Set<String> codes) {
            SyncPermission max = UNDEFINED;
            for (String c: codes) {
                SyncPermission p = getEnum(c);
                if (p.compareTo(max) > 0) {
                    max = p;
                }
            }
            return max;
        }
    }
}
