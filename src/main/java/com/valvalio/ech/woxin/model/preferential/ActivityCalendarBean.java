/*
 * Holds one activity-calendar entry as ten string properties with plain getters and setters and no
 * logic, all null until set. Its field names match ten of the message-center record's, but the two
 * classes share no type, so values must be copied field by field to move between them.
 */
package com.valvalio.ech.woxin.model.preferential;

import java.io.Serializable;

public class ActivityCalendarBean implements Serializable
{

    private String f_content;
    private String f_end_time;
    private String f_name;
    private String f_platform;
    /**
     * As in the message-center record, sort order and the start and end times are strings, so
     * numeric or chronological comparison requires parsing them first.
     */
    private String f_sort;
    private String f_start_time;
    private String f_state;
    private String f_type;
    private String f_url;
    private String f_version;

    public String getF_content()
    {
        return f_content;
    }

    public void setF_content(String f_content)
    {
        this.f_content = f_content;
    }

    public String getF_end_time()
    {
        return f_end_time;
    }

    public void setF_end_time(String f_end_time)
    {
        this.f_end_time = f_end_time;
    }

    public String getF_name()
    {
        return f_name;
    }

    public void setF_name(String f_name)
    {
        this.f_name = f_name;
    }

    public String getF_platform()
    {
        return f_platform;
    }

    public void setF_platform(String f_platform)
    {
        this.f_platform = f_platform;
    }

    public String getF_sort()
    {
        return f_sort;
    }

    public void setF_sort(String f_sort)
    {
        this.f_sort = f_sort;
    }

    public String getF_start_time()
    {
        return f_start_time;
    }

    public void setF_start_time(String f_start_time)
    {
        this.f_start_time = f_start_time;
    }

    public String getF_state()
    {
        return f_state;
    }

    public void setF_state(String f_state)
    {
        this.f_state = f_state;
    }

    public String getF_type()
    {
        return f_type;
    }

    public void setF_type(String f_type)
    {
        this.f_type = f_type;
    }

    public String getF_version()
    {
        return f_version;
    }

    public void setF_version(String f_version)
    {
        this.f_version = f_version;
    }

    public String getF_url()
    {
        return f_url;
    }

    public void setF_url(String f_url)
    {
        this.f_url = f_url;
    }
}
