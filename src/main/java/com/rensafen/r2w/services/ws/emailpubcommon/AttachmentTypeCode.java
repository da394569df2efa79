/*
 * Maps the four integer codes of the attachmentTypeCode XML type to fixed Java instances so Axis
 * can send and read them over SOAP. Lookups by int or by decimal string go through the shared map.
 * Deserialization is routed back to the same instances, so the identity comparison in equals still
 * holds.
 */
package com.rensafen.r2w.services.ws.emailpubcommon;

/**
 * Enum-style class for how documents go with a notification (1 link, 2 attachment, 3 link and
 * attachment, 4 none); each code is a single shared instance, looked up by its int value through
 * _table_.
 */
public class AttachmentTypeCode implements java.io.Serializable
{
	private int _value_;
	/**
	 * Declared before value1 to value4 so the map exists when their constructors register
	 * themselves; moved below them, static initialization would reach a null map.
	 */
	private static java.util.HashMap _table_ = new java.util.HashMap();
	public static final int _value1 = 1;
	public static final int _value2 = 2;
	public static final int _value3 = 3;
	public static final int _value4 = 4;

	protected AttachmentTypeCode(int value)
	{
		_value_ = value;
		// A second instance built with an existing value replaces the earlier entry, so fromValue
		// would then return the newer one.
		_table_.put(new Integer(_value_), this);
	}

	public static final AttachmentTypeCode value1 = new AttachmentTypeCode(1);
	public static final AttachmentTypeCode value2 = new AttachmentTypeCode(2);
	public static final AttachmentTypeCode value3 = new AttachmentTypeCode(3);
	public static final AttachmentTypeCode value4 = new AttachmentTypeCode(4);

	public int getValue()
	{
		return _value_;
	}

	public static AttachmentTypeCode fromValue(int value) throws java.lang.IllegalArgumentException
	{
		AttachmentTypeCode enumeration = (AttachmentTypeCode) _table_.get(new Integer(value));
		if (enumeration == null)
			throw new java.lang.IllegalArgumentException();
		return enumeration;
	}

	/**
	 * "2" returns value2, while "5", "x" or null end in an IllegalArgumentException with no
	 * message, since any failure of parseInt or fromValue is caught and replaced.
	 */
	public static AttachmentTypeCode fromString(String value) throws java.lang.IllegalArgumentException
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

	public boolean equals(java.lang.Object obj)
	{
		return (obj == this);
	}

	public int hashCode()
	{
		// Hashes the decimal text, so value3 hashes as "3".hashCode(), which is 51.
		return toString().hashCode();
	}

	public String toString()
	{
		return String.valueOf(_value_);
	}

	public java.lang.Object readResolve() throws java.io.ObjectStreamException
	{
		// Swaps the freshly read copy for the shared instance, so a deserialized code still equals
		// value1 to value4 under identity; an unknown value throws IllegalArgumentException.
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

	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(AttachmentTypeCode.class);

	static
	{
		typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "attachmentTypeCode"));
	}

	public static org.apache.axis.description.TypeDesc getTypeDesc()
	{
		return typeDesc;
	}

}
