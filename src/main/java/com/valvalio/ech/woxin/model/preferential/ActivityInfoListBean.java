/*
 * Groups one activity type (its id, name, image and state) with the list of activity entries that
 * belong to it; the class only stores these values and does no filtering or ordering.
 */
package com.valvalio.ech.woxin.model.preferential;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoListBean implements Serializable
{

    private String activityTypeID;
    private String activityTypeName;
    private String activityTypeImage;
    private String activityTypeState;

    /**
     * The getter returns this same list object, not a copy, so changes a caller makes to it show
     * in this bean. It stays null, not empty, until set, so callers that iterate it must check for
     * null.
     */
    private List<PreferentialActivityInfoBeanBean> preferentialActivityInfoBean;

    public String getActivityTypeID()
    {
        return activityTypeID;
    }

    public void setActivityTypeID(String activityTypeID)
    {
        this.activityTypeID = activityTypeID;
    }

    public String getActivityTypeName()
    {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName)
    {
        this.activityTypeName = activityTypeName;
    }

    public String getActivityTypeState()
    {
        return activityTypeState;
    }

    public void setActivityTypeState(String activityTypeState)
    {
        this.activityTypeState = activityTypeState;
    }

    public List<PreferentialActivityInfoBeanBean> getPreferentialActivityInfoBean()
    {
        return preferentialActivityInfoBean;
    }

    public void setPreferentialActivityInfoBean(List<PreferentialActivityInfoBeanBean> preferentialActivityInfoBean)
    {
        this.preferentialActivityInfoBean = preferentialActivityInfoBean;
    }

    public String getActivityTypeImage()
    {
        return activityTypeImage;
    }

    public void setActivityTypeImage(String activityTypeImage)
    {
        this.activityTypeImage = activityTypeImage;
    }

}
