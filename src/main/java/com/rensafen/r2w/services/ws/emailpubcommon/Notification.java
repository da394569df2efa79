/*
 * Carries one notification as a serializable bean that Axis converts to and from the notification
 * XML type; the stub below sends arrays of it as in5 of the notification publish operations.
 * Getters and setters hold the values as given, and equals and hashCode compare them field by
 * field. The static type metadata gives Axis each field's XML name and type and whether it may be
 * absent or nil. The serializer and deserializer factories hand that metadata to Axis bean
 * handlers, so the field names there must stay in step with the bean properties.
 */
package com.rensafen.r2w.services.ws.emailpubcommon;

/**
 * A notification e-mail to a member, shared by the e-mail and publishing services.
 */
public class Notification implements java.io.Serializable {
    /**
     * A primitive, so an unset recipient reads as 0 and never as null; the metadata marks it not
     * nillable to match.
     */
    private int toMemberId;

    /**
     * Stored as the given array, not copied, so getCcMemberIds returns that same array and changes
     * made through it show in this object. A null array and an empty one differ both in equals and
     * in hashCode.
     */
    private int[] ccMemberIds;

    private java.lang.String[] ccEmailAddresses;

    private java.lang.String from;

    private java.lang.String subject;

    private java.lang.String notificationBody;

    private java.lang.String filePath;

    /**
     * AttachmentTypeCode compares by identity, so equality on this field relies on both sides
     * holding the shared instances that fromValue and readResolve return.
     */
    private com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode notificationType;

    private com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode templateType;

    private java.lang.String availableTemplate;

    /**
     * The no-argument constructor lets the Axis bean deserializer create the object before it
     * calls the setters one by one.
     */
    public Notification() {
    }

    public int getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(int toMemberId) {
        this.toMemberId = toMemberId;
    }

    public int[] getCcMemberIds() {
        return ccMemberIds;
    }

    public void setCcMemberIds(int[] ccMemberIds) {
        this.ccMemberIds = ccMemberIds;
    }

    public java.lang.String[] getCcEmailAddresses() {
        return ccEmailAddresses;
    }

    public void setCcEmailAddresses(java.lang.String[] ccEmailAddresses) {
        this.ccEmailAddresses = ccEmailAddresses;
    }

    public java.lang.String getFrom() {
        return from;
    }

    public void setFrom(java.lang.String from) {
        this.from = from;
    }

    public java.lang.String getSubject() {
        return subject;
    }

    public void setSubject(java.lang.String subject) {
        this.subject = subject;
    }

    public java.lang.String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(java.lang.String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public java.lang.String getFilePath() {
        return filePath;
    }

    public void setFilePath(java.lang.String filePath) {
        this.filePath = filePath;
    }

    public com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode notificationType) {
        this.notificationType = notificationType;
    }

    public com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode getTemplateType() {
        return templateType;
    }

    public void setTemplateType(com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode templateType) {
        this.templateType = templateType;
    }

    public java.lang.String getAvailableTemplate() {
        return availableTemplate;
    }

    public void setAvailableTemplate(java.lang.String availableTemplate) {
        this.availableTemplate = availableTemplate;
    }

    /**
     * Holds the object being compared while equals runs; a nested call on this instance during
     * that time only answers whether it is the same object, so a comparison that loops back here
     * does not recurse without end.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // The type test comes first, so null and objects of other types give false before the
        // identity check.
        if (!(obj instanceof Notification)) return false;
        Notification other = (Notification) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Every field must match; a reference field matches when both are null, or when this side
        // is non-null and equal. Arrays are compared element by element with Arrays.equals, so {3,
        // 4} equals another {3, 4}, but null never equals an empty array.
        _equals = true &&
            this.toMemberId == other.getToMemberId() &&
            ((this.ccMemberIds==null && other.getCcMemberIds()==null) || 
             (this.ccMemberIds!=null &&
              java.util.Arrays.equals(this.ccMemberIds, other.getCcMemberIds()))) &&
            ((this.ccEmailAddresses==null && other.getCcEmailAddresses()==null) || 
             (this.ccEmailAddresses!=null &&
              java.util.Arrays.equals(this.ccEmailAddresses, other.getCcEmailAddresses()))) &&
            ((this.from==null && other.getFrom()==null) || 
             (this.from!=null &&
              this.from.equals(other.getFrom()))) &&
            ((this.subject==null && other.getSubject()==null) || 
             (this.subject!=null &&
              this.subject.equals(other.getSubject()))) &&
            ((this.notificationBody==null && other.getNotificationBody()==null) || 
             (this.notificationBody!=null &&
              this.notificationBody.equals(other.getNotificationBody()))) &&
            ((this.filePath==null && other.getFilePath()==null) || 
             (this.filePath!=null &&
              this.filePath.equals(other.getFilePath()))) &&
            ((this.notificationType==null && other.getNotificationType()==null) || 
             (this.notificationType!=null &&
              this.notificationType.equals(other.getNotificationType()))) &&
            ((this.templateType==null && other.getTemplateType()==null) || 
             (this.templateType!=null &&
              this.templateType.equals(other.getTemplateType()))) &&
            ((this.availableTemplate==null && other.getAvailableTemplate()==null) || 
             (this.availableTemplate!=null &&
              this.availableTemplate.equals(other.getAvailableTemplate())));
        // Cleared before returning so the next call compares fully; both methods are synchronized,
        // so another thread waits instead of seeing the guard set.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs; a nested call on this instance returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field. For example, toMemberId 7 with all
        // else null gives 8, and a subject of "a" adds 97 for 105. A null ccMemberIds adds
        // nothing, while an empty one adds Arrays.hashCode of an empty array, which is 1.
        int _hashCode = 1;
        _hashCode += getToMemberId();
        if (getCcMemberIds() != null) {
            _hashCode += java.util.Arrays.hashCode(getCcMemberIds());
        }
        if (getCcEmailAddresses() != null) {
            _hashCode += java.util.Arrays.hashCode(getCcEmailAddresses());
        }
        if (getFrom() != null) {
            _hashCode += getFrom().hashCode();
        }
        if (getSubject() != null) {
            _hashCode += getSubject().hashCode();
        }
        if (getNotificationBody() != null) {
            _hashCode += getNotificationBody().hashCode();
        }
        if (getFilePath() != null) {
            _hashCode += getFilePath().hashCode();
        }
        if (getNotificationType() != null) {
            _hashCode += getNotificationType().hashCode();
        }
        if (getTemplateType() != null) {
            _hashCode += getTemplateType().hashCode();
        }
        if (getAvailableTemplate() != null) {
            _hashCode += getAvailableTemplate().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Notification.class, true);

    static {
        // Names the bean's XML type; the stub maps Notification under this same namespace and
        // local part, and the two must agree for the bean to be recognized.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "notification"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // Each field name must match a bean property (getToMemberId and setToMemberId here), since
        // the Axis bean handlers pair each descriptor with a property by this name; renaming a
        // property means renaming it here too.
        elemField.setFieldName("toMemberId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "toMemberId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Not nillable, as an int cannot hold null.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ccMemberIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ccMemberIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // With minOccurs 0 and no upper bound, the array travels as any number of repeated
        // ccMemberIds elements, including none.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ccEmailAddresses");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ccEmailAddresses"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("from");
        elemField.setXmlName(new javax.xml.namespace.QName("", "from"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        // The string fields may be absent or sent as nil, so each can read back as null.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("subject");
        elemField.setXmlName(new javax.xml.namespace.QName("", "subject"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("notificationBody");
        elemField.setXmlName(new javax.xml.namespace.QName("", "notificationBody"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("filePath");
        elemField.setXmlName(new javax.xml.namespace.QName("", "filePath"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("notificationType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "notificationType"));
        // Uses the XML type that AttachmentTypeCode declares for itself, so the value is written
        // and read by the enum handlers the stub maps to that class.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "attachmentTypeCode"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("templateType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "templateType"));
        // emailFormatCode is the XML type the stub maps to EmailFormatCode with its enum
        // factories.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "emailFormatCode"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("availableTemplate");
        elemField.setXmlName(new javax.xml.namespace.QName("", "availableTemplate"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // The same metadata object is shared by every serializer and deserializer that the
        // factories below build.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new bean serializer on each call, driven by the typeDesc above for element
        // names and XML types.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Built the same way as the serializer; it creates the bean through the no-argument
        // constructor and fills it through the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
