package com.lorbemex.huilife.net;

import com.lorbemex.huilife.util.StringUtil;

/**
 * 缴费单: 订单号与账单信息.
 */
public class PaymentService {

    /** 当前账单的说明 (由缴费流程给出, 未给出时为 null) */
    private String billInfo;

    public String getOrderNum() {
        return StringUtil.getOrderNum();
    }

    public String getBillInfo() {
        return billInfo;
    }
}
