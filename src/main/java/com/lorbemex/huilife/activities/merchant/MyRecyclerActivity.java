package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.MyCashTicket;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 转让券: 展示券详情页以 "myTicket" 交来的券与它的余量.
 */
@ContentView(R.layout.activity_my_recycler)
public class MyRecyclerActivity extends BaseActivity {

    @ViewInject(R.id.tv_ticket_des)
    private TextView tv_ticket_des;
    // 余量, 如 3/10
    @ViewInject(R.id.num)
    private TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("", "转让");
        MyCashTicket myCashTicket = (MyCashTicket) getIntent().getSerializableExtra("myTicket");
        tv_ticket_des.setText(myCashTicket.getDescription());
        num.setText(myCashTicket.getNowCount() + "/" + myCashTicket.getTotalCount());
    }
}
