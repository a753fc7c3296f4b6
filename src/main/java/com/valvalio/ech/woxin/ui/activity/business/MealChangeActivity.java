/*
 * Shows the child businesses of one parent business in a grid, plus the user's current plan
 * fetched from the server. onCreate reads the intent into tmpBis and schemeKey, builds the views,
 * then loads the child list and, if the user is logged in, requests the current plan.
 * MyComboResolver posts the reply to mHandler, which switches between the plan and no-plan layouts
 * and keeps the result in myBisEntity for the detail dialog. Grid taps and a matching scheme key
 * both open a business through goToBis4GList, and dealLoginResult repeats the plan request and the
 * scheme jump after a login.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.MyBisEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.FourMealAdapter;
import com.valvalio.ech.woxin.ui.parse.MyComboResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BisDealUtil;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 4G套餐列表页
 *
 * @className: MealChangeActivity
 */

public class MealChangeActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,
        View.OnClickListener {
    private static final String TAG = "MealChangeActivity";
    private TitleWidget titleWidget;
    private GridView fourMealGv;
    private List<Bis> bisList = new ArrayList<Bis>();
    private FourMealAdapter fourMealAdapter;
    private Bis tmpBis;
    private String schemeKey;
    private LinearLayout noMealLayout;
    private LinearLayout myMealLayout;
    private Button mealDetailBtn;
    private Dialog mealDetailDialog;
    private ImageView mealIv;
    private TextView mealNameTv;
    private ImageView closeBtn;
    private TextView mealDetailTv;

    private MyBisEntity myBisEntity;

    private TextView myMealNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the flag is already in place while the base class's
        // own creation code executes.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_meal);
        // The order matters: initData reads tmpBis, which this call sets, and it calls
        // fourMealAdapter, which initView creates.
        initGetIntentValue();
        initView();
        initData();
        // The jump runs here only for a user who is already logged in; otherwise dealLoginResult
        // tries it after a successful login.
        if (MainApplication.getIns().isLogin()) {
            if (!TextUtils.isEmpty(schemeKey)) {
                jumpSonBis();
            }
        }

    }

    /**
     * Opens the first child whose bid, as text, equals schemeKey. For example, schemeKey "123"
     * matches bid 123. With no match, nothing happens.
     */
    private void jumpSonBis() {
        if (bisList != null) {
            for (Bis bis : bisList) {
                if (String.valueOf(bis.getBid()).equals(schemeKey)) {
                    goToBis4GList(bis);
                    return;
                }
            }
        }
    }

    /**
     * 取传输过来的 Intent 中的值
     */
    protected void initGetIntentValue() {

        if (getIntent() != null) {

            tmpBis = (Bis) getIntent().getSerializableExtra("Bis4GTC");
            if (tmpBis == null) {
                String bid = getIntent().getStringExtra("bid");
                if (!TextUtils.isEmpty(bid)) {
                    try {
                        int bisId = Integer.parseInt(bid);
                        tmpBis = TodoBusiness.getIns().getBis(Integer.valueOf(bisId));
                    } catch (NumberFormatException e) {
                        // A non-numeric bid leaves tmpBis null, so initData loads nothing and the
                        // grid stays empty.
                        e.printStackTrace();
                    }
                }

            }
            schemeKey = getIntent().getStringExtra("scheme_key");
            // Only keys containing "B" survive, with the first character dropped. "B123/x" becomes
            // "123", "B123" becomes "123", and "123" becomes null, which turns off jumpSonBis.
            if (!TextUtils.isEmpty(schemeKey)) {
                if (schemeKey.contains("B") && schemeKey.contains("/")) {
                    schemeKey = schemeKey.substring(1, schemeKey.indexOf("/"));
                } else if (schemeKey.contains("B") && !schemeKey.contains("/")) {
                    schemeKey = schemeKey.substring(1);
                } else {
                    schemeKey = null;
                }
            }
        }
    }

    @Override
    protected void dealLoginResult(UserBean user) {
        super.dealLoginResult(user);
        // A null user means the login did not succeed, and the screen is left unchanged.
        if (user != null) {

            sendMyBisReq();
            jumpSonBis();
        }
    }

    protected void initView() {

        noMealLayout = (LinearLayout) findViewById(R.id.no_meal_layout);
        myMealLayout = (LinearLayout) findViewById(R.id.meal_layout);
        titleWidget = (TitleWidget) findViewById(R.id.four_meal_tw);
        fourMealGv = (GridView) findViewById(R.id.four_meal_gv);
        mealDetailBtn = (Button) findViewById(R.id.my_meal_detail);
        myMealNameTv = (TextView) findViewById(R.id.my_meal_name_tv);

        titleWidget.setTitle("4G套餐");
        titleWidget.setTitleButtonEvents(this);
        mealDetailBtn.setOnClickListener(this);

        fourMealAdapter = new FourMealAdapter(this);

        fourMealGv.setAdapter(fourMealAdapter);
        fourMealGv.setOnItemClickListener(new MyGridItemClickListener());
    }

    protected void initData() {
        if (tmpBis != null) {
            // The adapter and MyGridItemClickListener share this list, so a grid position indexes
            // the same entry in both.
            bisList = TodoBusiness.getIns().getSubBisList(tmpBis.getBid());
            fourMealAdapter.setDataSource(bisList);
        }
        if (MainApplication.getIns().isLogin()) {
            sendMyBisReq();
        }
    }

    private void sendMyBisReq() {
        if (HttpUtils.isNetOK()) {
            // A single dynamic request asking the comboFlow endpoint for getMyCombo. It is sent as
            // the form field jsonParam, and the reply is parsed by MyComboResolver, which reports
            // back through mHandler.
            String param="[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"getMyCombo\",\"busiNum\":\"WDTC\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
            StringBuilder bld = new StringBuilder();
            bld.append("jsonParam=").append(param);
            HttpRequestClient.postMyServer(this,bld.toString(), new MyComboResolver(mHandler, this));

        }
    }

    /**
     * Created during construction on the UI thread, so it handles resolver results on that thread.
     * A timeout and a network error show the same tip, and other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Object obj = msg.obj;

            if (what == HttpJsonResolver.NET_TIME_OUT) {
                tip("系统繁忙请稍候再试。");
            } else if (what == HttpJsonResolver.NET_ERR) {
                tip("系统繁忙请稍候再试。");
            } else if (what == MyComboResolver.MY_MOBI_CODE) {
                // A null result means the user has no plan, so the no-plan layout is shown
                // instead.
                if (obj != null) {

                    myMealLayout.setVisibility(View.VISIBLE);
                    noMealLayout.setVisibility(View.GONE);
                    // Kept for the detail button. If the plan name is empty, the text view keeps
                    // whatever it showed before.
                    myBisEntity = (MyBisEntity) obj;
                    String busiName = myBisEntity.getProdprcName();
                    if (!TextUtils.isEmpty(busiName)) {
                        myMealNameTv.setText(busiName);
                    }
                } else {
                    myMealLayout.setVisibility(View.GONE);
                    noMealLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void doTitleBtnEvent(View btn) {
        if (btn.getId() == R.id.title_btn_back) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_meal_detail:
                // Until a plan result has arrived, the button does nothing.
                if (myBisEntity != null) {
                    showMealDetailDialog(myBisEntity);
                }
                break;
            default:
                break;
        }

    }

    private void showMealDetailDialog(MyBisEntity myBisEntity) {

        // The dialog is built once and reused. Its views are looked up again and the close
        // listener is reattached on every call.
        if (mealDetailDialog == null) {
            mealDetailDialog = DialogUtil.initializeDialog(this, R.layout.meal_detail_dialog);
        }
        mealIv = (ImageView) mealDetailDialog.findViewById(R.id.bis_dialog_iv);
        mealNameTv = (TextView) mealDetailDialog.findViewById(R.id.bis_name_dialog_tv);
        closeBtn = (ImageView) mealDetailDialog.findViewById(R.id.dialog_close_iv);
        mealDetailTv = (TextView) mealDetailDialog.findViewById(R.id.dialog_meal_detail_tv);

        if (myBisEntity != null) {
            String busiName = myBisEntity.getProdprcName();
            if (!TextUtils.isEmpty(busiName)) {
                mealNameTv.setText(busiName);
            }

            String detail = myBisEntity.getOfferDesc().trim();
            // An empty or blank description is replaced by a fixed fallback text.
            if (TextUtils.isEmpty(detail)) {
                mealDetailTv.setText("详情请咨询10086");
            } else {
                mealDetailTv.setText(detail);
            }
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss(mealDetailDialog);
                }
            });

        }
        // Showing is skipped once the activity is finishing. Any exception from show is logged,
        // not thrown, so the screen keeps running.
        try {
            if (!isFinishing()) {
                mealDetailDialog.show();
            }
        } catch (Exception e) {
            MyLog.d(TAG, e.toString());
        }

    }

    /**
     * Both entry points, grid taps and scheme-key jumps, pass through here, and BisDealUtil
     * decides where the chosen business leads.
     */
    public void goToBis4GList(Bis bis4g) {
        BisDealUtil.dealBis(bis4g, this);
    }

    /**
     * Grid点击事件监听
     *
     */
    private class MyGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The empty-list guard covers a screen opened without a resolvable parent business.
            if (bisList != null && !bisList.isEmpty()) {
                Bis bis4g = bisList.get(position);
                goToBis4GList(bis4g);
            }

        }

    }
}
