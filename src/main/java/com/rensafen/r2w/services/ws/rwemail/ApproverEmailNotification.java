/*
 * Holds the data for one approval e-mail as a serializable bean: member ids and addresses for the
 * to and cc lists, the approval template, status, process and comment, participant, executor,
 * delegate and forwardee ids, and the action taken. It also carries the template name, attachment
 * type and document ids inherited from BaseEmailNotification. Each property is a private field
 * behind a getter and setter that store and return the value unchanged. equals and hashCode first
 * defer to the base class and then cover every field declared here, with per-instance flags that
 * guard against re-entry. A static TypeDesc, built once in the static block, describes the XML
 * shape, and the static factories hand it to Axis bean serializers.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * An e-mail about an approval step, with its recipients and the approval details.
 */
public class ApproverEmailNotification extends com.rensafen.r2w.services.ws.rwemail.BaseEmailNotification implements java.io.Serializable {
    /**
     * Recipient member ids. Under equals, null and an empty array are not equal, because
     * Arrays.equals(new int[0], null) is false. hashCode adds nothing for null but adds 1 for an
     * empty array, since Arrays.hashCode of an empty int array is 1.
     */
    private int[] toMemberId;

    private java.lang.String[] toEmailAddress;

    private int[] ccMemberId;

    private java.lang.String[] ccEmailAddress;

    /**
     * This field is a primitive, so an unset template id reads as 0 and cannot be told apart from
     * an explicit 0; the XML description below marks it non-nillable.
     */
    private int approverTemplateId;

    private java.lang.String approverStatus;

    private int subscriptionId;

    private java.lang.String approverProcess;

    /**
     * Unlike approverTemplateId and subscriptionId, this field is boxed, so it can be null. Under
     * equals, null and 0 differ, but both add 0 to hashCode because Integer.valueOf(0).hashCode()
     * is 0; unequal objects may share a hash.
     */
    private java.lang.Integer pendingParticipantId;

    private java.lang.Integer executorId;

    private int[] delegateIds;

    private int[] forwardeeIds;

    private java.lang.String approverComment;

    private java.lang.Integer actionTaken;

    public ApproverEmailNotification() {
    }

    public int[] getToMemberId() {
        return toMemberId;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later writes to that array change
     * this object's equals and hashCode results; every array setter and getter in this class
     * behaves the same way.
     */
    public void setToMemberId(int[] toMemberId) {
        this.toMemberId = toMemberId;
    }

    public java.lang.String[] getToEmailAddress() {
        return toEmailAddress;
    }

    public void setToEmailAddress(java.lang.String[] toEmailAddress) {
        this.toEmailAddress = toEmailAddress;
    }

    public int[] getCcMemberId() {
        return ccMemberId;
    }

    public void setCcMemberId(int[] ccMemberId) {
        this.ccMemberId = ccMemberId;
    }

    public java.lang.String[] getCcEmailAddress() {
        return ccEmailAddress;
    }

    public void setCcEmailAddress(java.lang.String[] ccEmailAddress) {
        this.ccEmailAddress = ccEmailAddress;
    }

    public int getApproverTemplateId() {
        return approverTemplateId;
    }

    public void setApproverTemplateId(int approverTemplateId) {
        this.approverTemplateId = approverTemplateId;
    }

    public java.lang.String getApproverStatus() {
        return approverStatus;
    }

    public void setApproverStatus(java.lang.String approverStatus) {
        this.approverStatus = approverStatus;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public java.lang.String getApproverProcess() {
        return approverProcess;
    }

    public void setApproverProcess(java.lang.String approverProcess) {
        this.approverProcess = approverProcess;
    }

    public java.lang.Integer getPendingParticipantId() {
        return pendingParticipantId;
    }

    public void setPendingParticipantId(java.lang.Integer pendingParticipantId) {
        this.pendingParticipantId = pendingParticipantId;
    }

    public java.lang.Integer getExecutorId() {
        return executorId;
    }

    public void setExecutorId(java.lang.Integer executorId) {
        this.executorId = executorId;
    }

    public int[] getDelegateIds() {
        return delegateIds;
    }

    public void setDelegateIds(int[] delegateIds) {
        this.delegateIds = delegateIds;
    }

    public int[] getForwardeeIds() {
        return forwardeeIds;
    }

    public void setForwardeeIds(int[] forwardeeIds) {
        this.forwardeeIds = forwardeeIds;
    }

    public java.lang.String getApproverComment() {
        return approverComment;
    }

    public void setApproverComment(java.lang.String approverComment) {
        this.approverComment = approverComment;
    }

    public java.lang.Integer getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(java.lang.Integer actionTaken) {
        this.actionTaken = actionTaken;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Compares all inherited and local fields. The method is synchronized on this object, so one
     * thread's __equalsCalc marker is not seen by another thread comparing the same instance, and
     * Java's reentrant locking still lets a nested call on the same thread enter.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        // The type test comes first, so a null argument returns false before the cast; any object
        // that is not an ApproverEmailNotification, including a plain BaseEmailNotification, is
        // unequal.
        if (!(obj instanceof ApproverEmailNotification)) return false;
        ApproverEmailNotification other = (ApproverEmailNotification) obj;
        if (this == obj) return true;
        // A non-null marker means a comparison of this instance is already under way. Rather than
        // recursing again, the method answers true only for the very object that comparison began
        // with.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // The marker is recorded before any field is read, so that a nested call back into this
        // method sees it.
        __equalsCalc = obj;
        boolean _equals;
        // super.equals checks templateName, attachmentTypeCode and docIds in
        // BaseEmailNotification. Each remaining clause treats two nulls as equal and otherwise
        // needs a non-null own value matching the other's. Arrays are compared element by element
        // in order, so {3, 7} equals a separate {3, 7} but not {7, 3}. The && chain stops at the
        // first mismatch.
        _equals = super.equals(obj) &&
            ((this.toMemberId==null && other.getToMemberId()==null) || 
             (this.toMemberId!=null &&
              java.util.Arrays.equals(this.toMemberId, other.getToMemberId()))) &&
            ((this.toEmailAddress==null && other.getToEmailAddress()==null) || 
             (this.toEmailAddress!=null &&
              java.util.Arrays.equals(this.toEmailAddress, other.getToEmailAddress()))) &&
            ((this.ccMemberId==null && other.getCcMemberId()==null) || 
             (this.ccMemberId!=null &&
              java.util.Arrays.equals(this.ccMemberId, other.getCcMemberId()))) &&
            ((this.ccEmailAddress==null && other.getCcEmailAddress()==null) || 
             (this.ccEmailAddress!=null &&
              java.util.Arrays.equals(this.ccEmailAddress, other.getCcEmailAddress()))) &&
            this.approverTemplateId == other.getApproverTemplateId() &&
            ((this.approverStatus==null && other.getApproverStatus()==null) || 
             (this.approverStatus!=null &&
              this.approverStatus.equals(other.getApproverStatus()))) &&
            this.subscriptionId == other.getSubscriptionId() &&
            ((this.approverProcess==null && other.getApproverProcess()==null) || 
             (this.approverProcess!=null &&
              this.approverProcess.equals(other.getApproverProcess()))) &&
            ((this.pendingParticipantId==null && other.getPendingParticipantId()==null) || 
             (this.pendingParticipantId!=null &&
              this.pendingParticipantId.equals(other.getPendingParticipantId()))) &&
            ((this.executorId==null && other.getExecutorId()==null) || 
             (this.executorId!=null &&
              this.executorId.equals(other.getExecutorId()))) &&
            ((this.delegateIds==null && other.getDelegateIds()==null) || 
             (this.delegateIds!=null &&
              java.util.Arrays.equals(this.delegateIds, other.getDelegateIds()))) &&
            ((this.forwardeeIds==null && other.getForwardeeIds()==null) || 
             (this.forwardeeIds!=null &&
              java.util.Arrays.equals(this.forwardeeIds, other.getForwardeeIds()))) &&
            ((this.approverComment==null && other.getApproverComment()==null) || 
             (this.approverComment!=null &&
              this.approverComment.equals(other.getApproverComment()))) &&
            ((this.actionTaken==null && other.getActionTaken()==null) || 
             (this.actionTaken!=null &&
              this.actionTaken.equals(other.getActionTaken())));
        // Cleared after the comparison so the next call starts fresh; without this, every later
        // comparison would fall into the marker branch and return true only for that same
        // argument.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Sums the base hash and the hash of each field, skipping null fields; int addition wraps
     * silently on overflow.
     */
    public synchronized int hashCode() {
        // Re-entry while a hash of this instance is being computed yields 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = super.hashCode();
        if (getToMemberId() != null) {
            _hashCode += java.util.Arrays.hashCode(getToMemberId());
        }
        if (getToEmailAddress() != null) {
            _hashCode += java.util.Arrays.hashCode(getToEmailAddress());
        }
        if (getCcMemberId() != null) {
            _hashCode += java.util.Arrays.hashCode(getCcMemberId());
        }
        if (getCcEmailAddress() != null) {
            _hashCode += java.util.Arrays.hashCode(getCcEmailAddress());
        }
        // Primitive ids are added as their own values. With approverTemplateId 4 and
        // subscriptionId 9, these two lines add 13, the same as with the values swapped.
        _hashCode += getApproverTemplateId();
        if (getApproverStatus() != null) {
            _hashCode += getApproverStatus().hashCode();
        }
        _hashCode += getSubscriptionId();
        if (getApproverProcess() != null) {
            _hashCode += getApproverProcess().hashCode();
        }
        if (getPendingParticipantId() != null) {
            _hashCode += getPendingParticipantId().hashCode();
        }
        if (getExecutorId() != null) {
            _hashCode += getExecutorId().hashCode();
        }
        if (getDelegateIds() != null) {
            _hashCode += java.util.Arrays.hashCode(getDelegateIds());
        }
        if (getForwardeeIds() != null) {
            _hashCode += java.util.Arrays.hashCode(getForwardeeIds());
        }
        if (getApproverComment() != null) {
            _hashCode += getApproverComment().hashCode();
        }
        if (getActionTaken() != null) {
            _hashCode += getActionTaken().hashCode();
        }
        // Reset so that later calls compute a real hash rather than hitting the 0 branch.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ApproverEmailNotification.class, true);

    static {
        // Names the XML complex type this bean maps to within the service namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverEmailNotification"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("toMemberId");
        // An empty namespace URI gives an unqualified child element name; the field name set just
        // above must match the Java property name behind getToMemberId and setToMemberId.
        elemField.setXmlName(new javax.xml.namespace.QName("", "toMemberId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // minOccurs 0 together with maxOccursUnbounded makes this an optional element that may
        // repeat.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("toEmailAddress");
        elemField.setXmlName(new javax.xml.namespace.QName("", "toEmailAddress"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ccMemberId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ccMemberId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ccEmailAddress");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ccEmailAddress"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("approverTemplateId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "approverTemplateId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Unlike the optional elements, this one gets no minOccurs setting, and nillable is false,
        // matching the primitive int that cannot hold null.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("approverStatus");
        elemField.setXmlName(new javax.xml.namespace.QName("", "approverStatus"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        // The String properties are optional and nillable, so a null value can be carried in XML.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("subscriptionId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "subscriptionId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("approverProcess");
        elemField.setXmlName(new javax.xml.namespace.QName("", "approverProcess"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("pendingParticipantId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "pendingParticipantId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("executorId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "executorId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("delegateIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "delegateIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("forwardeeIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "forwardeeIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("approverComment");
        elemField.setXmlName(new javax.xml.namespace.QName("", "approverComment"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("actionTaken");
        elemField.setXmlName(new javax.xml.namespace.QName("", "actionTaken"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the single static TypeDesc shared by every instance and by both serializer
        // factories.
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
        // Counterpart of getSerializer for reading XML into a bean; mechType is again not read.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
