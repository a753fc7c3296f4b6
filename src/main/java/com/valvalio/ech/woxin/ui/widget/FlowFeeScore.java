/*
 * Home-page header widget that shows remaining high-speed data, the account balance, up to three
 * product usage slots, two floating promo images and a rotating announcement bar, plus a login
 * prompt or a no-data image when those apply. The host supplies the activity with setActivity,
 * then feeds content through setData, accurateData, onTipResp and topBg, while setLoginState,
 * setOriState and setNoLoginState reset the visible placeholders. Clicks go to onClick, which
 * opens targets through JudgeUrlLogic.jumpUrl using the objects kept from those calls, and every
 * click passes its map to wTEvent. The announcements rotate through a Handler that reposts itself
 * every 3000 ms until message 0 is removed by onTipResp or setHandlerStop.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeBg;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.WaveFeeBean;
import com.valvalio.ech.woxin.model.WaveFlowBean;
import com.valvalio.ech.woxin.model.WaveHomeBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量 自定义控件
 */
public class FlowFeeScore extends RelativeLayout implements View.OnClickListener{
    /**
     * Kept from the constructor; used to load the slide animations in the announcement handler.
     */
    private Context mContext;
    private RelativeLayout mRootViewRl;
    private ImageView mRightFlowImg1;
    private ImageView mRightFlowImg2;
    private RelativeLayout mTwoCircleContainer;
    private TextView mHighFlowTitileTxt;
    private TextView mHighFlowRemainTxt;
    private TextView mHighFlowUnitTxt;
    private TextView mHighFlowButton;
    private RelativeLayout mHighFlowRl;
    private RelativeLayout mRechargeRl;
    private TextView mRechargeTitileTxt;
    private TextView mRechargeRemainTxt;
    private TextView mRechargeUnitTxt;
    private TextView mRechargeButton;
    private RelativeLayout mLoginRl;
    private TextView mLoginTxt;
    private TextView mBottomTxt1;
    private TextView mBottomTitleTxt1;
    private LinearLayout mBottomLl1;
    private LinearLayout mBottomLl2;
    private LinearLayout mBottomLl3;
    private TextView mBottomTxt2;
    private TextView mBottomTitleTxt2;
    private TextView mBottomTxt3;
    private TextView mBottomTitleTxt3;
    /**
     * The three bottom-slot lists are parallel and filled in the same order in initItem, so index
     * i in each refers to product entry i in setData and onClick.
     */
    private List<LinearLayout> mBottomLlList = new ArrayList<>();
    private List<TextView> mBottomTxtList = new ArrayList<>();
    private List<TextView> mBottomTitleTxtList = new ArrayList<>();
    /**
     * Opens every click target; created in the constructor before initItem so onClick can always
     * use it.
     */
    private JudgeUrlLogic mLogic;
    private Activity mActivity;
    /**
     * Last data given to setData, stored even when the user is not logged in, so the click
     * handlers read the same object the views were filled from.
     */
    private WaveHomeBean mHomeBean;
    /**
     * Entries behind the two floating images: index 0 belongs to mRightFlowImg1 and index 1 to
     * mRightFlowImg2.
     */
    private List<FloorEntity> mAccurageEntities;
    private RelativeLayout mNoticeTipLl;
    private LinearLayout mNoticeOperLayout;
    private LinearLayout mNoticeContentView01;
    private LinearLayout mNoticeContentView02;
    private TextView mNoticeContentTxt01;
    private TextView mNoticeContentTxt02;
    /**
     * Parallel to mNoticeEntityList: the names shown in the bar and the entities opened when the
     * bar is tapped, both filled together in onTipResp.
     */
    private List<String> mNoticeContentList;
    private List<FloorEntity> mNoticeEntityList;
    /**
     * Index of the announcement currently shown; the handler advances it and onClick uses it to
     * pick which entity to open.
     */
    private int mNoticeDex;
    private ImageView mNoFlowDataImg;
    private RelativeLayout mBackgroundRl;
    private ImageView mLoginBackgroundImg;
    private ImageView mNoLoginBackgroundImg;
    /**
     * Runs on every message it receives, whatever its what value, and posts message 0 again at the
     * end, so one sendEmptyMessageDelayed keeps the rotation going until removeMessages(0) is
     * called.
     */
    private Handler mNoticeHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Advances to the next announcement and wraps to 0 after the last one; with 3 items
            // the index runs 1, 2, 0, 1 and so on.
            mNoticeDex ++;
            if(mNoticeDex == mNoticeContentList.size()){
                mNoticeDex = 0;
            }

            mNoticeContentView01.setVisibility(VISIBLE);
            mNoticeContentView02.setVisibility(VISIBLE);
            final Animation inAnim = AnimationUtils.loadAnimation(mContext,R.anim.pull_slide_in_from_bottom);
            mNoticeContentView01.startAnimation(inAnim);
            final Animation outAnim = AnimationUtils.loadAnimation(mContext,R.anim.pull_slide_out_to_top);
            mNoticeContentView01.startAnimation(outAnim);

            // Index of the announcement that was shown until now, used to fill the view that
            // slides out; from index 0 it wraps to the last item, so with 3 items it is 2.
            int mNoticeOldDex = mNoticeDex - 1;
            if (mNoticeOldDex == -1){

                mNoticeOldDex = mNoticeContentList.size()-1;
            }

            // Parity decides which of the two views carries the new text: on even indexes view 01
            // slides in with the new item and view 02 slides out with the old one, on odd indexes
            // the roles swap. With 3 items, index 1 puts item 1 in view 02 and item 0 in view 01,
            // and index 2 puts item 2 in view 01 and item 1 in view 02.
            if(mNoticeDex % 2 == 0){
                mNoticeContentTxt01.setText("公告："+Html.fromHtml(mNoticeContentList.get(mNoticeDex)));
                mNoticeContentTxt02.setText("公告："+Html.fromHtml(mNoticeContentList.get(mNoticeOldDex)));
                mNoticeContentView01.startAnimation(inAnim);
                mNoticeContentView02.startAnimation(outAnim);

                // Once the outgoing view has slid away it is hidden, so only the incoming view
                // stays visible between ticks.
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNoticeContentView02.setVisibility(GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
            else{
                mNoticeContentTxt02.setText("公告："+Html.fromHtml(mNoticeContentList.get(mNoticeDex)));
                mNoticeContentTxt01.setText("公告："+Html.fromHtml(mNoticeContentList.get(mNoticeOldDex)));
                mNoticeContentView02.startAnimation(inAnim);
                mNoticeContentView01.setAnimation(outAnim);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNoticeContentView01.setVisibility(GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
            // Queues the next rotation step, 3000 ms from now.
            mNoticeHandler.sendEmptyMessageDelayed(0,3000);
        }
    };

    /**
     * Both shorter constructors pass their arguments on to the three-argument one, so the layout
     * is built the same way from code or from XML.
     */
    public FlowFeeScore(Context context) {
        this(context, null,0);
    }

    public FlowFeeScore(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowFeeScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLogic = new JudgeUrlLogic(mContext);
        initItem();
    }

    /**
     * Inflates the layout attached to this view and caches every child it needs; must finish
     * before any setter runs, since all of them touch these fields.
     */
    private void initItem(){
        LayoutInflater.from(getContext()).inflate(R.layout.flow_fee_score_new, this, true);
        mRootViewRl = (RelativeLayout)findViewById(R.id.home_flow_layout);
        mRightFlowImg1 = (ImageView)findViewById(R.id.right_red_package_img1);
        mRightFlowImg2 = (ImageView)findViewById(R.id.right_red_package_img2);

        mTwoCircleContainer = (RelativeLayout) findViewById(R.id.circle_2_rl);
        mHighFlowTitileTxt = (TextView) findViewById(R.id.high_flow_remain_title_txt);
        mHighFlowRemainTxt = (TextView) findViewById(R.id.high_flow_remain_txt);
        mHighFlowUnitTxt = (TextView) findViewById(R.id.high_flow_remain_unit_txt);
        mHighFlowButton = (TextView) findViewById(R.id.high_flow_remain_button_txt);
        mHighFlowRl = (RelativeLayout) findViewById(R.id.high_flow_rl1);

        mRechargeRl = (RelativeLayout) findViewById(R.id.recharge_rl2);
        mRechargeTitileTxt = (TextView) findViewById(R.id.recharge_remain_title_txt);
        mRechargeRemainTxt = (TextView) findViewById(R.id.recharge_remain_txt);
        mRechargeUnitTxt = (TextView) findViewById(R.id.recharge_remain_unit_txt);
        mRechargeButton = (TextView) findViewById(R.id.recharge_remain_button_txt);

        mLoginRl = (RelativeLayout) findViewById(R.id.no_login_layout);
        mLoginTxt = (TextView) findViewById(R.id.login_btn);

        mBottomTxt1 = (TextView) findViewById(R.id.dx_remain_txt);
        mBottomTitleTxt1 = (TextView) findViewById(R.id.dx_remain_title_txt);
        mBottomLl1 = (LinearLayout) findViewById(R.id.dx_remain_ll);
        mBottomLl2 = (LinearLayout) findViewById(R.id.yu_yin_remain_ll);
        mBottomLl3 = (LinearLayout) findViewById(R.id.score_remain_ll);

        mBottomTxt2 = (TextView) findViewById(R.id.yu_yin_remain_txt);
        mBottomTitleTxt2 = (TextView) findViewById(R.id.yu_yin_remain_title_txt);
        mBottomTxt3 = (TextView) findViewById(R.id.score_remain_txt);
        mBottomTitleTxt3 = (TextView) findViewById(R.id.score_remain_title_txt);
        
        mNoticeTipLl = (RelativeLayout) findViewById(R.id.home_flow_tip_layout);
        mNoticeOperLayout = (LinearLayout) findViewById(R.id.fragment_main_tip_oper_layout);
        mNoticeContentView01 = (LinearLayout) findViewById(R.id.fragment_main_tip_content_01);
        mNoticeContentView02 = (LinearLayout) findViewById(R.id.fragment_main_tip_content_02);
        mNoticeContentTxt01 = (TextView) findViewById(R.id.fragment_main_tip_content_txt01);
        mNoticeContentTxt02 = (TextView) findViewById(R.id.fragment_main_tip_content_txt02);
        
        mBackgroundRl = (RelativeLayout) findViewById(R.id.home_flow_bg);
        mNoFlowDataImg = (ImageView) findViewById(R.id.no_flow_data_img);

        mLoginBackgroundImg = (ImageView) findViewById(R.id.flow_bg_img);
        mNoLoginBackgroundImg = (ImageView) findViewById(R.id.no_login_bg_img);

        // Only the login button and the header areas get listeners here; the bottom slots get
        // theirs in setData once they hold data.
        mLoginTxt.setOnClickListener(this);
        mNoticeContentList = new ArrayList<>();
        mNoticeEntityList = new ArrayList<>();
        // Adding slots, values and titles in the same order keeps index 0 as the first slot, 1 as
        // the second and 2 as the third in all three lists.
        mBottomLlList.add(mBottomLl1);
        mBottomLlList.add(mBottomLl2);
        mBottomLlList.add(mBottomLl3);
        mBottomTxtList.add(mBottomTxt1);
        mBottomTxtList.add(mBottomTxt2);
        mBottomTxtList.add(mBottomTxt3);
        mBottomTitleTxtList.add(mBottomTitleTxt1);
        mBottomTitleTxtList.add(mBottomTitleTxt2);
        mBottomTitleTxtList.add(mBottomTitleTxt3);

        mHighFlowRl.setOnClickListener(this);
        mRechargeRl.setOnClickListener(this);
        mRightFlowImg1.setOnClickListener(this);
        mRightFlowImg2.setOnClickListener(this);
        mNoticeOperLayout.setOnClickListener(this);
    }

    /**
     * Needed only for the login click, which opens LoginActivity for a result; without it that
     * click still sends the analytics event but opens nothing.
     */
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Null data is ignored; for a logged-out user the data is stored but nothing is drawn.
     * getFlowOnline 1 fills the flow and balance panels, 0 shows the no-data image and stops
     * before the bottom slots, and any other value skips both branches and goes straight to the
     * bottom slots.
     */
    public void setData(WaveHomeBean data){
        if(null == data){
            return;
        }

        mHomeBean = data;
        if (!MainApplication.getIns().isLogin()){
            return;
        }

        if(data.getFlowOnline() == 1){
            mBackgroundRl.setVisibility(VISIBLE);
            mNoFlowDataImg.setVisibility(GONE);

            mTwoCircleContainer.setVisibility(VISIBLE);
            mLoginRl.setVisibility(GONE);
            // High-speed data is optional; when absent, the previous text in that panel stays. An
            // empty value shows "--" and leaves the unit text unchanged.
            if(data.getHeightFlow() != null){
                WaveFlowBean flowBean = data.getHeightFlow();
                mHighFlowTitileTxt.setText(flowBean.getBalance().getName());
                if(!TextUtils.isEmpty(flowBean.getBalance().getValue())){
                    mHighFlowRemainTxt.setText(flowBean.getBalance().getValue());
                    mHighFlowUnitTxt.setText(flowBean.getBalance().getText());
                }else{
                    mHighFlowRemainTxt.setText("--");
                }
                if(!TextUtils.isEmpty(flowBean.getButton().getName())){
                    mHighFlowButton.setText(flowBean.getButton().getName());
                }
            }

            // Balance text follows the same rules as the flow panel: an empty value shows "--",
            // and an empty button name keeps the current button text.
            WaveFeeBean feeBean = data.getFeeUseInfo();
            mRechargeTitileTxt.setText(feeBean.getBalanceFee().getName());
            if(!TextUtils.isEmpty(feeBean.getBalanceFee().getValue())){
                mRechargeRemainTxt.setText(feeBean.getBalanceFee().getValue());
                mRechargeUnitTxt.setText(feeBean.getBalanceFee().getText());
            }else{
                mRechargeRemainTxt.setText("--");
            }
            if(!TextUtils.isEmpty(feeBean.getButton().getName())){
                mRechargeButton.setText(feeBean.getButton().getName());
            }
        }else if(data.getFlowOnline() == 0){
            mNoFlowDataImg.setVisibility(VISIBLE);
            mBackgroundRl.setVisibility(GONE);

            mLoginRl.setVisibility(GONE);
            return;
        }

        // Number of slots to fill, the smaller of 3 slots and the product entries: with 2 entries
        // slots 0 and 1 are filled and slot 2 is hidden by the loop below; with 5 entries only the
        // first 3 are shown.
        int ii = mBottomLlList.size()< data.getProductUseInfo().size()? mBottomLlList.size() : data.getProductUseInfo().size();

        for (int i = 0; i < ii; i++) {
            // An empty name keeps the slot's existing title, while an empty value is replaced by
            // "--".
            if(!TextUtils.isEmpty(data.getProductUseInfo().get(i).getName())){
                mBottomTitleTxtList.get(i).setText(data.getProductUseInfo().get(i).getName());
            }
            if(!TextUtils.isEmpty(data.getProductUseInfo().get(i).getValue())){
                mBottomTxtList.get(i).setText(data.getProductUseInfo().get(i).getValue());
            }else{
                mBottomTxtList.get(i).setText("--");
            }
            mBottomLlList.get(i).setVisibility(VISIBLE);
            // The slot becomes clickable only once it has shown data; onClick then reads the URL
            // from the same product entry's text field.
            mBottomLlList.get(i).setOnClickListener(this);
        }
        // Hides the slots that had no product entry, so a shorter list than last time does not
        // leave old slots showing.
        if( ii < mBottomLlList.size()){
            for (int i = ii; i < mBottomLlList.size(); i++) {
                mBottomLlList.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Each case opens its target and fills the analytics map with event and position labels; if a
     * guard fails, the map stays empty yet is still passed to wTEvent.
     */
    @Override
    public void onClick(View view) {
        String login;
        Map<String,String> map = new HashMap<>();
        switch (view.getId()) {
            // Opens the login screen with request code 0 when an activity has been set; the result
            // goes to that activity, not to this view.
            case R.id.login_btn:
                if(null != mActivity){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent,0);
                }
                map.put("WT.event","顶层-登录");
                map.put("WT.js","顶层-3");
                break;
            case R.id.high_flow_rl1:
                // Opens the high-speed data button's URL, always with the login flag true.
                if(null != mHomeBean && mHomeBean.getHeightFlow() != null){
                    mLogic.jumpUrl(mHomeBean.getHeightFlow().getButton().getValue(),mHomeBean.getHeightFlow().getButton().getName()," ",true);
                    map.put("WT.event","顶层-"+mHomeBean.getHeightFlow().getButton().getName());
                    map.put("WT.js","顶层-1");
                }
                break;
            case R.id.recharge_rl2:
                mLogic.jumpUrl(mHomeBean.getFeeUseInfo().getButton().getValue(),mHomeBean.getFeeUseInfo().getButton().getName()," ",true);
                map.put("WT.event","顶层-"+mHomeBean.getFeeUseInfo().getButton().getName());
                map.put("WT.js","顶层-2");
                break;
            // The floating images use their entry's own login field: only the string "1" asks
            // jumpUrl to require login.
            case R.id.right_red_package_img1:
                if(null != mAccurageEntities && mAccurageEntities.size()>0){
                    login = mAccurageEntities.get(0).getLogin();
                    mLogic.jumpUrl(mAccurageEntities.get(0).getUrl(),mAccurageEntities.get(0).getName()," ","1".equals(login));
                    map.put("WT.event","浮窗-"+mAccurageEntities.get(0).getName());
                    map.put("WT.js","浮窗-1");
                }
                break;
            case R.id.right_red_package_img2:
                // The second floating image needs at least two entries; with one entry this click
                // does nothing but send the empty map.
                if(null != mAccurageEntities && mAccurageEntities.size()>1){
                    login = mAccurageEntities.get(1).getLogin();
                    mLogic.jumpUrl(mAccurageEntities.get(1).getUrl(),mAccurageEntities.get(1).getName()," ","1".equals(login));
                    map.put("WT.event","浮窗-"+mAccurageEntities.get(1).getName());
                    map.put("WT.js","浮窗-2");
                }
                break;
            // The three bottom slots map to product entries 0, 1 and 2; each opens the entry's
            // text field as the URL and is skipped when that entry is missing or its text is
            // empty.
            case R.id.dx_remain_ll:
                if(null != mHomeBean && mHomeBean.getProductUseInfo().size() > 0 && mHomeBean.getProductUseInfo().get(0) != null && !TextUtils.isEmpty(mHomeBean.getProductUseInfo().get(0).getText())){
                    mLogic.jumpUrl(mHomeBean.getProductUseInfo().get(0).getText(),mHomeBean.getProductUseInfo().get(0).getName()," ",true);
                    map.put("WT.event","顶层-"+mHomeBean.getProductUseInfo().get(0).getName());
                    map.put("WT.js","顶层-4");
                }
                break;
            case R.id.yu_yin_remain_ll:
                if(null != mHomeBean && mHomeBean.getProductUseInfo().size() > 1 && mHomeBean.getProductUseInfo().get(1) != null && !TextUtils.isEmpty(mHomeBean.getProductUseInfo().get(1).getText())){
                    mLogic.jumpUrl(mHomeBean.getProductUseInfo().get(1).getText(),mHomeBean.getProductUseInfo().get(1).getName()," ",true);
                    map.put("WT.event","顶层-"+mHomeBean.getProductUseInfo().get(1).getName());
                    map.put("WT.js","顶层-5");
                }
                break;
            case  R.id.score_remain_ll:
                if(null != mHomeBean && mHomeBean.getProductUseInfo().size() > 2 && mHomeBean.getProductUseInfo().get(2) != null && !TextUtils.isEmpty(mHomeBean.getProductUseInfo().get(2).getText())){
                    mLogic.jumpUrl(mHomeBean.getProductUseInfo().get(2).getText(),mHomeBean.getProductUseInfo().get(2).getName()," ",true);
                    map.put("WT.event","顶层-"+mHomeBean.getProductUseInfo().get(2).getName());
                    map.put("WT.js","顶层-6");
                }
                break;
            // Opens the announcement currently shown, chosen by mNoticeDex; this is the only click
            // that passes a sharing link and a click tag, and it also sets a fixed WT.bh label.
            case R.id.fragment_main_tip_oper_layout:
                if(null != mNoticeEntityList && mNoticeEntityList.size() > mNoticeDex){
                    FloorEntity mScoreEntity = mNoticeEntityList.get(mNoticeDex);
                    boolean needLogin = "1".equals(mScoreEntity.getLogin());
                    mLogic.jumpUrl(mScoreEntity.getUrl(),mScoreEntity.getName(), mScoreEntity.getSharingLink(),needLogin);
                    map.put("WT.event","小喇叭-"+mScoreEntity.getName());
                    map.put("WT.js","小喇叭-1");
                    map.put("WT.click", mScoreEntity.getWsClick());
                    map.put("WT.bh","xuanchuan");
                }
                break;
            default:
                break;
        }
        // Sends whatever the case added, plus the common fields that wTEvent adds.
        wTEvent(map);
    }

    /**********************************小喇叭******************************************************/
    public void onTipResp(HomeFloor floorBean) {
        // Stops any rotation and empties both lists first, so a null or empty response leaves no
        // stale announcements and no pending tick.
        mNoticeHandler.removeMessages(0);
        mNoticeContentList.clear();
        mNoticeEntityList.clear();

        // On null input the bar keeps its current visibility but holds no items, so setHandlerSend
        // will not restart it.
        if(null == floorBean || null == floorBean.getHomeFloors()){
            return;
        }

        mNoticeHandler.removeMessages(0);
        // An empty list hides the bar; otherwise the first announcement is shown at once in view
        // 01 and view 02 is hidden and blanked.
        if(floorBean.getHomeFloors().size()<1){
            mNoticeTipLl.setVisibility(GONE);
        }
        else {
            mNoticeTipLl.setVisibility(VISIBLE);

            mNoticeContentList.clear();
            mNoticeEntityList.clear();
            for (FloorEntity floorInfo : floorBean.getHomeFloors()) {
                mNoticeContentList.add(floorInfo.getName());
                mNoticeEntityList.add(floorInfo);
            }
            mNoticeDex = 0;
            mNoticeContentView01.setVisibility(VISIBLE);
            mNoticeContentTxt01.setText("公告："+Html.fromHtml(mNoticeContentList.get(mNoticeDex)));

            mNoticeContentView02.setVisibility(GONE);
            mNoticeContentTxt02.setText("");

            // With a single announcement nothing rotates; with two or more the first step comes
            // after 3000 ms.
            if(mNoticeContentList.size()>1){
                mNoticeHandler.sendEmptyMessageDelayed(0,3000);
            }
        }

    }

    /**
     * Resumes rotation only when the bar is visible and has at least two items; pairs with
     * setHandlerStop.
     */
    public void setHandlerSend(){
        if(mNoticeTipLl.getVisibility()==VISIBLE && mNoticeContentList.size()>1 && mNoticeHandler != null){
            mNoticeHandler.sendEmptyMessageDelayed(0,3000);
        }
    }

    /**
     * Removes the pending tick; the handler queues the next one only while it is running, so this
     * halts the rotation.
     */
    public void setHandlerStop(){
        if(mNoticeHandler != null){
            mNoticeHandler.removeMessages(0);
        }
    }

    /**
     * 设置登录状态
     */
    public void setLoginState(){
        if(MainApplication.getIns().isLogin()){
            mTwoCircleContainer.setVisibility(GONE);
            mLoginRl.setVisibility(GONE);
            mRightFlowImg1.setVisibility(GONE);
            mRightFlowImg2.setVisibility(GONE);
            mBottomTxt1.setText("加载中...");
            mBottomTxt2.setText("加载中...");
            mBottomTxt3.setText("加载中...");
        }else{
            mLoginRl.setVisibility(VISIBLE);
            mTwoCircleContainer.setVisibility(GONE);
            mRightFlowImg1.setVisibility(GONE);
            mRightFlowImg2.setVisibility(GONE);
            mBottomTxt1.setText("--");
            mBottomTxt2.setText("--");
            mBottomTxt3.setText("--");
        }
    }
    
    /**
     * Hides both the login prompt and the panels and puts "--" in the three slots, without
     * changing the floating images.
     */
    public void setOriState(){
        mLoginRl.setVisibility(GONE);
        mTwoCircleContainer.setVisibility(GONE);
        mBottomTxt1.setText("--");
        mBottomTxt2.setText("--");
        mBottomTxt3.setText("--");
    }

    /**
     * Shows the login prompt and hides the panels and floating images, putting a single "-" in
     * each slot.
     */
    public void setNoLoginState(){
        mLoginRl.setVisibility(VISIBLE);
        mTwoCircleContainer.setVisibility(GONE);
        mRightFlowImg1.setVisibility(GONE);
        mRightFlowImg2.setVisibility(GONE);
        mBottomTxt1.setText("-");
        mBottomTxt2.setText("-");
        mBottomTxt3.setText("-");
    }
    
    /**
     * True while the login prompt is shown, which the state setters above control.
     */
    public boolean isShowLogin(){
        return mLoginRl.getVisibility()==VISIBLE;
    }

    /**
     * A null or empty list changes nothing. A single new entry, when more are already stored,
     * replaces only entry 0, so the second floating image keeps its old target; any other list
     * replaces the stored list by reference, so the caller's list is the one later changed by set.
     */
    public void accurateData(List<FloorEntity> entities){
        if (null != entities && entities.size()>0){
            if(mAccurageEntities != null && entities.size() == 1 &&  mAccurageEntities.size()>entities.size()){
                mAccurageEntities.set(0, entities.get(0));
            }
            else{
                mAccurageEntities = entities;
            }
            // Only indexes 0 and 1 affect the screen; an entry with an empty image leaves its view
            // as it was, since this method only ever makes the views visible and never hides them.
            for (int i = 0; i < entities.size(); i++) {
                FloorEntity entity = entities.get(i);

                if(i == 0 && !TextUtils.isEmpty(entity.getImage())){

                    mRightFlowImg1.setVisibility(VISIBLE);

                    // A URL containing ".gif" is downloaded as a file and shown as an animated
                    // GifDrawable; other images are loaded straight into the view, with the
                    // transformed result cached on disk.
                    if(entity.getImage().contains(".gif")){
                        Glide.with(MainApplication.getIns()).load(entity.getImage()).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                try
                                {
                                    // A missing file or a read error leaves the image unchanged;
                                    // the error is only printed.
                                    if (!resource.exists()) {
                                        return;
                                    }
                                    pl.droidsonroids.gif.GifDrawable     gifDrawable=new pl.droidsonroids.gif.GifDrawable(resource);
                                    mRightFlowImg1.setImageDrawable(gifDrawable);
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                    else{
                        Glide.with(MainApplication.getIns()).load(entity.getImage())
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .dontAnimate()
                                .into(mRightFlowImg1);
                    }
                }

                // Same loading rules as the first image, applied to the second entry and
                // mRightFlowImg2.
                if(i == 1 && !TextUtils.isEmpty(entity.getImage())){

                    mRightFlowImg2.setVisibility(VISIBLE);

                    if(entity.getImage().contains(".gif")){
                        Glide.with(MainApplication.getIns()).load(entity.getImage()).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                try
                                {
                                    if (!resource.exists()) {
                                        return;
                                    }
                                    pl.droidsonroids.gif.GifDrawable     gifDrawable=new pl.droidsonroids.gif.GifDrawable(resource);
                                    mRightFlowImg2.setImageDrawable(gifDrawable);
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                    else {
                        Glide.with(MainApplication.getIns()).load(entity.getImage())
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .dontAnimate()
                                .into(mRightFlowImg2);
                    }
                }
            }
        }
    }

    /**
     * Adds the fields shared by every click and sends the map as a "shouye"/"click" custom event.
     * The phone number comes from the logged-in session or else from the "myCellPhone" cache
     * entry, and is omitted when neither gives one. Any exception is caught, so analytics can
     * never break a click.
     */
    private void wTEvent(Map<String,String> map){
        try {
            if(MainApplication.getIns().isLogin()){
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            // Channel is read from the app metadata key BaiduMobAd_CHANNEL.
            map.put("WT.channel",MainApplication.getAppMetaData(MainApplication.getIns(),"BaiduMobAd_CHANNEL"));
            map.put("WT.es","首页");
            map.put("WT.ti","首页");
            map.put("WT.plat","ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        }catch (Exception e){}
    }


    /**
     * Loads the three optional backgrounds into their image views by the same gif or static rules
     * as setBg; the login background is also downloaded as a file, decoded and set as the
     * background of the whole root layout.
     */
    public void topBg(HomeBg loginBg, HomeBg noLoginBg, HomeBg otherBg){
        setBg(loginBg,mLoginBackgroundImg);
        setBg(noLoginBg,mNoFlowDataImg);
        setBg(otherBg,mNoLoginBackgroundImg);
        if(loginBg != null && !TextUtils.isEmpty(loginBg.getImageUrl())){
            Glide.with(MainApplication.getIns()).load(loginBg.getImageUrl()).downloadOnly(new SimpleTarget< File >() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // A missing file leaves the root background unchanged.
                    if (!resource.exists()) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                    mRootViewRl.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            });
        }
    }

    /**
     * Does nothing when the background or its URL is empty. A ".gif" URL is downloaded and shown
     * as a GifDrawable; any other URL is loaded into the view with both source and result cached
     * on disk.
     */
    private void setBg(HomeBg homeBg,final ImageView imageView){
        if(homeBg != null && !TextUtils.isEmpty(homeBg.getImageUrl())){

            if(homeBg.getImageUrl().contains(".gif")){
                Glide.with(MainApplication.getIns()).load(homeBg.getImageUrl()).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        try
                        {
                            // A missing file or a GIF read error leaves the view unchanged and
                            // only prints the error.
                            if (!resource.exists()) {
                                return;
                            }
                            pl.droidsonroids.gif.GifDrawable     gifDrawable=new pl.droidsonroids.gif.GifDrawable(resource);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else{
                Glide.with(MainApplication.getIns()).load(homeBg.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }
}
