/*
 * A serializable enumeration of integer codes 1 and 2 in the pattern used by Apache Axis, with one
 * shared instance per code. The constructor records each instance in a static map. fromValue and
 * fromString look codes up in that map. equals compares by identity, and readResolve keeps one
 * instance per code after Java deserialization. The static TypeDesc gives Axis the XML type name
 * that this enumeration maps to.
 */
package com.rensafen.r2w.services.ws.emailpubcommon;

public class EmailFormatCode implements java.io.Serializable
{
	private int _value_;
	/**
	 * Must be declared before value1 and value2. Static fields start in textual order, and the
	 * constructor writes into this map, so moving it below them would cause a
	 * NullPointerException.
	 */
	private static java.util.HashMap _table_ = new java.util.HashMap();
	public static final int _value1 = 1;
	public static final int _value2 = 2;

	protected EmailFormatCode(int value)
	{
		_value_ = value;
		_table_.put(new Integer(_value_), this);
	}

	public static final EmailFormatCode value1 = new EmailFormatCode(1);
	public static final EmailFormatCode value2 = new EmailFormatCode(2);

	public int getValue()
	{
		return _value_;
	}

	/**
	 * Looks the code up in the registry. For example, 2 returns value2, and 3 finds nothing and
	 * throws IllegalArgumentException.
	 */
	public static EmailFormatCode fromValue(int value) throws java.lang.IllegalArgumentException
	{
		EmailFormatCode enumeration = (EmailFormatCode) _table_.get(new Integer(value));
		if (enumeration == null)
			throw new java.lang.IllegalArgumentException();
		return enumeration;
	}

	/**
	 * Parses the text and then delegates to fromValue. "1" gives value1, while "abc", null or "7"
	 * all end in the same IllegalArgumentException, because every exception from the try block is
	 * caught.
	 */
	public static EmailFormatCode fromString(String value) throws java.lang.IllegalArgumentException
	{
		try
		{
			return fromValue(Integer.parseInt(value));
		}
		catch (Exception e)
		{
		}
		throw new java.lang.IllegalArgumentException();
	}

	/**
	 * Identity is enough here because each code has a single instance, and readResolve keeps it
	 * that way after deserialization.
	 */
	public boolean equals(java.lang.Object obj)
	{
		return (obj == this);
	}

	public int hashCode()
	{
		// Hashes the decimal text of the code, for example "1".hashCode(), so equal objects get
		// equal hashes.
		return toString().hashCode();
	}

	public String toString()
	{
		return String.valueOf(_value_);
	}

	/**
	 * Replaces a freshly deserialized copy with the registered instance for its code. A code
	 * missing from the registry throws IllegalArgumentException.
	 */
	public java.lang.Object readResolve() throws java.io.ObjectStreamException
	{
		return fromValue(_value_);
	}

	public static org.apache.axis.encoding.Serializer getSerializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType)
	{
		return new org.apache.axis.encoding.ser.EnumSerializer(_javaType, _xmlType);
	}

	public static org.apache.axis.encoding.Deserializer getDeserializer(String mechType, Class _javaType, javax.xml.namespace.QName _xmlType)
	{
		return new org.apache.axis.encoding.ser.EnumDeserializer(_javaType, _xmlType);
	}

	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(EmailFormatCode.class);

	static
	{
		typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "emailFormatCode"));
	}

	public static org.apache.axis.description.TypeDesc getTypeDesc()
	{
		return typeDesc;
	}

}
