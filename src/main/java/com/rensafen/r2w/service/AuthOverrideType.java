package com.rensafen.r2w.service;

/**
 * Indicates the types of overrides to authorization possibilities
 */
public enum AuthOverrideType {

    /**
     * Each constant carries a fixed integer code, separate from its ordinal, so that reordering
     * the constants does not change the codes.
     */
    NONE(1),
    ALL(2),
    VIEW_ALL_CONTENT(3),
    MANAGE_FOLDERS(4);

    private int code;

    /**
     * This method is used to initialize a AuthOverrideType.
     */
    private AuthOverrideType(int code) {
        this.code = code;
    }

    /**
     * Code representing the override type
     * @return
     */
    public int getCode() {
        return code;
    }
}
