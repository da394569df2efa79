package com.rensafen.r2w.util;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the methods whose results are to be serialized. The annotation is kept
 * at runtime and inherited by subclasses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Serialize {
    String [] methods();
}
