/*
 * Serializable holder for a list of HomeIconBean entries and a list of strings, whose getters and
 * setters store and return the references exactly as given.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import com.valvalio.ech.woxin.model.HomeIconBean;

import java.io.Serializable;
import java.util.List;

public class FanMenuItem implements Serializable
{
    private List<HomeIconBean> iconList;
    private List<String> petGuideList;

    public List<HomeIconBean> getIconList()
    {
        return iconList;
    }

    public void setIconList(List<HomeIconBean> iconList)
    {
        this.iconList = iconList;
    }

    public List<String> getPetGuideList()
    {
        return petGuideList;
    }

    public void setPetGuideList(List<String> petGuideList)
    {
        this.petGuideList = petGuideList;
    }
}
