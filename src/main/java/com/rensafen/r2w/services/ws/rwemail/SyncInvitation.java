/*
 * Describes one folder synchronization invitation by catalog name, folder id, recipient and sender
 * member ids, and template name, and maps it to the SyncInvitation XML type for Apache Axis. The
 * two strings are declared optional and nillable, while the three ints carry no minOccurs 0 and
 * are not nillable. The static type description records this, and the bean serializer and
 * deserializer factories work from it. equals compares all five fields and hashCode sums them, so
 * equal invitations hash alike.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * An invitation to synchronize a folder, sent from one member to another.
 */
public class SyncInvitation implements java.io.Serializable {
    /**
     * May be null, since the element is optional and nillable.
     */
    private java.lang.String catalogName;

    /**
     * An int, so an unset id is 0 rather than null. A bean built with the no-argument constructor
     * therefore sends 0 for all three ids.
     */
    private int folderID;

    private int toMemberID;

    private int senderMemberID;

    private java.lang.String templateName;

    public SyncInvitation() {
    }

    /**
     * Sets all five fields in one step. Nothing is checked, so null names and any int ids are
     * accepted.
     */
    public SyncInvitation(
           java.lang.String catalogName,
           int folderID,
           int toMemberID,
           int senderMemberID,
           java.lang.String templateName) {
        this.catalogName = catalogName;
        this.folderID = folderID;
        this.toMemberID = toMemberID;
        this.senderMemberID = senderMemberID;
        this.templateName = templateName;
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public int getFolderID() {
        return folderID;
    }

    public void setFolderID(int folderID) {
        this.folderID = folderID;
    }

    public int getToMemberID() {
        return toMemberID;
    }

    public void setToMemberID(int toMemberID) {
        this.toMemberID = toMemberID;
    }

    public int getSenderMemberID() {
        return senderMemberID;
    }

    public void setSenderMemberID(int senderMemberID) {
        this.senderMemberID = senderMemberID;
    }

    public java.lang.String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(java.lang.String templateName) {
        this.templateName = templateName;
    }

    /**
     * Holds the object under comparison while equals runs, so a reference cycle back into this
     * instance stops instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SyncInvitation)) return false;
        SyncInvitation other = (SyncInvitation) obj;
        if (this == obj) return true;
        // Re-entry during a comparison in progress answers by identity with the object being
        // compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each string field matches only null against null; otherwise String.equals decides, with
        // case significant. The three ids must be numerically equal.
        _equals = true &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
            this.folderID == other.getFolderID() &&
            this.toMemberID == other.getToMemberID() &&
            this.senderMemberID == other.getSenderMemberID() &&
            ((this.templateName==null && other.getTemplateName()==null) || 
             (this.templateName!=null &&
              this.templateName.equals(other.getTemplateName())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs; a re-entrant call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The sum of 1, the hashes of the non-null strings and the three ids. With folder 5,
        // recipient 7, sender 9 and both strings null, the result is 1+5+7+9 = 22. Swapping
        // recipient and sender also gives 22, so the hash does not tell those two apart, though
        // equals does.
        int _hashCode = 1;
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        _hashCode += getFolderID();
        _hashCode += getToMemberID();
        _hashCode += getSenderMemberID();
        if (getTemplateName() != null) {
            _hashCode += getTemplateName().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SyncInvitation.class, true);

    static {
        // Binds this class to the named SyncInvitation complex type in the service namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SyncInvitation"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("folderID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "folderID"));
        // xsd:int with nillable false, because an int field cannot hold null. Unlike the string
        // fields, no minOccurs 0 is set here.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("toMemberID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "toMemberID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("senderMemberID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "senderMemberID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("templateName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "templateName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The template name may be left out or sent as nil.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new serializer per call from typeDesc; mechType is not used.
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
        // Reads with the same typeDesc as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
