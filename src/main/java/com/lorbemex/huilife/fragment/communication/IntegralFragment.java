/*
 * Fragment that displays integral totals and four scrolling grids of exchange items, and runs
 * exchanges through CustomBusInfoConfirm dialogs. xUtils injects its view fields, and @OnClick
 * binds onClickBtn to the three update ids. The numbered listener classes reach its private
 * adapters, fields and methods only through the static access$ methods. Network results come back
 * through the overridden success and failure callbacks. Apart from those accessors and the
 * constructor, all behaviour is in native methods.
 */
package com.lorbemex.huilife.fragment.communication;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.JFTOFlowAdapter;
import com.lorbemex.huilife.adapter.JFTOHFAdapter;
import com.lorbemex.huilife.adapter.JftoCallAdapter;
import com.lorbemex.huilife.bean.DocumentInfo;
import com.lorbemex.huilife.bean.IntegralBean;
import com.lorbemex.huilife.bean.IntegralRes;
import com.lorbemex.huilife.bean.JFTOCallBean;
import com.lorbemex.huilife.bean.JFTOFlowBean;
import com.lorbemex.huilife.bean.JFTOHFBean;
import com.lorbemex.huilife.bean.JifenTicket1;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class IntegralFragment extends BaseFragment {

    @ViewInject(R.id.tv_jfElectronic)
    private TextView tv_jfElectronic;
    @ViewInject(R.id.tv_jfElectronicUnit)
    private TextView tv_jfElectronicUnit;
    @ViewInject(R.id.tv_lb_jfElectronic)
    private TextView tv_lb_jfElectronic;
    @ViewInject(R.id.tv_JftoCallsJfTotal)
    private TextView tv_JftoCallsJfTotal;
    @ViewInject(R.id.tv_jftoFlowsJfTotal)
    private TextView tv_jftoFlowsJfTotal;
    @ViewInject(R.id.tv_jftohfsJfTotal)
    private TextView tv_jftohfsJfTotal;
    @ViewInject(R.id.tv_jfTotal)
    private TextView tv_jfTotal;
    @ViewInject(R.id.tv_jfUpdate)
    private TextView tv_jfUpdate;
    @ViewInject(R.id.tv_update)
    private TextView tv_update;
    @ViewInject(R.id.gv_baseJftoCalls)
    private GridViewForScroll gv_baseJftoCalls;
    @ViewInject(R.id.gv_jftoCalls)
    private GridViewForScroll gv_jftoCalls;
    @ViewInject(R.id.gv_jftoFlows)
    private GridViewForScroll gv_jftoFlows;
    @ViewInject(R.id.gv_jftohfs)
    private GridViewForScroll gv_jftohfs;
    @ViewInject(R.id.pb_update)
    private ProgressBar pb_update;
    @ViewInject(R.id.tv_tipLb)
    private TextView tv_tipLb;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.ll_jftoCalls)
    private LinearLayout ll_jftoCalls;
    @ViewInject(R.id.ll_jftoFlows)
    private LinearLayout ll_jftoFlows;
    @ViewInject(R.id.ll_jftohfs)
    private LinearLayout ll_jftohfs;
    /**
     * These are two adapters of the same type; the listeners read jftoCallsAdapter through
     * access$11 and baseJftoCallsAdapter through access$12.
     */
    private JftoCallAdapter jftoCallsAdapter;
    private JftoCallAdapter baseJftoCallsAdapter;
    private JFTOHFAdapter jFTOHFAdapter;
    private JFTOFlowAdapter jFTOFlowAdapter;
    private List<JFTOCallBean> allJftoCalls;
    private List<JFTOCallBean> baseJftoCalls;
    /**
     * The listener classes write this update type through access$7 and read it through access$13.
     */
    private String _updateType;
    private boolean isInMask;
    private View rootView;
    /**
     * The listener classes write this long ticket value through access$0 and read it through
     * access$1.
     */
    private long ticket;

    static {
        fixHelper.fixfunc(new int[]{15480, 15481, 15482, 15483, 15484, 15485, 15486, 15487, 15488, 15489, 15490, 15491,
                15492, 15493, 15494, 15495, 15496, 15497, 15498, 15499, 15500, 15501, 15502, 15503, 15504, 15505, 15506,
                15507});
    }

    /**
     * Static accessors let the separate listener classes in this package reach private members.
     * Each one takes the fragment explicitly, so passing null raises a NullPointerException.
     */
    static JFTOHFAdapter access$9(IntegralFragment fragment) {
        return fragment.jFTOHFAdapter;
    }

    static JFTOFlowAdapter access$10(IntegralFragment fragment) {
        return fragment.jFTOFlowAdapter;
    }

    static JftoCallAdapter access$12(IntegralFragment fragment) {
        return fragment.baseJftoCallsAdapter;
    }

    static JftoCallAdapter access$11(IntegralFragment fragment) {
        return fragment.jftoCallsAdapter;
    }

    /**
     * Returns the dialog field as it stands, which is null until something assigns it.
     */
    static Dialog access$2(IntegralFragment fragment) {
        return fragment.dialog;
    }

    static void access$0(IntegralFragment fragment, long ticket) {
        fragment.ticket = ticket;
    }

    static long access$1(IntegralFragment fragment) {
        return fragment.ticket;
    }

    static String access$13(IntegralFragment fragment) {
        return fragment._updateType;
    }

    static void access$7(IntegralFragment fragment, String updateType) {
        fragment._updateType = updateType;
    }

    static IntegralBean access$3(IntegralFragment fragment) {
        return fragment.curIntegral;
    }

    /**
     * Forwards to the private queryIntegral, passing gateNo and isQueryAll through unchanged.
     */
    static void access$15(IntegralFragment fragment, int gateNo, boolean isQueryAll) {
        fragment.queryIntegral(gateNo, isQueryAll);
    }

    /**
     * This calls setProgress with the flag; it does not write the isInMask field of the same name.
     */
    static void access$14(IntegralFragment fragment, boolean isInMask) {
        fragment.setProgress(isInMask);
    }

    static void access$8(IntegralFragment fragment, String city, String provinceCode) {
        fragment.comexChange(city, provinceCode);
    }

    /**
     * access$4, access$5 and access$6 start the phone-charge, tariffe and phone-time exchanges;
     * only the phone-time one also takes a phone string.
     */
    static void access$4(IntegralFragment fragment, int amount) {
        fragment.startPhoneChargeComexChange(amount);
    }

    static void access$5(IntegralFragment fragment, int amount) {
        fragment.startTariffeComexChange(amount);
    }

    static void access$6(IntegralFragment fragment, int amount, String phone) {
        fragment.startPhoneTimeComexChange(amount, phone);
    }

    /**
     * Public no-argument constructor, which Android needs in order to re-create the fragment after
     * a configuration change or process restart.
     */
    public IntegralFragment() {
    }

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState);

    @Override
    public native void onHiddenChanged(boolean hidden);

    @OnClick({R.id.tv_updateA, R.id.pb_update, R.id.tv_update})
    public native void onClickBtn(View v);

    private native void setProgress(boolean isInMask);

    @Override
    public native void integralSuccess(IntegralRes result);

    @Override
    public native void integralFailed(String errStr);

    private native void queryIntegral(int gateNo, boolean isQueryAll);

    /**
     * Current integral data, which the listener classes read through access$3; it is null until
     * something assigns it.
     */
    private IntegralBean curIntegral;

    /**
     * Flag for whether a full refresh succeeded; no accessor exposes it to the listener classes.
     */
    private boolean allRefreshIsSuccess;

    private native void setIntegralToViews(IntegralBean integrals);

    private native void setTips(String tips);

    private native void setJFTOHFListToView(List<JFTOHFBean> list);

    private native void setJftoFlowListToView(List<JFTOFlowBean> list);

    private native void setJftoCallListToView(List<JFTOCallBean> list);

    private native void comexChange(String city, String provinceCode);

    public native void doQueryDocument();

    private native void splitJsToCalls(List<JFTOCallBean> list);

    /**
     * Dialog shared with the listeners through access$2; Java lets that accessor, declared above,
     * refer to this later field.
     */
    private Dialog dialog;

    private native void startTariffeComexChange(int amount);

    @Override
    public native void comexchangeSuccess();

    @Override
    public native void comexchangeFailed(String errStr);

    private native void succeedComexChange();

    private native void startPhoneChargeComexChange(int amount);

    private native void startPhoneTimeComexChange(int amount,
                                           String phone);

    /**
     * Confirm dialog instance; no access$ method exposes it, so the listener classes cannot read
     * it directly.
     */
    private CustomBusInfoConfirm customBusInfoConfirm;

    private native void exchangeDialog(int type, DocumentInfo document);

    @Override
    public native void documentSuccess(List<DocumentInfo> list);

    @Override
    public native void documentFailed(String errStr);

    /**
     * Public, unlike the other exchange starters, so code outside this class can call it directly.
     */
    public native void exChangeTicket();

    @Override
    public native void exchangeTicketSuccess(String status, JifenTicket1 ticket);

    @Override
    public native void exchangeTicketFailed(String errStr);

}
