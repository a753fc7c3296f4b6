/*
 * Holds one activity image record: a numeric link to its activity plus a string identifier,
 * creation time, relative path and state, each with plain accessors.
 */
package com.valvalio.ech.woxin.model.preferential;

import java.io.Serializable;

public class ActivityImageBean implements Serializable
{

    /**
     * An int, unlike the other fields, so an unset value reads as 0 rather than null, and 0 cannot
     * be told apart from a real key of 0.
     */
    private int fActivityPkid;
    private String fCreateTime;
    private String fPkid;
    private String fRelativePath;
    private String fState;

    public int getfActivityPkid()
    {
        return fActivityPkid;
    }

    public void setfActivityPkid(int fActivityPkid)
    {
        this.fActivityPkid = fActivityPkid;
    }

    public String getfCreateTime()
    {
        return fCreateTime;
    }

    public void setfCreateTime(String fCreateTime)
    {
        this.fCreateTime = fCreateTime;
    }

    public String getfPkid()
    {
        return fPkid;
    }

    public void setfPkid(String fPkid)
    {
        this.fPkid = fPkid;
    }

    public String getfRelativePath()
    {
        return fRelativePath;
    }

    public void setfRelativePath(String fRelativePath)
    {
        this.fRelativePath = fRelativePath;
    }

    public String getfState()
    {
        return fState;
    }

    public void setfState(String fState)
    {
        this.fState = fState;
    }
}
