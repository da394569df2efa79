/*
 * Carries the settings of one publication profile, fifteen properties of strings, ints and one
 * boolean, as a serializable bean that Apache Axis turns into and out of the XML type
 * PubProfileDetail. Axis reads and writes it through the getters and setters, guided by the static
 * TypeDesc assembled once at class load. Callers can also fill every field at once through the
 * full constructor. equals compares all fifteen properties and hashCode sums contributions from
 * the same fifteen, so beans that compare equal also hash alike; a null string counts as equal
 * only to null.
 */
package redwood.wachabe.webservice.types;

/**
 * The details of a publication profile: version defaults, expiry and retention, primary format and
 * last change.
 */
public class PubProfileDetail implements java.io.Serializable {
    /**
     * The four default strings are stored as given; nothing in this class derives them from other
     * fields or checks them.
     */
    private java.lang.String defaultAuthor;

    private java.lang.String defaultDescription;

    private java.lang.String defaultSubject;

    private java.lang.String defaultTitle;

    private java.lang.String description;

    /**
     * expAction, generationLimit, id and retentionQty are primitives. Each reads 0 until set, and
     * each travels as a non-nillable xsd:int.
     */
    private int expAction;

    private int generationLimit;

    private int id;

    /**
     * Kept as text and serialized as xsd:string, so equals compares it character for character and
     * nothing here parses it as a date.
     */
    private java.lang.String lastModified;

    private java.lang.String lastModifiedUser;

    private java.lang.String name;

    private java.lang.String primaryFormat;

    /**
     * retentionQty and retentionUOM are set independently; no code here checks that a quantity
     * comes with a unit or a unit with a quantity.
     */
    private int retentionQty;

    private java.lang.String retentionUOM;

    /**
     * Defaults to false and is sent as a non-nillable xsd:boolean.
     */
    private boolean timeBased;

    /**
     * BeanDeserializer needs this constructor to create an empty bean before it calls the setters.
     */
    public PubProfileDetail() {
    }

    /**
     * Parameters follow the field order. expAction, generationLimit and id are three adjacent
     * ints, and defaultAuthor through description are five adjacent strings, so swapping two of
     * them still compiles and silently fills the wrong fields.
     */
    public PubProfileDetail(
           java.lang.String defaultAuthor,
           java.lang.String defaultDescription,
           java.lang.String defaultSubject,
           java.lang.String defaultTitle,
           java.lang.String description,
           int expAction,
           int generationLimit,
           int id,
           java.lang.String lastModified,
           java.lang.String lastModifiedUser,
           java.lang.String name,
           java.lang.String primaryFormat,
           int retentionQty,
           java.lang.String retentionUOM,
           boolean timeBased) {
        this.defaultAuthor = defaultAuthor;
        this.defaultDescription = defaultDescription;
        this.defaultSubject = defaultSubject;
        this.defaultTitle = defaultTitle;
        this.description = description;
        this.expAction = expAction;
        this.generationLimit = generationLimit;
        this.id = id;
        this.lastModified = lastModified;
        this.lastModifiedUser = lastModifiedUser;
        this.name = name;
        this.primaryFormat = primaryFormat;
        this.retentionQty = retentionQty;
        this.retentionUOM = retentionUOM;
        this.timeBased = timeBased;
    }

    public java.lang.String getDefaultAuthor() {
        return defaultAuthor;
    }

    public void setDefaultAuthor(java.lang.String defaultAuthor) {
        this.defaultAuthor = defaultAuthor;
    }

    public java.lang.String getDefaultDescription() {
        return defaultDescription;
    }

    public void setDefaultDescription(java.lang.String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public java.lang.String getDefaultSubject() {
        return defaultSubject;
    }

    public void setDefaultSubject(java.lang.String defaultSubject) {
        this.defaultSubject = defaultSubject;
    }

    public java.lang.String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(java.lang.String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public int getExpAction() {
        return expAction;
    }

    /**
     * Stores any int, negative or zero included, with no range check.
     */
    public void setExpAction(int expAction) {
        this.expAction = expAction;
    }

    public int getGenerationLimit() {
        return generationLimit;
    }

    public void setGenerationLimit(int generationLimit) {
        this.generationLimit = generationLimit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getLastModified() {
        return lastModified;
    }

    /**
     * Takes the text as is; its format is left to whoever sets it.
     */
    public void setLastModified(java.lang.String lastModified) {
        this.lastModified = lastModified;
    }

    public java.lang.String getLastModifiedUser() {
        return lastModifiedUser;
    }

    public void setLastModifiedUser(java.lang.String lastModifiedUser) {
        this.lastModifiedUser = lastModifiedUser;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getPrimaryFormat() {
        return primaryFormat;
    }

    public void setPrimaryFormat(java.lang.String primaryFormat) {
        this.primaryFormat = primaryFormat;
    }

    public int getRetentionQty() {
        return retentionQty;
    }

    /**
     * No check ties this value to retentionUOM or bounds it.
     */
    public void setRetentionQty(int retentionQty) {
        this.retentionQty = retentionQty;
    }

    public java.lang.String getRetentionUOM() {
        return retentionUOM;
    }

    public void setRetentionUOM(java.lang.String retentionUOM) {
        this.retentionUOM = retentionUOM;
    }

    /**
     * The "is" prefix is the JavaBeans form of a boolean read method, which lets bean
     * introspection find the timeBased property.
     */
    public boolean isTimeBased() {
        return timeBased;
    }

    public void setTimeBased(boolean timeBased) {
        this.timeBased = timeBased;
    }

    /**
     * Records the object under comparison so that a re-entrant equals on the same thread, which
     * the synchronized lock lets through, returns an identity check instead of recursing. The
     * field is reset before returning.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof PubProfileDetail)) return false;
        PubProfileDetail other = (PubProfileDetail) obj;
        // The self check comes after the instanceof test and the cast, so null has already been
        // turned away by the time identity is tested.
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Compares every property and stops at the first mismatch. Strings are equal when both are
        // null, or when this side is non-null and equals the other.
        _equals = true &&
            ((this.defaultAuthor==null && other.getDefaultAuthor()==null) || 
             (this.defaultAuthor!=null &&
              this.defaultAuthor.equals(other.getDefaultAuthor()))) &&
            ((this.defaultDescription==null && other.getDefaultDescription()==null) || 
             (this.defaultDescription!=null &&
              this.defaultDescription.equals(other.getDefaultDescription()))) &&
            ((this.defaultSubject==null && other.getDefaultSubject()==null) || 
             (this.defaultSubject!=null &&
              this.defaultSubject.equals(other.getDefaultSubject()))) &&
            ((this.defaultTitle==null && other.getDefaultTitle()==null) || 
             (this.defaultTitle!=null &&
              this.defaultTitle.equals(other.getDefaultTitle()))) &&
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription()))) &&
            this.expAction == other.getExpAction() &&
            this.generationLimit == other.getGenerationLimit() &&
            this.id == other.getId() &&
            ((this.lastModified==null && other.getLastModified()==null) || 
             (this.lastModified!=null &&
              this.lastModified.equals(other.getLastModified()))) &&
            ((this.lastModifiedUser==null && other.getLastModifiedUser()==null) || 
             (this.lastModifiedUser!=null &&
              this.lastModifiedUser.equals(other.getLastModifiedUser()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) &&
            ((this.primaryFormat==null && other.getPrimaryFormat()==null) || 
             (this.primaryFormat!=null &&
              this.primaryFormat.equals(other.getPrimaryFormat()))) &&
            this.retentionQty == other.getRetentionQty() &&
            ((this.retentionUOM==null && other.getRetentionUOM()==null) || 
             (this.retentionUOM!=null &&
              this.retentionUOM.equals(other.getRetentionUOM()))) &&
            this.timeBased == other.isTimeBased();
        // Cleared so the next top-level call compares in full rather than taking the re-entrant
        // shortcut.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Adds each non-null string's hash and each int to a start of 1, with overflow wrapping.
     * Addition ignores order, so expAction 1 with generationLimit 2 hashes the same as 2 with 1.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getDefaultAuthor() != null) {
            _hashCode += getDefaultAuthor().hashCode();
        }
        if (getDefaultDescription() != null) {
            _hashCode += getDefaultDescription().hashCode();
        }
        if (getDefaultSubject() != null) {
            _hashCode += getDefaultSubject().hashCode();
        }
        if (getDefaultTitle() != null) {
            _hashCode += getDefaultTitle().hashCode();
        }
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        _hashCode += getExpAction();
        _hashCode += getGenerationLimit();
        _hashCode += getId();
        if (getLastModified() != null) {
            _hashCode += getLastModified().hashCode();
        }
        if (getLastModifiedUser() != null) {
            _hashCode += getLastModifiedUser().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getPrimaryFormat() != null) {
            _hashCode += getPrimaryFormat().hashCode();
        }
        _hashCode += getRetentionQty();
        if (getRetentionUOM() != null) {
            _hashCode += getRetentionUOM().hashCode();
        }
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237. A bean with every string null,
        // every int 0 and timeBased false therefore hashes to 1 + 1237 = 1238.
        _hashCode += (isTimeBased() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        // Reset so later calls compute again; a call nested while the flag is set returns 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(PubProfileDetail.class, true);

    static {
        // Depends on typeDesc having been created by the field initializer just above, because
        // static initializers run in source order.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://types.webservice.wachabe.redwood", "PubProfileDetail"));
        // One ElementDesc is built per property, each with an unqualified element name equal to
        // the field name. The order of the addFieldDesc calls is the order in which the properties
        // are described to Axis.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultAuthor");
        elemField.setXmlName(new javax.xml.namespace.QName("", "defaultAuthor"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Every string property gets minOccurs 0 and nillable true, so its element may be missing
        // or nil and the field then stays null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultDescription");
        elemField.setXmlName(new javax.xml.namespace.QName("", "defaultDescription"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultSubject");
        elemField.setXmlName(new javax.xml.namespace.QName("", "defaultSubject"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultTitle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "defaultTitle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("expAction");
        elemField.setXmlName(new javax.xml.namespace.QName("", "expAction"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // The int properties only set nillable false and leave minOccurs at whatever ElementDesc
        // holds by default.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("generationLimit");
        elemField.setXmlName(new javax.xml.namespace.QName("", "generationLimit"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastModified");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastModified"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastModifiedUser");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastModifiedUser"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("primaryFormat");
        elemField.setXmlName(new javax.xml.namespace.QName("", "primaryFormat"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("retentionQty");
        elemField.setXmlName(new javax.xml.namespace.QName("", "retentionQty"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("retentionUOM");
        elemField.setXmlName(new javax.xml.namespace.QName("", "retentionUOM"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timeBased");
        elemField.setXmlName(new javax.xml.namespace.QName("", "timeBased"));
        // Like the ints, timeBased may not be nil.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static instance, so a change made through it reaches every serializer
        // and deserializer built afterwards by the methods below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is unused. Each call builds a fresh BeanSerializer around the shared typeDesc
        // and passes the Java and XML types through.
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
        // Reading mirrors writing: the BeanDeserializer uses typeDesc to match incoming elements
        // to the setters above.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
