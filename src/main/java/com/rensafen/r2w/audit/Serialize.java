package com.rensafen.r2w.audit;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used to read methods for audit data serialization
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Serialize {
	/**
	 * Names of public no-argument methods that BaseDomain.serialize calls in this order.
	 */
	String[] methods();
}
