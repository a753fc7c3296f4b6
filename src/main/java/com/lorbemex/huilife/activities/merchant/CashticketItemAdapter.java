package com.lorbemex.huilife.activities.merchant;

import android.content.Context;

import com.lorbemex.huilife.adapter.VouchersAdapter;
import com.lorbemex.huilife.bean.Cashticket;

import java.util.List;

/**
 * 品牌的代金券列表 (VouchersAdapter 的行), 建表时给出代金券.
 */
class CashticketItemAdapter extends VouchersAdapter {

    CashticketItemAdapter(Context context, List<Cashticket> cashtickets) {
        super(context);
        setList(cashtickets);
    }
}
