package com.rensafen.r2w.ws.wso;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly; propOrder fixes error before activityitem in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "error",
    "activityitem"
})
@XmlRootElement(name = "approvalProgressResponse")
public class ApprovalProgressResponse {

    // required=true affects the schema only; a null error is still allowed in memory.
    @XmlElement(required = true)
    protected String error;
    @XmlElement(required = true)
    protected List<Activityitem> activityitem;
    // systemtime is written as an xs:dateTime attribute on the root element.
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemtime;

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setError(String value) {
        this.error = value;
    }

    /**
     * Gets the value of the activityitem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the activityitem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActivityitem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Activityitem }
     * 
     * 
     */
    public List<Activityitem> getActivityitem() {
        // The list is created on first access so callers can add to it straight away; JAXB fills
        // this same list when reading.
        if (activityitem == null) {
            activityitem = new ArrayList<Activityitem>();
        }
        return this.activityitem;
    }

    /**
     * Gets the value of the systemtime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSystemtime() {
        return systemtime;
    }

    /**
     * Sets the value of the systemtime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemtime(XMLGregorianCalendar value) {
        this.systemtime = value;
    }


    // Each activity item is an element whose values are all attributes; any unset attribute is
    // null and is left out of the output.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Activityitem {

        @XmlAttribute
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar modificationdate;
        @XmlAttribute
        protected String folderpath;
        @XmlAttribute
        protected Integer fid;
        @XmlAttribute
        protected Integer vid;
        @XmlAttribute
        protected Integer pid;
        @XmlAttribute
        protected String comments;
        @XmlAttribute
        protected String status;
        @XmlAttribute
        protected Integer memberid;
        @XmlAttribute
        protected Integer appruleid;
        @XmlAttribute
        protected Integer itemid;
        @XmlAttribute
        protected String membername;
        /**
         * The accessors are named getJobId and setJobId, but with field access the attribute still
         * takes its name from the field, jobid.
         */
        @XmlAttribute
        protected String jobid;

        /**
         * Gets the value of the modificationdate property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getModificationdate() {
            return modificationdate;
        }

        /**
         * Sets the value of the modificationdate property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setModificationdate(XMLGregorianCalendar value) {
            this.modificationdate = value;
        }

        /**
         * Gets the value of the folderpath property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFolderpath() {
            return folderpath;
        }

        /**
         * Sets the value of the folderpath property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFolderpath(String value) {
            this.folderpath = value;
        }

        /**
         * Gets the value of the fid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getFid() {
            return fid;
        }

        /**
         * Sets the value of the fid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setFid(Integer value) {
            this.fid = value;
        }

        /**
         * Gets the value of the vid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVid() {
            return vid;
        }

        /**
         * Sets the value of the vid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVid(Integer value) {
            this.vid = value;
        }

        /**
         * Gets the value of the pid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getPid() {
            return pid;
        }

        /**
         * Sets the value of the pid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setPid(Integer value) {
            this.pid = value;
        }

        /**
         * Gets the value of the comments property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getComments() {
            return comments;
        }

        /**
         * Sets the value of the comments property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setComments(String value) {
            this.comments = value;
        }

        /**
         * Gets the value of the status property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getStatus() {
            return status;
        }

        /**
         * Sets the value of the status property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setStatus(String value) {
            this.status = value;
        }

        /**
         * Gets the value of the memberid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getMemberid() {
            return memberid;
        }

        /**
         * Sets the value of the memberid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setMemberid(Integer value) {
            this.memberid = value;
        }

        /**
         * Gets the value of the appruleid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getAppruleid() {
            return appruleid;
        }

        /**
         * Sets the value of the appruleid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setAppruleid(Integer value) {
            this.appruleid = value;
        }

        /**
         * Gets the value of the itemid property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getItemid() {
            return itemid;
        }

        /**
         * Sets the value of the itemid property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setItemid(Integer value) {
            this.itemid = value;
        }

        /**
         * Gets the value of the membername property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getMembername() {
            return membername;
        }

        /**
         * Sets the value of the membername property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setMembername(String value) {
            this.membername = value;
        }

        /**
         * Gets the value of the jobid property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getJobId() {
            return jobid;
        }

        /**
         * Sets the value of the jobid property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setJobId(String value) {
            this.jobid = value;
        }
    }
}
