/*
 * Lets the user write a review for a store passed in as a serialized StoreItem. Tapping submit
 * checks the text, builds a JSON body with the store id, whole-star score, comment and current
 * timestamp, and posts it through CoreHttpClient. The outcome comes back through the base-class
 * callbacks overridden at the end: on success a toast is shown and the screen closes, and on
 * failure the server's text is shown and the screen stays open.
 */
package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.util.Constants;
import com.lorbemex.huilife.util.DateUtil;
import com.lorbemex.huilife.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 写点评
 *
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.tv_comment_submit)
    private TextView tv_comment_submit;
    @ViewInject(R.id.et_commnet_edit)
    private EditText et_commnet_edit;
    @ViewInject(R.id.rb_comment_star)
    private RatingBar rb_comment_star;

    private StoreItem storeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitle("", "写点评");
        findViewById(R.id.tv_smalltitle).setVisibility(View.VISIBLE);
        // storeInfo is read here and dereferenced only when the review is submitted, so the caller
        // must supply the "storeInfo" extra.
        storeInfo = (StoreItem) getIntent().getSerializableExtra("storeInfo");
    }

    @OnClick({R.id.tv_comment_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_submit:
                String commentStr = et_commnet_edit.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces passes the
                // check and is sent.
                if (commentStr.equals("")) {
                    ToastUtil.showLongToast("评论内容不能为空");
                } else {
                    // The cast drops the fraction, so a rating of 3.5 stars is sent as 3.
                    int score = (int) rb_comment_star.getRating();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("merchId", storeInfo.getId());
                        params.put("score", score);
                        params.put("comment", commentStr);
                        params.put("time", DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                        // The request code 998 tags this post; its result is delivered to
                        // requesConmentCreatSuccess or requestConmentCreatFailed below.
                        CoreHttpClient.posts(Constants.SP_ACTION.COMMENT_CREAT, params.toString(), this, 998);
                    } catch (Exception e) {
                        // A JSON or posting error is only printed, and the user gets no toast.
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void requesConmentCreatSuccess(String result) {
        super.requesConmentCreatSuccess(result);
        ToastUtil.showLongToast("评论成功");
        CommentActivity.this.finish();

    }

    @Override
    public void requestConmentCreatFailed(String result) {
        ToastUtil.showLongToast(result);
        super.requestConmentCreatFailed(result);
    }
}
