package com.lorbemex.huilife.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.util.Constants;
import com.lorbemex.huilife.util.DateUtil;
import com.lorbemex.huilife.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 评价商品: 订单 (orderItem) 的商品名称作副标题, 打分与评价内容交给后台的点评接口, 成功后关闭.
 */
@ContentView(R.layout.activity_comment)
public class EvaluateGoodActivity extends BaseActivity {

    @ViewInject(R.id.et_commnet_edit)
    private EditText et_commnet_edit;
    @ViewInject(R.id.rb_comment_star)
    private RatingBar rb_comment_star;

    private OrderItem orderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderItem = (OrderItem) getIntent().getSerializableExtra("orderItem");
        initTitle("评价商品", orderItem.getGoodsName());
    }

    @OnClick({R.id.tv_comment_submit})
    public void click(View v) {
        String commentStr = et_commnet_edit.getText().toString();
        if (commentStr.equals("")) {
            ToastUtil.showLongToast("评论内容不能为空");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("transId", orderItem.getTransId());
            params.put("score", (int) rb_comment_star.getRating());
            params.put("comment", commentStr);
            params.put("time", DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            CoreHttpClient.posts(Constants.SP_ACTION.COMMENT_CREAT, params.toString(), this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSuccess(String jsonStr) {
        ToastUtil.showLongToast("评论成功");
        finish();
    }

    @Override
    public void requestFailed(String message) {
        ToastUtil.showLongToast(message);
    }
}
