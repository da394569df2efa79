package com.rensafen.r2w.scheduler.dbo;

import java.util.Date;

/**
 * Scheduled Job DB Object container
 *
 */
public class ScheduledJobsDBO
{
    /** 
     * Primary Key 
     */
    private int id;

    /** 
     * Name of job
     */
    private String jobName;

    /** 
     * Job Definition Name 
     */
    private String jobDefinitionName;

    /** 
     * Id of creating resource 
     */
    private int creatorId;

    /** 
     * Type of job 
     */
    private String jobType;

    /** 
     * Date job was created 
     */
    private Date createTime;

    /**
     *  
     * @return the name of the job
     */
    public String getJobName()
    {
        // Plain holder for one scheduled-job row. Every field starts as null or 0 until it is set,
        // and createTime is kept as the same Date reference, not copied.
        return jobName;
    }

    /**
     *  
     * @return the creatorId
     */
    public int getCreatorId()
    {
        return creatorId;
    }

    /**
     *  
     * @return type of job
     */
    public String getJobType()
    {
        return jobType;
    }

    /**
     *  
     * @param jobName name of job
     */
    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    /**
     *  
     * @param creatorId the Id of the resource that created the job
     */
    public void setCreatorId(int creatorId)
    {
        this.creatorId = creatorId;
    }

    /**
     *  
     * @param jobType The type of job
     */
    public void setJobType(String jobType)
    {
        this.jobType = jobType;
    }

    /**
     * @return the id
     */
    public int getId()
    {
        // id is the primary key. It is 0 until it is set, so 0 means no id has been assigned yet.
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return the jobDefinitionName
     */
    public String getJobDefinitionName()
    {
        return jobDefinitionName;
    }

    /**
     * @return the createTime
     */
    public Date getCreateTime()
    {
        // Callers receive the stored Date instance itself, so changing it changes this object too.
        return createTime;
    }

    /**
     * @param jobDefinitionName the jobDefinitionName to set
     */
    public void setJobDefinitionName(String jobDefinitionName)
    {
        this.jobDefinitionName = jobDefinitionName;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

}
