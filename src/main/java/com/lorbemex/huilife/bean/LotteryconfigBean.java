package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class LotteryconfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lotteryClassList;
    private String lotteryName;
    private String lotteryRuleId;
    private String rule_title;
    private String scoreAwardList;

    public String getLotteryClassList() {
        return lotteryClassList;
    }

    public void setLotteryClassList(String lotteryClassList) {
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

    public String getScoreAwardList() {
        return scoreAwardList;
    }

    public void setScoreAwardList(String scoreAwardList) {
        this.scoreAwardList = scoreAwardList;
    }
}
