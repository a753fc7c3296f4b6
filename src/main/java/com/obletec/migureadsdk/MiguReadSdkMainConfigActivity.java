/*
 * Start screen that lets the user pick the server environment (0 online, 1 sandbox, 2 SIT) before
 * opening MiguReadSdkMainActivity. It copies token, channel, extra JSON and login type from its
 * own intent and forwards them under the same keys. Each of the three buttons stores its
 * environment type in MgReadSdkPreference, opens the main activity and then finishes itself. If a
 * different type was stored before, the button first shows a toast saying cache must be cleared in
 * settings to switch environments.
 */
package com.obletec.migureadsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.MgMainTabItem;
import com.obletec.migureadsdk.view.FastFragmentTabHost;
import com.obletec.sdk.web.WebBaseActivity;

import java.util.ArrayList;

public class MiguReadSdkMainConfigActivity
extends WebBaseActivity
{
    public static final String TAG = "MiguReadSdkMainActivity";

    private View mTitleBar;

    private ArrayList<MgMainTabItem> mTabs = new ArrayList<MgMainTabItem>(4);

    private FastFragmentTabHost mTabHost;

    private ImageView mCloseSdk;
    private ImageView mSearchSdk;

    private Button mFormalStart;
    private Button mShaXiangStart;
    private Button mSitStart;

    /**
     * Read once in onCreate and forwarded unchanged to the main activity.
     */
    private String  token;
    private String  channel;
    private String  extraParamJsonStr;
    private int     loginType;

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_activity_migu_read_sdk_main_config);

        token = getIntent().getStringExtra("token");
        channel = getIntent().getStringExtra("channel");
        extraParamJsonStr = getIntent().getStringExtra("extraParamJsonStr");
        // Defaults to 1 when absent, the same default the main activity uses.
        loginType = getIntent().getIntExtra("loginType", 1);

        initView();
    }

    /**
     * The token is masked in the log the same way as in MgReadSDK. Unlike there, extraParamJsonStr
     * is logged as is and may be null if the extra was never set.
     */
    public void startMiguRealMainActivity()
    {
        Log.i(TAG,"real page >> tk="+(token==null?"null":"***")+",loginType="+loginType+",extraparams="
                +extraParamJsonStr);
        Intent intent = new Intent();
        intent.setClass(this,MiguReadSdkMainActivity.class);
        intent.putExtra("channel",channel);
        intent.putExtra("token",token);
        intent.putExtra("loginType",loginType);
        intent.putExtra("extraParamJsonStr",extraParamJsonStr);
        startActivity(intent);
    }

    // 服务器类型：0 线上，1 沙箱，2 SIT
    private void initView()
    {
        mFormalStart = (Button) findViewById(R.id.mg_read_sdk_formal_start);
        mShaXiangStart = (Button) findViewById(R.id.mg_read_sdk_shaxiang_start);
        mSitStart = (Button) findViewById(R.id.mg_read_sdk_sit_start);

        mFormalStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A toast appears only when the stored type is 1 or 2; any other stored value
                // shows nothing. The choice is saved regardless. For example, stored 1 shows the
                // sandbox message, then 0 is written and the main screen opens anyway.
                if(MgReadSdkPreference.getMgServerType() != 0){
                    if(MgReadSdkPreference.getMgServerType() == 1){
                        ToastUtil.showMessage("你上次选择的是沙箱环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }else if(MgReadSdkPreference.getMgServerType() == 2){
                        ToastUtil.showMessage("你上次选择的是SIT环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                MgReadSdkPreference.setMgServerType(0);
                startMiguRealMainActivity();
                // Finishing removes this chooser from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
            }
        });
        mShaXiangStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same pattern for sandbox (1): a warning appears only if the stored type was 0 or
                // 2, then 1 is saved.
                if(MgReadSdkPreference.getMgServerType() != 1){
                    if(MgReadSdkPreference.getMgServerType() == 0){
                        ToastUtil.showMessage("你上次选择的是线上环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }else if(MgReadSdkPreference.getMgServerType() == 2){
                        ToastUtil.showMessage("你上次选择的是SIT环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                MgReadSdkPreference.setMgServerType(1);
                startMiguRealMainActivity();
                finish();
            }
        });
        mSitStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same pattern for SIT (2): a warning appears only if the stored type was 0 or 1,
                // then 2 is saved.
                if(MgReadSdkPreference.getMgServerType() != 2){
                    if(MgReadSdkPreference.getMgServerType() == 0){
                        ToastUtil.showMessage("你上次选择的是线上环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }else if(MgReadSdkPreference.getMgServerType() == 1){
                        ToastUtil.showMessage("你上次选择的是沙箱环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                MgReadSdkPreference.setMgServerType(2);
                startMiguRealMainActivity();
                finish();
            }
        });
    }
}
