/*
 * Holds the data for one general document e-mail as a serializable bean: single-string to, from
 * and cc fields, an external report's name, path and description, a flag for zipping the
 * documents, and the zip file name. It also carries the template, attachment type and document ids
 * from BaseEmailNotification. Each property is a private field with a getter and setter that store
 * and return the value unchanged. equals and hashCode defer to the base class first and then cover
 * the eight fields declared here, with per-instance flags that guard against re-entry. A static
 * TypeDesc, filled once in the static block, maps every property to an optional, nillable,
 * unqualified XML element for the Axis bean serializers that the static factories return.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * An e-mail to send about documents, with its addresses and attachment options.
 */
public class EmailNotification extends com.rensafen.r2w.services.ws.rwemail.BaseEmailNotification implements java.io.Serializable {
    /**
     * Unlike ApproverEmailNotification, this class holds each recipient list as one string rather
     * than an array. equals compares the text exactly, so a difference in case or spacing makes
     * two notifications unequal.
     */
    private java.lang.String to;

    private java.lang.String from;

    private java.lang.String cc;

    private java.lang.String externalReportName;

    private java.lang.String externalReportPath;

    private java.lang.String externalReportDescription;

    /**
     * This field is a boxed Boolean, so it has three states: null, TRUE and FALSE. Under equals,
     * null and FALSE differ. In hashCode, null contributes nothing, Boolean.FALSE adds 1237 and
     * Boolean.TRUE adds 1231.
     */
    private java.lang.Boolean mergeDocumentsIntoAZip;

    private java.lang.String zipFileName;

    public EmailNotification() {
    }

    public java.lang.String getTo() {
        return to;
    }

    public void setTo(java.lang.String to) {
        this.to = to;
    }

    public java.lang.String getFrom() {
        return from;
    }

    public void setFrom(java.lang.String from) {
        this.from = from;
    }

    public java.lang.String getCc() {
        return cc;
    }

    public void setCc(java.lang.String cc) {
        this.cc = cc;
    }

    public java.lang.String getExternalReportName() {
        return externalReportName;
    }

    public void setExternalReportName(java.lang.String externalReportName) {
        this.externalReportName = externalReportName;
    }

    public java.lang.String getExternalReportPath() {
        return externalReportPath;
    }

    public void setExternalReportPath(java.lang.String externalReportPath) {
        this.externalReportPath = externalReportPath;
    }

    public java.lang.String getExternalReportDescription() {
        return externalReportDescription;
    }

    public void setExternalReportDescription(java.lang.String externalReportDescription) {
        this.externalReportDescription = externalReportDescription;
    }

    public java.lang.Boolean getMergeDocumentsIntoAZip() {
        return mergeDocumentsIntoAZip;
    }

    public void setMergeDocumentsIntoAZip(java.lang.Boolean mergeDocumentsIntoAZip) {
        this.mergeDocumentsIntoAZip = mergeDocumentsIntoAZip;
    }

    public java.lang.String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(java.lang.String zipFileName) {
        this.zipFileName = zipFileName;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized so that one thread's __equalsCalc marker is not visible to another thread
     * comparing the same instance.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        // null, and any object that is not an EmailNotification such as an
        // ApproverEmailNotification, return false here before the cast.
        if (!(obj instanceof EmailNotification)) return false;
        EmailNotification other = (EmailNotification) obj;
        if (this == obj) return true;
        // Re-entry during a comparison of this instance answers true only for the object that
        // comparison started with, instead of recursing.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // super.equals covers the three base fields. Each following clause treats two nulls as
        // equal and otherwise needs a non-null own value equal to the other's, so a null to
        // against an empty string is unequal.
        _equals = super.equals(obj) &&
            ((this.to==null && other.getTo()==null) || 
             (this.to!=null &&
              this.to.equals(other.getTo()))) &&
            ((this.from==null && other.getFrom()==null) || 
             (this.from!=null &&
              this.from.equals(other.getFrom()))) &&
            ((this.cc==null && other.getCc()==null) || 
             (this.cc!=null &&
              this.cc.equals(other.getCc()))) &&
            ((this.externalReportName==null && other.getExternalReportName()==null) || 
             (this.externalReportName!=null &&
              this.externalReportName.equals(other.getExternalReportName()))) &&
            ((this.externalReportPath==null && other.getExternalReportPath()==null) || 
             (this.externalReportPath!=null &&
              this.externalReportPath.equals(other.getExternalReportPath()))) &&
            ((this.externalReportDescription==null && other.getExternalReportDescription()==null) || 
             (this.externalReportDescription!=null &&
              this.externalReportDescription.equals(other.getExternalReportDescription()))) &&
            ((this.mergeDocumentsIntoAZip==null && other.getMergeDocumentsIntoAZip()==null) || 
             (this.mergeDocumentsIntoAZip!=null &&
              this.mergeDocumentsIntoAZip.equals(other.getMergeDocumentsIntoAZip()))) &&
            ((this.zipFileName==null && other.getZipFileName()==null) || 
             (this.zipFileName!=null &&
              this.zipFileName.equals(other.getZipFileName())));
        // Cleared so that later comparisons are computed rather than answered from the marker.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts from the base hash, which includes the three base fields, then adds the String
        // and Boolean hash of each non-null field declared here.
        int _hashCode = super.hashCode();
        if (getTo() != null) {
            _hashCode += getTo().hashCode();
        }
        if (getFrom() != null) {
            _hashCode += getFrom().hashCode();
        }
        if (getCc() != null) {
            _hashCode += getCc().hashCode();
        }
        if (getExternalReportName() != null) {
            _hashCode += getExternalReportName().hashCode();
        }
        if (getExternalReportPath() != null) {
            _hashCode += getExternalReportPath().hashCode();
        }
        if (getExternalReportDescription() != null) {
            _hashCode += getExternalReportDescription().hashCode();
        }
        if (getMergeDocumentsIntoAZip() != null) {
            _hashCode += getMergeDocumentsIntoAZip().hashCode();
        }
        if (getZipFileName() != null) {
            _hashCode += getZipFileName().hashCode();
        }
        // Reset; otherwise every later call would return 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EmailNotification.class, true);

    static {
        // Names the XML complex type in the service namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "EmailNotification"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("to");
        // An empty namespace URI gives an unqualified element; the field name set above must match
        // the Java property name.
        elemField.setXmlName(new javax.xml.namespace.QName("", "to"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("from");
        elemField.setXmlName(new javax.xml.namespace.QName("", "from"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cc");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cc"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("externalReportName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "externalReportName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("externalReportPath");
        elemField.setXmlName(new javax.xml.namespace.QName("", "externalReportPath"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("externalReportDescription");
        elemField.setXmlName(new javax.xml.namespace.QName("", "externalReportDescription"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("mergeDocumentsIntoAZip");
        elemField.setXmlName(new javax.xml.namespace.QName("", "mergeDocumentsIntoAZip"));
        // The zip flag is the only non-string element and is typed xsd:boolean; it is optional and
        // nillable, matching the boxed Boolean field.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("zipFileName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "zipFileName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the one static TypeDesc shared by all instances and both factories.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer around the shared typeDesc on each call; mechType is not
        // read.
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
        // Deserializer counterpart, built the same way and likewise not reading mechType.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
