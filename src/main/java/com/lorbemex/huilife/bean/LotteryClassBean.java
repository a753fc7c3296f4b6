package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class LotteryClassBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lotteryDate;
    private String lotteryNper;
    private String lotteryScore;

    public String getLotteryDate() {
        return lotteryDate;
    }

    public void setLotteryDate(String lotteryDate) {
        this.lotteryDate = lotteryDate;
    }

    public String getLotteryNper() {
        return lotteryNper;
    }

    public void setLotteryNper(String lotteryNper) {
        this.lotteryNper = lotteryNper;
    }

    public String getLotteryScore() {
        return lotteryScore;
    }

    public void setLotteryScore(String lotteryScore) {
        this.lotteryScore = lotteryScore;
    }
}
