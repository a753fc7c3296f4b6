/*
 * Shows one month's phone-fee income and spending detail in a fragment built by newInstance, which
 * stores the month in its arguments for onCreate to read back. When the page becomes visible,
 * setUserVisibleHint calls initData, which posts a query for that month through HttpRequestClient.
 * A Resolver parses the reply into a FeeBillHome and sends a coded Message to mHandler, which
 * records a tracking event, updates the loading layout and hands the result to onResponseFloor.
 * onResponseFloor fills the income and spending sections, the balance figures, the low-balance
 * prompt, the balance formula row and the banner. The parsed FeeBillHome is kept in a field, so
 * onCreateView refills a rebuilt view from it and initData sends no second request.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.FeeBaseEntity;
import com.valvalio.ech.woxin.model.FeeBillEntity;
import com.valvalio.ech.woxin.model.FeeBillHome;
import com.valvalio.ech.woxin.model.FeeCurConsume;
import com.valvalio.ech.woxin.model.FeeHistoryInfo;
import com.valvalio.ech.woxin.model.FeeInAccountGroup;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.FeeExpandableListAdapterByZc;
import com.valvalio.ech.woxin.ui.parse.QueryFeeBillDetailResolver;
import com.valvalio.ech.woxin.ui.widget.DynamicAddLinear;
import com.valvalio.ech.woxin.ui.widget.MaxExpandableListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout.LoadingState;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the recharge button and the banner image, both wired in
 * initView.
 */
public class BaseMonthFragmentByZc extends BaseSuperFragment implements View.OnClickListener {

    /**
     * Query month taken from the arguments; when it is empty, sendFeeBillDetailReq returns before
     * setting any loading state.
     */
    private String month;
    private ScrollView feeSv;
    private RelativeLayout feeSpecialLayout;
    private TextView lastMonthBalTv;
    private TextView curMonthTv;
    private TextView curRealTv;
    private TextView feeSpecailHintTv;
    private LinearLayout curAndLastdetailLayout;
    private RelativeLayout curMonthLayout;
    private RelativeLayout lastMonthLayout;
    private View lastMonthLine;

    // fee start
    private TextView mLastMonthMoney, mCurOutMoney, mCurInMoney, mRemainMoney;

    // 实体类
    private FeeBillHome feeBillHome;
    /**
     * mCurStore receives the income rows and mCurConsume the spending rows in onResponseFloor;
     * rows are appended to the sections of the currently inflated view.
     */
    private DynamicAddLinear mCurStore, mCurConsume;

    private QueryFeeBillDetailResolver queryDetailResolver;
    private UiLoadingAnimationLayout mUiLoadingLayout;
    private FeeExpandableListAdapterByZc mExpandableListAdapter;
    private ImageView mBannerImg;
    private RelativeLayout mNotEnoughContainer;
    private MaxExpandableListView mExpandableListView;
    private Button mNotEnoughBtn;
    private FeeBillEntity feeBillEntity;
    /**
     * Backing lists for the expandable list; showFeeBillView clears and refills them in place
     * rather than replacing them, then notifies the adapter.
     */
    private List<FeeTypeEntity> groupFeeTypeList = new ArrayList<FeeTypeEntity>();
    private List<List<FeeTypeEntity>> childFeeTypeList = new ArrayList<List<FeeTypeEntity>>();

    /**
     * Keyed by month, so a second entity for the same month replaces the first.
     */
    private Map<String, FeeBillEntity> feeBillMap = new HashMap<String, FeeBillEntity>();
    /**
     * Taken just before the request is posted; the success branch subtracts it to report elapsed
     * milliseconds.
     */
    private long mFeeStartTime;
    private LinearLayout mGongShiLl;
    private TextView mTipTxt;
    /**
     * Set true once a request is posted and cleared by mHandler on any message it handles, so a
     * second call while waiting does not post again.
     */
    private boolean isReq;

    /**
     * Created on the fragment's construction thread and receives the Resolver's result codes; each
     * branch sets the loading layout to FINISH or ERROR before using msg.obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared before the switch, so even an unrecognised code allows the next request;
            // Runnables posted with postDelayed run as callbacks and do not reach this method.
            isReq = false;
            switch (msg.what) {
                case Resolver.RESPONSE_SUCCESS_CODE:
                    Map<String, String> map = new HashMap<>();
                    map.put("WT.si_n", "IQ_HFCX");
                    map.put("WT.si_x", "99");
                    map.put("WT.event", "收支明细");
                    map.put("WT.bh", "chaxun");
                    // Elapsed request time, for example a start of 1000 ms and a reply at 1850 ms
                    // gives "850".
                    map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mFeeStartTime));
                    Util.wTEvent(map, "话费查询", "xfmxcx");
                    mUiLoadingLayout.setLoadingState(LoadingState.FINISH);
                    // onResponseFloor ignores msg.obj unless it is a FeeBillHome, leaving the
                    // views as they were.
                    onResponseFloor(msg.obj);
                    break;
                case Resolver.RESPONSE_FAIL_CODE:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    mUiLoadingLayout.setLoadingState(LoadingState.ERROR);
                    // The instanceof test alone already rejects null; only String payloads are
                    // shown as a tip.
                    if (msg.obj != null && msg.obj instanceof String) {
                        MainApplication.getIns().tip((String) msg.obj);
                    }
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("WT.si_n", "IQ_HFCX");
                    map2.put("WT.si_x", "-99");
                    map2.put("WT.event", "收支明细");
                    map2.put("WT.bh", "chaxun");
                    Util.wTEvent(map2, "话费查询", "xfmxcx");
                    break;
                // Special replies swap the scroll view for the special layout instead of filling
                // the bill sections, yet are tracked with the same success value as a normal
                // reply.
                case Resolver.QUERY_FEE_SPECIAL_CODE:
                    mUiLoadingLayout.setLoadingState(LoadingState.FINISH);
                    showSpecailView(msg.obj);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("WT.si_n", "IQ_HFCX");
                    map1.put("WT.si_x", "99");
                    map1.put("WT.event", "收支明细");
                    map1.put("WT.bh", "chaxun");
                    Util.wTEvent(map1, "话费查询", "xfmxcx");
                    break;
            }
        }
    };
    /**
     * Handed to the loading layout in initData; clicking it closes the whole host activity, not
     * just this page.
     */
    private View.OnClickListener errorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * The month goes into the arguments Bundle rather than a field, so Android restores it when it
     * re-creates the fragment.
     */
    public static final BaseMonthFragmentByZc newInstance(String month) {
        BaseMonthFragmentByZc fragment = new BaseMonthFragmentByZc();
        Bundle bundle = new Bundle();
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the bill scroll view and shows the special layout; the hint text changes only when obj
     * is a String, otherwise the previous text stays.
     */
    protected void showSpecailView(Object obj) {
        feeSv.setVisibility(View.GONE);
        feeSpecialLayout.setVisibility(View.VISIBLE);
        if (obj != null && (obj instanceof String)) {
            feeSpecailHintTv.setText(ResourceUtil.toDBC((String) obj));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built with newInstance; without arguments
        // getArguments returns null and this line throws.
        month = getArguments().getString("month");
        MyLog.d("BaseMonthFragmentByZc", month + "-------------oncreate");

    }

    /**
     * Stores the entity under the current month and fills the expandable list and balance rows; if
     * either type list is null or empty it returns after switching layouts, so the balance rows
     * keep their old content.
     */
    private void showFeeBillView(Object obj) {
        if (obj != null && (obj instanceof FeeBillEntity)) {
            feeBillEntity = (FeeBillEntity) obj;
            feeSv.setVisibility(View.VISIBLE);
            feeSpecialLayout.setVisibility(View.GONE);
            feeBillMap.put(month, feeBillEntity);
            List<FeeTypeEntity> gType = feeBillEntity.getGroupFeeTypeList();
            List<List<FeeTypeEntity>> cType = feeBillEntity.getChildFeeTypeList();
            if (gType == null || cType == null || gType.isEmpty() || cType.isEmpty()) {
                return;
            }
            groupFeeTypeList.clear();
            childFeeTypeList.clear();
            groupFeeTypeList.addAll(gType);
            childFeeTypeList.addAll(cType);
            mExpandableListAdapter.notifyDataSetChanged();
            // Every group is expanded after the data change so all child rows show without
            // tapping.
            for (int i = 0; i < groupFeeTypeList.size(); i++) {
                this.mExpandableListView.expandGroup(i);
            }

            String lastMonth = feeBillEntity.getLastMonthBalance();
            String realBlance = feeBillEntity.getCurRealMonth();
            String curBlance = feeBillEntity.getCurMonthBlance();
            // The detail block is hidden only when all three balance strings are empty; each row
            // below then decides its own visibility.
            if (TextUtils.isEmpty(lastMonth) && TextUtils.isEmpty(realBlance) && TextUtils.isEmpty(curBlance)) {
                curAndLastdetailLayout.setVisibility(View.GONE);
            } else {
                curAndLastdetailLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(lastMonth)) {
                lastMonthLayout.setVisibility(View.GONE);
                lastMonthLine.setVisibility(View.GONE);
            } else {
                lastMonthLayout.setVisibility(View.VISIBLE);
                lastMonthLine.setVisibility(View.VISIBLE);
                String data = String.format(MainApplication.getIns().getResources()
                        .getString(R.string.charge_item_str), lastMonth);
                SpannableStringBuilder builder = new SpannableStringBuilder(data);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MainApplication
                        .getIns().getResources().getColor(R.color.bill_detail_moth));
                // Colours every character but the last, for example chars 0 to 8 of a 10-character
                // string; a formatted string shorter than one character would make the end index
                // negative.
                builder.setSpan(foregroundColorSpan, 0, data.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastMonthBalTv.setText(builder);
            }

            if (TextUtils.isEmpty(realBlance) && TextUtils.isEmpty(curBlance)) {
                curMonthLayout.setVisibility(View.GONE);
            } else {
                curMonthLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(curBlance)) {
                    String data = String.format(MainApplication.getIns().getResources()
                            .getString(R.string.cur_bal_str), curBlance);
                    SpannableStringBuilder builder = new SpannableStringBuilder(data);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MainApplication
                            .getIns().getResources().getColor(R.color.bill_detail_moth));
                    // Starts the colour at index 5, leaving the first five characters of the
                    // formatted text uncoloured, for example chars 5 to 8 of a 10-character
                    // string.
                    builder.setSpan(foregroundColorSpan, 5, data.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    curMonthTv.setText(builder);
                }
                if (!TextUtils.isEmpty(realBlance)) {
                    String data = String.format(MainApplication.getIns().getResources()
                            .getString(R.string.cur_real_bal_str), realBlance);
                    SpannableStringBuilder builder = new SpannableStringBuilder(data);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MainApplication
                            .getIns().getResources().getColor(R.color.bill_detail_moth));
                    builder.setSpan(foregroundColorSpan, 5, data.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    curRealTv.setText(builder);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.first_fee_bill_by_zc, container, false);
        initView(inflate);
        // A cached response from an earlier view is replayed into the new views, so returning to
        // this page does not need a network call.
        if (feeBillHome != null) {
            mUiLoadingLayout.setLoadingState(LoadingState.FINISH);
            onResponseFloor(feeBillHome);
        }
        MyLog.d("BaseMonthFragmentByZc", month + "onCreateView");
        return inflate;
    }

    /**
     * Must run before onResponseFloor, because every view field it assigns is written by that
     * method; each new inflate replaces the references.
     */
    private void initView(View view) {
        mUiLoadingLayout = (UiLoadingAnimationLayout) view.findViewById(R.id.fee_detail_layout);
        // fee
        mCurStore = (DynamicAddLinear) view.findViewById(R.id.first_fee_store_dal);
        mCurConsume = (DynamicAddLinear) view.findViewById(R.id.first_fee_consume_dal);
        feeSpecailHintTv = (TextView) view.findViewById(R.id.fee_hint_tv);
        mGongShiLl = (LinearLayout) view.findViewById(R.id.gong_shi_container_ll);
        mLastMonthMoney = (TextView) view.findViewById(R.id.last_month_money_txt);
        mCurOutMoney = (TextView) view.findViewById(R.id.cur_out_money_txt);
        mCurInMoney = (TextView) view.findViewById(R.id.cur_in_money_txt);
        mRemainMoney = (TextView) view.findViewById(R.id.remain_money_txt);
        mNotEnoughContainer = (RelativeLayout) view.findViewById(R.id.cur_month_layout);
        mNotEnoughBtn = (Button) view.findViewById(R.id.fee_bill_not_enough_btn);
        feeSpecialLayout = (RelativeLayout) view.findViewById(R.id.fee_special_layout);
        feeSv = (ScrollView) view.findViewById(R.id.fee_sv);
        mTipTxt = (TextView) view.findViewById(R.id.fee_tv_fir);
        mBannerImg = (ImageView) view.findViewById(R.id.fee_bill_banner_img);
        mNotEnoughBtn.setOnClickListener(this);
        mBannerImg.setOnClickListener(this);
    }

    private void onResponseFloor(Object obj) {
        // Caches the response first so onCreateView and initData can see it even if filling the
        // views stops early.
        if (obj != null && (obj instanceof FeeBillHome)) {
            feeBillHome = (FeeBillHome) obj;

            if (feeBillHome.getInAccount() != null) {
                FeeInAccountGroup inAccount = feeBillHome.getInAccount();
                mCurStore.isHideSpace(true);
                mCurStore.getParentTitle().setText(inAccount.getInAccountTitle());
                // getInAccountVal must parse as a float or parseFloat throws; for example "12.5"
                // is rounded by getTwoScale and formatted as "+12.50".
                mCurStore.getParentMoney().setText(
                        "+"
                                + String.format("%.2f", ResourceUtil.getTwoScale(Float
                                .parseFloat(inAccount.getInAccountVal()))));
                if (inAccount.getPayHistoryInfos() != null
                        && inAccount.getPayHistoryInfos().size() > 0) {
                    for (FeeHistoryInfo historyInfo : inAccount.getPayHistoryInfos()) {
                        // Payment types with null or empty data add no child rows.
                        if (historyInfo.getData() != null && historyInfo.getData().size() > 0) {
                            mCurStore.addChildList(historyInfo.getType(), historyInfo.getData());
                        }
                    }
                }
            }

            if (feeBillHome.getPayList() != null) {
                FeeCurConsume curConsume = feeBillHome.getPayList();
                mCurConsume.getParentTitle().setText(curConsume.getMonthPayTitle());
                mCurConsume.getParentMoney().setText(
                        "-"
                                + String.format("%.2f", ResourceUtil.getTwoScale(Float
                                .parseFloat(curConsume.getMonthPayVal()))));
                if (curConsume.getMonthPayList() != null && curConsume.getMonthPayList().size() > 0) {
                    for (int i = 0; i < curConsume.getMonthPayList().size(); i++) {
                        if (curConsume.getMonthPayList().get(i).getLists() != null
                                && curConsume.getMonthPayList().get(i).getLists().size() > 0) {
                            mCurConsume.addOutChildList(
                                    curConsume.getMonthPayList().get(i).getName(), curConsume.getMonthPayList().get(i).getLists());
                        }
                    }
                }
            }

            // These text fields keep their previous text when the matching value is empty or its
            // block is missing.
            if (!TextUtils.isEmpty(feeBillHome.getLastMonthBalance())) {
                mLastMonthMoney.setText(feeBillHome.getLastMonthBalance());
            }

            if (!TextUtils.isEmpty(feeBillHome.getKindlyReminder())) {
                // The reminder is treated as HTML, so tags in it are rendered, not shown
                // literally.
                mTipTxt.setText(Html.fromHtml(feeBillHome.getKindlyReminder()));
            }

            if (feeBillHome.getInAccount() != null) {
                mCurInMoney.setText(feeBillHome.getInAccount().getInAccountVal());
            }
            if (feeBillHome.getPayList() != null) {
                mCurOutMoney.setText(feeBillHome.getPayList().getMonthPayVal());
            }

            if (!TextUtils.isEmpty(feeBillHome.getQueryMonthBlance())) {
                mRemainMoney.setText(feeBillHome.getQueryMonthBlance());
                // A remaining balance below 10 shows the low-balance container, for example "9.99"
                // shows it and "10" hides it; a non-numeric string makes parseDouble throw.
                if (Double.parseDouble(feeBillHome.getQueryMonthBlance()) < 10) {
                    mNotEnoughContainer.setVisibility(View.VISIBLE);
                } else {
                    mNotEnoughContainer.setVisibility(View.GONE);
                }
            }

            // The formula row needs both balances and both the income and spending blocks to be
            // present.
            if (feeBillHome.getLastMonthBalance() != null
                    && feeBillHome.getQueryMonthBlance() != null
                    && feeBillHome.getInAccount() != null && feeBillHome.getPayList() != null) {
                mGongShiLl.setVisibility(View.VISIBLE);
                // Recomputes the balance as last month plus income minus spending, for example
                // 20.00 + 50.00 - 35.50 = 34.50, and shows the row only if that matches the
                // reported balance at two decimal places.
                double sumValue1 = Double.parseDouble(feeBillHome.getLastMonthBalance())
                        + Double.parseDouble(feeBillHome.getInAccount().getInAccountVal())
                        - Double.parseDouble(feeBillHome.getPayList().getMonthPayVal());
                if (ResourceUtil.getTwoScale(sumValue1) == ResourceUtil.getTwoScale(Double
                        .parseDouble(feeBillHome.getQueryMonthBlance()))) {
                    mGongShiLl.setVisibility(View.VISIBLE);
                } else {
                    mGongShiLl.setVisibility(View.GONE);
                }
            } else {
                // When either balance or the income or spending block is missing, this returns
                // early and the banner below is never updated for this response.
                mGongShiLl.setVisibility(View.GONE);
                return;
            }
            // Only the first advert is used; the banner is hidden when the list is empty or that
            // advert has no image address.
            if (feeBillHome.getAdvs() != null
                    && feeBillHome.getAdvs().size() > 0) {
                BannerEntity bannerEntity = feeBillHome.getAdvs().get(0);
                if (bannerEntity != null && !TextUtils.isEmpty(bannerEntity.getImg())) {
                    mBannerImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bannerEntity.getImg(), mBannerImg);
                } else {
                    mBannerImg.setVisibility(View.GONE);
                }
            } else {
                mBannerImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the request only once the view exists and no response has been cached, so repeated
     * visibility changes after a load cost nothing.
     */
    public void initData() {
        // fee
        if (feeBillHome == null && mUiLoadingLayout != null) {
            mUiLoadingLayout.setOnClickListener(null, errorListener, null);
            sendFeeBillDetailReq();
        }
    }

    /**
     * Requires the group list to hold at least two entries, index 0 for income and 1 for spending,
     * or get throws IndexOutOfBoundsException; it also needs initView to have run.
     */
    public void setData(FeeBillEntity feeBillEntity) {
        mCurStore.isHideSpace(true);
        mCurStore.getParentTitle().setText(feeBillEntity.getGroupFeeTypeList().get(0).getName());
        mCurStore.getParentMoney().setText(
                feeBillEntity.getGroupFeeTypeList().get(0).getFee());
        mCurConsume.getParentTitle().setText(feeBillEntity.getGroupFeeTypeList().get(1).getName());
        mCurConsume.getParentMoney().setText(
                feeBillEntity.getGroupFeeTypeList().get(1).getFee());
    }

    private void sendFeeBillDetailReq() {
        if (TextUtils.isEmpty(month)) {
            return;
        }
        mUiLoadingLayout.setLoadingState(LoadingState.LOADING);
        // Without a network, or while a request is still waiting, nothing is posted and the
        // loading layout switches from LOADING to ERROR one second later.
        if (HttpUtils.isNetOK() && !isReq) {
            mFeeStartTime = System.currentTimeMillis();
            // The template names a queryMonth slot of "@1"; its data node name is renamed before
            // HttpUtils.replace merges in the month and the result is posted.
            String jsonParamms = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getConsumeBillU\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]"
                    .replace("XFMXQuery_node", "response_node");
            jsonParamms = HttpUtils.replace(jsonParamms, month);
            // The TypeToken tells the Resolver to parse into ResolveSignEntity<FeeBillHome>, whose
            // result reaches mHandler as a Message.
            HttpRequestClient.postMyServer(getActivity(), jsonParamms, new Resolver(mHandler,
                    new TypeToken<ResolveSignEntity<FeeBillHome>>() {
                    }, true));
            isReq = true;
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUiLoadingLayout.setLoadingState(LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the fragment is added with a view, so a hint set before
        // onCreateView does not trigger a load.
        if (isVisible() && isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fee_bill_not_enough_btn:
                // 去充值
                WebViewUtil.jumpWap(getActivity(), "充值", "http://wap.mobile.example/RECHARGE.html", false,
                        "11");
                break;
            case R.id.fee_bill_banner_img:
                JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(getActivity());
                // Reads the first advert from the cached response, the same one shown in the
                // banner; the last argument is true only when its login flag equals "1".
                judgeUrlLogic.jumpUrl(feeBillHome.getAdvs().get(0).getUrl(), feeBillHome.getAdvs()
                        .get(0).getDesc(), " ", "1".equals(feeBillHome.getAdvs().get(0).getLogin()));
                Map<String, String> map = new HashMap<>();
                map.put("WT.event", "话费查询-banner-" +  feeBillHome.getAdvs().get(0).getDesc());
                Util.wTEvent(map, "话费查询", "xfmxcx");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, the support library's private mChildFragmentManager field
        // is set to null through reflection; if the field name or access fails, the error is
        // rethrown unchecked.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
