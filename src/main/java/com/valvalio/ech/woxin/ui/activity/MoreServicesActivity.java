/*
 * Shows a grid of menu items taken from the local menu service and turns each tap into a login
 * step, an SMS check, an external view intent or a page jump, depending on the item's id or name.
 * onCreate sets up the scale animation, then the views, then the data: the adapter and click
 * listener attach to the grid found in initView. A tap records the item in currentItem, sends an
 * analytics event, animates its icon and picks a branch. Login and SMS results return through the
 * dealLoginResult and dealSmsResult overrides, which use the request codes and currentItem to
 * carry on the interrupted flow.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.db.services.ChildrenMenuService;
import com.valvalio.ech.woxin.logic.Email139Logic;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ScaleAnimLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeBis;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多 (宫格 更多资费 之后的页面)
 */
public class MoreServicesActivity extends BaseActivity {
    private TitleWidget titleWidget;
    private GridView moreSerGirdView;// 全部（业务信息）
    private AdapterHomeBis bisAdapter;

    private Email139Logic email139Logic; // 139邮箱的业务逻辑类
    /**
     * Request code for the 139 mail flow; it differs from CONTACT_REQ_CODE (2), so the result
     * callbacks can tell the two flows apart.
     */
    private static final int MORE_EMAIL_REQ_CODE = 0X1;// 139

    private ScaleAnimLogic scaleAnimLogic;

    private JudgeUrlLogic mJudgeUrlLogic;
    private ChildrenMenu clickChildrenMenu;// 记录当前点击的item

    /**
     * Overwritten on every grid tap; dealSmsResult reads it to open the tapped page once the SMS
     * check for CONTACT_REQ_CODE is done.
     */
    private ChildrenMenu currentItem = null;
    private static final int CONTACT_REQ_CODE = 0X2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_services);
        // The animation is built before initData wires the click listener, because that listener
        // calls scaleAnimLogic.startAnimation.
        this.scaleAnimLogic = new ScaleAnimLogic();
        scaleAnimLogic.initAnim();
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.more_services_title);
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View id) {
                switch (id.getId()) {
                    case R.id.title_btn_back:// 返回
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        moreSerGirdView = (GridView) findViewById(R.id.more_services_gv);
    }

    private void initData() {
        bisAdapter = new AdapterHomeBis(moreSerGirdView);
        moreSerGirdView.setOnItemClickListener(bisListener);
        moreSerGirdView.setAdapter(bisAdapter);

        // 注册 选择目录、查询139。
        email139Logic = new Email139Logic(this, bisAdapter);
        // Registers the mail logic and queries it with flags (true, false); onResume repeats the
        // same call each time the page comes back into view.
        email139Logic.regAndQueryEmail(true, false);
        // 注册宫格资费等跳页跳转逻辑
        mJudgeUrlLogic = new JudgeUrlLogic(this);
        loadBisData();
    }

    @Override
    protected void onResume() {
        super.onResume();
		if (email139Logic != null) {
            email139Logic.regAndQueryEmail(true, false);
        }
    }

    // 加载并显示业务区数据
    private void loadBisData() {
        // Loaded synchronously; whatever list the service returns replaces the adapter's data.
        List<ChildrenMenu> dataSource = ChildrenMenuService.getIns().getBis(1);
        bisAdapter.setDataSource(dataSource);
    }

    private AdapterView.OnItemClickListener bisListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only taps on the grid's own adapter are handled; any other source is ignored.
            if (parent.getAdapter() == bisAdapter) {
                ChildrenMenu item = bisAdapter.getItem(position);
                currentItem = item;
                Log.i("baidu", "eventId : G" + item.getId() + "    lable : " + "首页宫格-" + item.getName());
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("WT.event", item.getName());
                WTEvent(eventMap);
                // The icon is found by tag, so item id 7 looks up the view tagged "iv_7".
                ImageView ivIcon = (ImageView) view.findViewWithTag("iv_" + item.getId());
                scaleAnimLogic.startAnimation(ivIcon);

                // Only the exact string "1" means login is required; "0", any other value or null
                // gives false.
                boolean needLogin = "1".equals(item.getNeedLogin());
                // Item id 14 is checked before any name match. A logged-in user goes straight to
                // the SMS check, otherwise to login first; both use CONTACT_REQ_CODE so the
                // callbacks can resume the flow.
                if (item.getId() == 14) {
                    if (MainApplication.getIns().isLogin()) {
                        jumpSmsActivty(CONTACT_REQ_CODE);
                    } else {
                        jumpLoginActivty(CONTACT_REQ_CODE);
                    }
                } else if ("139邮箱".equals(item.getName())) { // 139邮箱
                    if (MainApplication.getIns().isLogin()) { // 是否已登录
                        // If the mail logic is null, a logged-in tap on this item does nothing.
                        if (email139Logic != null) {
                            jumpSmsActivty(MORE_EMAIL_REQ_CODE);
                        }
                    } else {
                        jumpLoginActivty(MORE_EMAIL_REQ_CODE); // 跳转到登录页面进行登录。
                    }
                } else if ("星级专区".equals(item.getName())) {
                    mJudgeUrlLogic.jumpUrl(item.getMenuAction(), item.getName(), "14", needLogin);
                } else if ("4G专区".equals(item.getName())) {
                    mJudgeUrlLogic.jumpUrl(item.getMenuAction(), item.getName(), "4", needLogin);
                } else if ("实名补登记".equals(item.getName())) {
                    // Opens the menu action as a URI in whatever app handles ACTION_VIEW, without
                    // any login or SMS check.
                    Uri uri = Uri.parse(item.getMenuAction()); // 第一步跳页到补登记页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // Only this name comparison trims whitespace, so " 积分专区 " still matches here.
                    if ("积分专区".equals(item.getName().trim())) {
                        // 宫格：积分查询
                        Map<String,String> eventMaps = new HashMap<String,String>(); //CALNENIX
                        // This extra points-query event is sent before the generic jump shared by
                        // all remaining items.
                        eventMaps.put("WT.event","EV_FCX");
                        eventMaps.put("WT.si_n","IQ_JFCX");
                        Util.wTEvent(eventMaps,"积分查询","shouyegonggegengduo");
                    }
                    mJudgeUrlLogic.jumpUrl(item.getMenuAction(), item.getName(), "3", needLogin);
                }
            }
        }
    };

    private void dealOtherLoginResult(UserBean user) {
        // A null user ends the method without doing anything.
        if (user == null) {
            return;
        }
        // 进行业务逻辑2处理
        if (clickChildrenMenu != null) {
            // The 4G zone returns straight after its jump and leaves clickChildrenMenu set; every
            // other item uses the share variant and then clears the field.
            if (clickChildrenMenu.getName().equals("4G专区")) {
                WebViewUtil.jumpNeedLoginWap(this, clickChildrenMenu.getName(), clickChildrenMenu.getMenuAction(), "4");
                return;
            }
            WebViewUtil.jumpNeedLoginAndShareWap(this, clickChildrenMenu.getName(), clickChildrenMenu.getMenuAction());
            clickChildrenMenu = null;
        }
    }

    /*
    业务统计
     */
    private void WTEvent(Map<String, String> eventMap) {
        // Any exception is caught and dropped, so an analytics failure never interrupts the click
        // handling.
        try {
            // The mobile number comes from the login state, or else from the cached "myCellPhone"
            // value; if neither is available, no WT.mobile key is added.
            if (MainApplication.getIns().isLogin()) {
                eventMap.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                String myCellPhone = ACache.get(MainApplication.getIns()).getAsString("myCellPhone");
                if (!TextUtils.isEmpty(myCellPhone)) {
                    eventMap.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
                }
            }
            eventMap.put("WT.cid", NetWorkUtil.getImei());
            eventMap.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(),"BaiduMobAd_CHANNEL"));
            eventMap.put("WT.es", "首页-宫格-更多");
            eventMap.put("WT.ti", "首页-宫格-更多");
            eventMap.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouyegonggegengduo", "click",eventMap);
        }catch (Exception e){

        }
    }
    @Override
    protected void dealLoginResult(UserBean user, int requestCode, int resultCode) {
        // Request 0 after a login goes to the deferred-menu path. The grid's own request codes
        // resume the SMS step.
        if ((requestCode == 0) && (resultCode == LoginActivity.LOGIN_RESULT_CODE)) {
            dealOtherLoginResult(user);
        } else if (requestCode == CONTACT_REQ_CODE) {
            jumpSmsActivty(CONTACT_REQ_CODE);
        } else if (requestCode == MORE_EMAIL_REQ_CODE) {
            // In the mail flow, the mail logic is refreshed before the SMS check starts;
            // resultCode is not checked in this branch or the contact branch.
            email139Logic.regAndQueryEmail(true, false);
            jumpSmsActivty(MORE_EMAIL_REQ_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image loader's memory cache when the page is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void dealSmsResult(int requestCode) {
        if (requestCode == CONTACT_REQ_CODE) {
            if (currentItem != null) {
                boolean isCheck = false;
                if ("1".equals(currentItem.getNeedLogin())) {
                    isCheck = true;
                }
                // The contact flow always passes "3" and recomputes the login flag from
                // currentItem; if no item has been tapped, nothing opens.
                mJudgeUrlLogic.jumpUrl(currentItem.getMenuAction(), currentItem.getName(), "3", isCheck);
            }
        } else if (requestCode == MORE_EMAIL_REQ_CODE) {
            if (email139Logic != null) {
                // After the SMS check the mail query runs with the flags reversed (false, true),
                // unlike the (true, false) calls on create, on resume and after login.
                email139Logic.regAndQueryEmail(false, true);
            }
        }
    }

    @Override
    protected boolean dealNoLoginResult(int requestCode, int resultCode, Intent data) {

        // Returns false for every request and result code.
        return false;
    }
}
