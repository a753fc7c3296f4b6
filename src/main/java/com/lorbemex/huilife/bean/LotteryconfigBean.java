package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LotteryconfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<LotteryClassBean> lotteryClassList;
    private String lotteryName;
    private String lotteryRuleId;
    private String rule_title;
    private HashMap<Integer, List<ScoreAwardBean>> scoreAwardList;

    public List<LotteryClassBean> getLotteryClassList() {
        return lotteryClassList;
    }

    public void setLotteryClassList(List<LotteryClassBean> lotteryClassList) {
        this.lotteryClassList = lotteryClassList;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryRuleId() {
        return lotteryRuleId;
    }

    public void setLotteryRuleId(String lotteryRuleId) {
        this.lotteryRuleId = lotteryRuleId;
    }

    public String getRule_title() {
        return rule_title;
    }

    public void setRule_title(String rule_title) {
        this.rule_title = rule_title;
    }

    public HashMap<Integer, List<ScoreAwardBean>> getScoreAwardList() {
        return scoreAwardList;
    }

    public void setScoreAwardList(HashMap<Integer, List<ScoreAwardBean>> scoreAwardList) {
        this.scoreAwardList = scoreAwardList;
    }
}
