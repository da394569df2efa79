package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.Serializable;

/**
 * The base class for all names in XML, including
 * namespaces, prefixes and attributes.
 * This class is immutable and designed to be subclassed
 * in order to provide type-safety within collections
 * of names.
 */
public abstract class XmlName implements Serializable
{
	static final String COPYRIGHT_MESSAGE_XN = Versions.registerCopyright(XmlName.class,
		"(C) Copyright 2005-2015 Example Scheduling Ltd., Sampletown, Exampleland");
	static final String ID_XN = Versions.registerId(XmlName.class, "$Id: XmlName.java 80333 2015-01-01 21:40:00Z builder $");

	/** Serialization version identifier. **/  
	private static final long serialVersionUID = 6557668101478251881L;

	/** The single String to encapsulate this object. **/
	private transient String string;
	/** The namespaceUri for this name. **/
	private final String namespaceUri;
	/** The localName for this name. **/
	private final String localName;
	/** The qName for this name. **/
	private final String qName;

	/**
	 * Creates a new, immutable, name.
	 * @param namespaceUri The namespaceUri for this name.
	 * @param localName The localName for this name.
	 * @param qName The qName for this name.
	 */
	public XmlName(String namespaceUri, String localName, String qName)
	{
		this.namespaceUri = namespaceUri;
		this.localName = localName;
		this.qName = qName;
	}
	/**
	 * Provide simple equality. If the two objects are represented by
	 * the same String of characters, then they are equal, even if they
	 * are different classes.
	 */
	@Override
	public boolean equals(Object obj)
		throws ClassCastException
	{
		// Non-XmlName objects and null are never equal to a name.
		return (obj instanceof XmlName ? equals((XmlName)obj) : false);
	}
	/**
	 * Equality test with XmlName.
	 */
	public boolean equals(XmlName an)
	{
		// Comparison is by canonical string only, so instances of different subclasses with the
		// same text are equal.
		return (this == an || an != null && toString().equals(an.toString()));
	}
	/**
	 * Provides a simple hashCode, based on the
	 * hash of that of the result of <code>toString()</code>
	 */
	@Override
	public int hashCode()
	{
		// Must stay derived from toString() so that equal names share a hash code.
		return toString().hashCode();
	}
	/**
	 * Returns the canonical representation of this name,
	 * which is of the form: {NamespaceUri}LocalName
	 */
	@Override
	public String toString()
	{
		// The string is transient, so after deserialization it starts null and is rebuilt here on
		// first use. Two threads may both build it, which only repeats identical work.
		if (string == null) {
			// With a namespace the key is {uri}local and the prefix is ignored, so "a:date" and
			// "b:date" in the same namespace are equal. Without one the qName is used as given,
			// and a null qName yields null, making toString, equals and hashCode throw
			// NullPointerException.
			string = (namespaceUri != null ?
				new StringBuffer("{").append(getNamespaceUri()).
					append('}').append(getLocalName()).toString() :
				getQName());
		}
		return string;
	}
	/**
	 * Returns the local name for this instance.
	 * For example, the name
	 * <code>&lt;b&gt;</code>
	 * would return the value <code>b</code>.
	 */
	public final String getLocalName()
	{
		return localName;
	}
	/**
	 * Returns the namespace for the name.
	 * If the name is not qualified, then null is returned.
	 */
	public final String getNamespaceUri()
	{
		return namespaceUri;
	}
	/**
	 * Returns the qualified name. For example, the element:
	 * <pre>
	 *	&lt;dom:date year="2005"/&gt;
	 * </pre>
	 * would have a qName of "dom:date", and a localName of "date".
	 * The essential difference between this and localName
	 * is that the prefix is included in the value.
	 * @return The qName for this name.
	 */
	public final String getQName()
	{
		return qName;
	}
}
