package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class LotteryClassBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lotteryDate;

    public String getLotteryDate() {
        return lotteryDate;
    }

    public void setLotteryDate(String lotteryDate) {
        this.lotteryDate = lotteryDate;
    }
}
