/*
 * Declares a two-constant enum, TRUE and FALSE, as a named flag type.
 */
package com.rensafen.r2w.util;

public enum ForBundle {
    TRUE,
    FALSE
}
