package com.lorbemex.huilife.activities.merchant;

import android.content.Context;

import com.lorbemex.huilife.adapter.PreferentialAdapter;
import com.lorbemex.huilife.bean.CouponTicket;

import java.util.List;

/**
 * 品牌的优惠券列表 (PreferentialAdapter 的行), 建表时给出优惠券.
 */
class CouponTicketItemAdapter extends PreferentialAdapter {

    CouponTicketItemAdapter(Context context, List<CouponTicket> couponTickets) {
        super(context);
        setList(couponTickets);
    }

    /** 点中的优惠券 (品牌页按它处理点击) */
    @Override
    public Object getItem(int position) {
        return couponTickets.get(position);
    }
}
