package com.valvalio.ech.woxin.model.find;

import java.io.Serializable;
import java.util.List;

public class FindResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FindFloorBean> findList;
    private String score;

    public List<FindFloorBean> getFindList() {
        return findList;
    }

    public void setFindList(List<FindFloorBean> findList) {
        this.findList = findList;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
