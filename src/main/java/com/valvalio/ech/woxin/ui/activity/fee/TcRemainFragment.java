/*
 * Shows a fee and plan-balance page whose inputs arrive through fragment arguments set by
 * newInstance and are read back in onCreate, before onCreateView inflates the layout and initView
 * binds the header and store/consume views. Two rendering paths fill the screen from parsed data:
 * showFeeBillView loads a FeeBillEntity into the expandable fee list and balance detail rows,
 * while onResponseFloor loads a FeeBillHome into the store, consume and total views.
 * showSpecailView swaps the scrolling bill for a hint panel. The fee-type lists are shared fields
 * that are refilled in place before the adapter is notified, and bill entities are cached per
 * month in feeBillMap.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FeeBillEntity;
import com.valvalio.ech.woxin.model.FeeBillHome;
import com.valvalio.ech.woxin.model.FeeCurConsume;
import com.valvalio.ech.woxin.model.FeeInAccountGroup;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.model.PkgBaseAheadEntity;
import com.valvalio.ech.woxin.model.PkgGroupBaseEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.FeeExpandableListAdapterByZc;
import com.valvalio.ech.woxin.ui.parse.QueryFeeBillDetailResolver;
import com.valvalio.ech.woxin.ui.widget.DynamicAddLinear;
import com.valvalio.ech.woxin.ui.widget.MaxExpandableListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcRemainFragment extends BaseSuperFragment implements View.OnClickListener {

    private DynamicAddLinear mCurStore;
    private DynamicAddLinear mCurConsume;
    private TextView mCurInMoney;
    private RelativeLayout mNotEnoughContainer;
    private RelativeLayout mUseBeyondContainer;
    private Button mNotEnoughBtn;
    private TextView mUseBeyondNotEnoTxt;
    private TextView mUseBeyondNumTxt;
    private TextView mCurOutMoney;
    private TextView mTotalTitleTxt;
    private TextView mTotalNumTxt;
    private TextView mRemainTitleTxt;
    private TextView mRemainNumTxt;
    private LinearLayout mGongShiLl;
    private TextView mLastMonthMoney;
    private MaxExpandableListView mExpandableListView;
    private FeeExpandableListAdapterByZc mExpandableListAdapter;
    private List<FeeTypeEntity> groupFeeTypeList = new ArrayList<FeeTypeEntity>();

    /**
     * Child rows per group, index-aligned with groupFeeTypeList: entry i holds the children of
     * group i.
     */
    private List<List<FeeTypeEntity>> childFeeTypeList = new ArrayList<List<FeeTypeEntity>>();
    private UiLoadingLayout mUiLoadingLayout;
    private QueryFeeBillDetailResolver queryDetailResolver;
    private String title;
    private PkgBaseAheadEntity ahead;
    private List<PkgGroupBaseEntity> groupBaseEntity;
    private FeeBillHome feeBillHome;
    private String month;
    private FeeBillEntity feeBillEntity;
    /**
     * Bills already shown, keyed by the month field; showing another bill for the same key
     * overwrites the earlier entry.
     */
    private Map<String, FeeBillEntity> feeBillMap = new HashMap<String, FeeBillEntity>();
    private ScrollView feeSv;
    private RelativeLayout feeSpecialLayout;
    private TextView feeSpecailHintTv;
    private View lastMonthLine;
    private RelativeLayout lastMonthLayout;
    private RelativeLayout curMonthLayout;
    private TextView curMonthTv;
    private TextView curRealTv;
    private TextView mTcItemContainer;
    private LinearLayout curAndLastdetailLayout;
    private TextView lastMonthBalTv;

    /**
     * Use this factory rather than the bare constructor, because onCreate reads the arguments and
     * getArguments() returns null when none were set. The list is cast to Serializable, so a list
     * implementation that is not serializable fails here with a ClassCastException; an ArrayList
     * passes.
     */
    public static final TcRemainFragment newInstance(String title, PkgBaseAheadEntity ahead, List<PkgGroupBaseEntity> groupBaseEntity) {
        TcRemainFragment monthFragment = new TcRemainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("ahead", ahead);
        bundle.putSerializable("groupBaseEntity", (Serializable) groupBaseEntity);
        monthFragment.setArguments(bundle);
        return monthFragment;
    }

    /**
     * Hides the bill and shows the hint panel; only String data changes the hint text, so any
     * other value leaves the previous text on screen.
     */
    protected void showSpecailView(Object mData) {
        feeSv.setVisibility(View.GONE);
        feeSpecialLayout.setVisibility(View.VISIBLE);
        if (mData != null && mData instanceof String) {
            feeSpecailHintTv.setText(ResourceUtil.toDBC((String) mData));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        ahead = (PkgBaseAheadEntity) getArguments().getSerializable("ahead");
        // Unchecked cast: the element type is whatever newInstance stored, and a mismatch only
        // surfaces when elements are used.
        groupBaseEntity = (List<PkgGroupBaseEntity>) getArguments().getSerializable("groupBaseEntity");

        MyLog.d("BaseMonthFragmentByZc", month + "-------------oncreate");
    }

    /**
     * Only a FeeBillEntity is handled; anything else leaves the view untouched. The bill is shown
     * and cached even when its lists are empty, but the fee list and balance rows are refreshed
     * only when both lists are non-null and non-empty.
     */
    private void showFeeBillView(Object mData) {
        if (mData != null && mData instanceof FeeBillEntity) {
            feeBillEntity = (FeeBillEntity) mData;
            feeSv.setVisibility(View.VISIBLE);
            feeSpecialLayout.setVisibility(View.GONE);
            feeBillMap.put(month, feeBillEntity);
            List<FeeTypeEntity> groupList = feeBillEntity.getGroupFeeTypeList();
            List<List<FeeTypeEntity>> childList = feeBillEntity.getChildFeeTypeList();
            if (groupList != null && childList != null && !groupList.isEmpty() && !childList.isEmpty()) {
                // The lists are cleared and refilled instead of reassigned, so the field objects
                // stay the same before the adapter is told the data changed.
                this.groupFeeTypeList.clear();
                this.childFeeTypeList.clear();
                this.groupFeeTypeList.addAll(groupList);
                this.childFeeTypeList.addAll(childList);
                mExpandableListAdapter.notifyDataSetChanged();
                // Expands every group so all child rows are visible without a tap; this runs after
                // notifyDataSetChanged so the new group count is used.
                for (int i = 0; i < this.groupFeeTypeList.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
                String lastMonthBalance = feeBillEntity.getLastMonthBalance();//线上上月余额
                String curRealMonth = feeBillEntity.getCurRealMonth();//线上本月实时余额
                String curMonthBlance = feeBillEntity.getCurMonthBlance();//线上本月余额

                // The whole balance block hides only when all three values are empty; any single
                // value keeps it visible, and the rows below decide individually.
                if (TextUtils.isEmpty(lastMonthBalance) && TextUtils.isEmpty(curRealMonth) && TextUtils.isEmpty(curMonthBlance)) {
                    //隐藏余额明细
                    curAndLastdetailLayout.setVisibility(View.GONE);
                } else {
                    curAndLastdetailLayout.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(lastMonthBalance)) {
                    lastMonthLayout.setVisibility(View.GONE);
                    lastMonthLine.setVisibility(View.GONE);
                } else {
                    lastMonthLayout.setVisibility(View.VISIBLE);
                    lastMonthLine.setVisibility(View.VISIBLE);
                    String msg = String.format(MainApplication.getIns().getResources().getString(R.string.charge_item_str), lastMonthBalance);
                    SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
                    // The colour covers every character but the last: for a 10-character message
                    // it spans indexes 0 to 8 and the final character keeps the default colour.
                    // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured.
                    builder.setSpan(foregroundColorSpan, 0, msg.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lastMonthBalTv.setText(builder);
                }

                // The row shows if either value exists; each text view is written only when its
                // own value is non-empty, so a missing value leaves that view's earlier text.
                if (TextUtils.isEmpty(curRealMonth) && TextUtils.isEmpty(curMonthBlance)) {
                    curMonthLayout.setVisibility(View.GONE);
                } else {
                    curMonthLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(curMonthBlance)) {
                        String balMsg = String.format(MainApplication.getIns().getResources().getString(R.string.cur_bal_str), curMonthBlance);
                        SpannableStringBuilder balSps = new SpannableStringBuilder(balMsg);
                        ForegroundColorSpan balSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
                        // Colouring starts at index 5, skipping the first five characters of the
                        // formatted string; a 12-character message colours indexes 5 to 10. The
                        // message must be at least 6 characters long, since a span whose end
                        // precedes its start makes setSpan throw.
                        balSps.setSpan(balSpan, 5, balMsg.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        curMonthTv.setText(balSps);
                    }
                    if (!TextUtils.isEmpty(curRealMonth)) {
                        String curRealMsg = String.format(MainApplication.getIns().getResources().getString(R.string.cur_real_bal_str), curRealMonth);
                        SpannableStringBuilder realSps = new SpannableStringBuilder(curRealMsg);
                        ForegroundColorSpan realSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
                        realSps.setSpan(realSpan, 5, curRealMsg.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        curRealTv.setText(realSps);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.plant_balance_fragment_by_zc, container, false);
        initView(view);
        MyLog.d("BaseMonthFragmentByZc", month + "onCreateView");
        return view;
    }

    private void initView(View view) {
        mTotalTitleTxt = (TextView) view.findViewById(R.id.tc_total_title_txt);
        mTotalNumTxt = (TextView) view.findViewById(R.id.tc_total_num_txt);
        mRemainTitleTxt = (TextView) view.findViewById(R.id.tc_remain_title_txt);
        mRemainNumTxt = (TextView) view.findViewById(R.id.tc_remain_num_txt);
        mTcItemContainer = (TextView) view.findViewById(R.id.tc_add_item_container);
        mUseBeyondNumTxt = (TextView) view.findViewById(R.id.item_use_beyond_num_txt);
        mUseBeyondNotEnoTxt = (TextView) view.findViewById(R.id.item_use_beyond_not_eno_txt);
        mUseBeyondContainer = (RelativeLayout) view.findViewById(R.id.tc_use_beyond_num_rl);
        mCurStore = (DynamicAddLinear) view.findViewById(R.id.first_fee_store_dal);
        mCurConsume = (DynamicAddLinear) view.findViewById(R.id.first_fee_consume_dal);

        // Only this text view routes clicks to onClick.
        mUseBeyondNotEnoTxt.setOnClickListener(this);
    }

    /**
     * Only FeeBillHome data is rendered. Deposits get a "+" prefix and spending a "-" prefix on
     * the money text.
     */
    private void onResponseFloor(Object mData) {
        if (mData != null && mData instanceof FeeBillHome) {
            feeBillHome = (FeeBillHome) mData;
            if (feeBillHome.getInAccount() != null) {
                //第一层数据
                FeeInAccountGroup inAccount = feeBillHome.getInAccount();
                mCurStore.isHideSpace(true);
                mCurStore.getParentTitle().setText(inAccount.getInAccountTitle());
                mCurStore.getParentMoney().setText("+"+inAccount.getInAccountVal());
                if(inAccount.getPayHistoryInfos()!=null){
                    // Entry 0 is labelled as cash deposit and entry 1 as bonus credit, so the list
                    // needs at least two entries or get(1) throws.
                    mCurStore.addChildList("现金存入", inAccount.getPayHistoryInfos().get(0).getData());
                    mCurStore.addChildList("赠送话费", inAccount.getPayHistoryInfos().get(1).getData());
                }
            }

            if (feeBillHome.getPayList() != null) {
                FeeCurConsume payList = feeBillHome.getPayList();
                mCurConsume.getParentTitle().setText(payList.getMonthPayTitle());
                mCurConsume.getParentMoney().setText("-" + payList.getMonthPayVal());
                if (payList.getMonthPayList() != null) {
                    mCurConsume.addChildLinear(payList.getMonthPayList());
                }
            }

            if (!TextUtils.isEmpty(feeBillHome.getLastMonthBalance())) {
                mLastMonthMoney.setText(feeBillHome.getLastMonthBalance());
            }
            // Unlike the guarded blocks above, these lines assume both inAccount and payList are
            // non-null.
            mCurInMoney.setText(feeBillHome.getInAccount().getInAccountVal());
            mCurOutMoney.setText(feeBillHome.getPayList().getMonthPayVal());

            if (!TextUtils.isEmpty(feeBillHome.getQueryMonthBlance())) {
                // Balances under 10 show the low-balance banner: "9.5" shows it and "10" hides it.
                // A non-numeric string throws NumberFormatException, and an empty one leaves the
                // banner's visibility unchanged.
                if (Double.parseDouble(feeBillHome.getQueryMonthBlance()) < 10) {
                    mNotEnoughContainer.setVisibility(View.VISIBLE);
                } else {
                    mNotEnoughContainer.setVisibility(View.GONE);
                }
            }
            // This test checks for null only, not emptiness, so an empty string still counts as
            // present and shows the formula row.
            if (feeBillHome.getLastMonthBalance() != null && feeBillHome.getQueryMonthBlance() != null) {
                mGongShiLl.setVisibility(View.VISIBLE);
            } else {
                mGongShiLl.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        FeeBillHome mFeeBillHome = feeBillHome;
    }

    /**
     * Despite the parameter name this takes a FeeBillEntity: group 0 fills the store row and group
     * 1 the consume row, so the group list needs at least two entries. Fees are shown as given,
     * without the sign prefixes onResponseFloor adds.
     */
    public void setData(FeeBillEntity feeBillHome) {
        mCurStore.isHideSpace(true);
        mCurStore.getParentTitle().setText(feeBillHome.getGroupFeeTypeList().get(0).getName());
        mCurStore.getParentMoney().setText(feeBillHome.getGroupFeeTypeList().get(0).getFee());

        mCurConsume.getParentTitle().setText(feeBillHome.getGroupFeeTypeList().get(1).getName());
        mCurConsume.getParentMoney().setText(feeBillHome.getGroupFeeTypeList().get(1).getFee());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.item_use_beyond_not_eno_txt: {
                // ahead comes from the fragment arguments and must be non-null; a blank URL makes
                // the click do nothing.
                if (!TextUtils.isEmpty(ahead.getUrl())) {
                    new JudgeUrlLogic(getActivity()).jumpUrl(ahead.getUrl(), "", " ", true);
                }
            }
            break;
            default:
                break;
        }
    }
}
