/*
 * Serializable container that pairs an entity id with its list of AdsImg entries; the list is
 * stored and returned by reference.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

public class AdsInfo implements Serializable{

    private static final long serialVersionUID = 1L;


    private String idEntity;

    /**
     * Null until setAdsImgs is called.
     */
    private List<AdsImg> adsImgs;

    static {
        fixHelper.fixfunc(new int[]{1057, 1058, 1059, 1060, 1061});
    }

    public List<AdsImg> getAdsImgs() {
        return adsImgs;
    }

    public void setAdsImgs(List<AdsImg> adsImgs) {
        this.adsImgs = adsImgs;
    }

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

}
