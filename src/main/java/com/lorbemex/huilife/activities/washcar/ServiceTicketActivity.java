package com.lorbemex.huilife.activities.washcar;

import android.os.Bundle;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 服务单界面: 扣卡完成后显示洗车服务单的名称 (由 model 传入).
 */
@ContentView(R.layout.activity_service_ticket)
public class ServiceTicketActivity extends BaseActivity {

    @ViewInject(R.id.tv_service_name)
    private TextView tv_service_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("服务单", "");
        tv_service_name.setText((String) getIntent().getSerializableExtra("model"));
    }
}
