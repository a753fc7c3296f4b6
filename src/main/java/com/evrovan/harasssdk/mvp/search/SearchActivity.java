package com.evrovan.harasssdk.mvp.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.dao.PhoneInfo;
import com.evrovan.harasssdk.util.PhoneInfoDbUtils;

import java.util.List;

/**
 * 号码查询：在本地黑白名单中查找号码（Type "1" 黑名单，"2" 白名单）
 */
public class SearchActivity extends MBaseActivity {
    private EditText searchEdit;
    private TextView searchResult;

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_harass_search;
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.search_number_et);
        searchResult = (TextView) findViewById(R.id.search_result_tv);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(R.string.search_title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            finish();
        } else if (id == R.id.search_btn) {
            search(searchEdit.getText().toString().trim());
        }
    }

    private void search(String number) {
        List<PhoneInfo> infos = new PhoneInfoDbUtils(this).GetPhoneInfoByNumber(number);
        if (infos.isEmpty()) {
            searchResult.setText(R.string.search_result_none);
        } else if ("1".equals(infos.get(0).getType())) {
            searchResult.setText(R.string.search_result_black);
        } else {
            searchResult.setText(R.string.search_result_white);
        }
    }
}
