/*
 * Declares an annotation for types, kept at runtime so reflection can read its four string
 * elements.
 */
package com.rensafen.r2w.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Patch {
    // No element has a default, so every use must supply all four.
    String forVersion();
    String date();
    String developer();
    String clientCompany();
}
