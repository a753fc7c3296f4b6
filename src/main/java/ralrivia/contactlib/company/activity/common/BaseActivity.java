/*
 * Base screen that fixes one setup order for subclasses: theme, intent extras, layout, then views;
 * its click handler closes the screen when the action bar's left view is pressed.
 */
package ralrivia.contactlib.company.activity.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.ContactBaseActivity;

/**
 * activity 基类
 */
public abstract class BaseActivity extends ContactBaseActivity implements View.OnClickListener {
    protected static final String INTENT = "data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout takes this theme.
        setTheme(R.style.pe_sdk_SampleTheme_Light_NoTitleBar);
        // Runs before the layout and initView, so views can be set up from the extras already
        // read.
        getIntentData();
        setContentView(this.setLayoutId());
        initView();
    }


    protected abstract void getIntentData();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 设置view的Id
     *
     * @return 布局id
     */
    protected abstract int setLayoutId();

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.actionbar_left_view:
                finish();
                break;
        }
    }

}
