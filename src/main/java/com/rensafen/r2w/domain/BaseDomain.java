package com.rensafen.r2w.domain;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.xml.bind.annotation.XmlTransient;

/**
 * All domain objects that are persistent using an identifier should extend this base-class.
 */
public abstract class BaseDomain implements Serializable {

	/** The logger. */
	private static Logger logger = LoggerFactory.getRegisteredLogger(BaseDomain.class, "(C) Copyright 2014 Acme Software B.V., Exampletown", "$Id$");

	/** The serialVersionUID. */
	private static final long serialVersionUID = 1791238289447678270L;

	/** Represents an unassigned or created id. */
	public static final int CREATE_ID = -1;

    /** The DO id. */
	@XmlTransient
    public int id = CREATE_ID;

	/** The Constructor. */
	public BaseDomain() {
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * toString()
	 *
	 * @return serialized string
	 */
	@Override
	public String toString() {
		return serialize();
	}
	
	/**
	 * Serialize
	 *
	 * @return return serialized string
	 */
	public String serialize() {
		// Only methods named in @Serialize are written, and a class without the annotation
		// serializes as "{}".
		Serialize anno = this.getClass().getAnnotation(Serialize.class);
		StringBuffer builder = new StringBuffer();
		builder.append("{");
		if(anno !=null) {
			String[] methods = anno.methods();
			for(String method : methods )
				try {
					// The methods are looked up as public methods with no parameters; a method
					// that fails is logged and skipped, not written.
					Method m = getClass().getMethod(method);
					Object o = m.invoke(this);
					// The key is the method name in lower case, so getName becomes
					// "getname:value".
					String attr = m.getName().toLowerCase();
					String value = "";
					if(o == null) {
						value = "";
					}
					else if(o instanceof BaseDomain) {
						// Nested domain objects are serialized the same way, so a cycle between
						// objects would recurse without end.
						value = ((BaseDomain)o).serialize();
					}
					else
						value = o.toString();
					builder.append(attr +":" + value+",");
				}
				catch(Exception e) {
					logger.error(e.getMessage(), e);
				}
		}
		// drop the trailing comma, if any attribute was written
		if (builder.charAt(builder.length()-1) == ',') {
			builder.deleteCharAt(builder.length()-1);
		}
		builder.append("}");
		return builder.toString();
	}

}
