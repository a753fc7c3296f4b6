/*
 * Holds the views and state of a screen that shows a TelephoneBean's figures, a points total and a
 * grid of JFTOHFBean options fed through JFTOHFAdapter. All behaviour is in native methods, so the
 * Java class fixes only what they share: the injected views, the adapter, the confirm dialog,
 * curTelephone and the refresh flag. Query and exchange results come back through the overridden
 * telephone and comexchange success and failed callbacks. Three listener classes in this package
 * take a PhoneChargeFragment in their constructors.
 */
package com.lorbemex.huilife.fragment.communication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.JFTOHFAdapter;
import com.lorbemex.huilife.bean.JFTOHFBean;
import com.lorbemex.huilife.bean.TelephoneBean;
import com.lorbemex.huilife.bean.TelephoneRes;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class PhoneChargeFragment extends BaseFragment {
	static {
		// Runs once when the class is first initialized, passing a fixed int array to
		// fixHelper.fixfunc before any method of an instance can run.
		fixHelper.fixfunc(new int[]{9678, 9679, 9680, 9681, 9682, 9683, 9684, 9685, 9686, 9687, 9688, 9689, 9690, 9691, 9692, 9693});
	}

    private View rootView;

    @ViewInject(R.id.pb_update) private ProgressBar pb_update;
    @ViewInject(R.id.tv_tips) private TextView tv_tips;
    @ViewInject(R.id.tv_update) private TextView tv_update;

    @ViewInject(R.id.tv_jfTotal) private TextView tv_jfTotal;
    @ViewInject(R.id.tv_hfRealtime) private TextView tv_hfRealtime;
    @ViewInject(R.id.tv_hfUpdate) private TextView tv_hfUpdate;
    @ViewInject(R.id.tv_hfArrears) private TextView tv_hfArrears;
    @ViewInject(R.id.tv_hfOver) private TextView tv_hfOver;
    @ViewInject(R.id.tv_hfOverUnit) private TextView tv_hfOverUnit;
    @ViewInject(R.id.gv_jftohfs) private GridViewForScroll gv_jftohfs;
    private JFTOHFAdapter jFTOHFAdapter;

    @ViewInject(R.id.ll_jftohf)
    private LinearLayout ll_jftohf;

    @ViewInject(R.id.tv_tipLb) private TextView tv_tipLb;
    private CustomBusInfoConfirm customBusInfoConfirm;//对话框
	private TelephoneBean curTelephone;
    private boolean allRefreshIsSuccess;

    private native void queryTelephone(int id, boolean isReset);

    private native void setProgress(boolean isSuccess);

    private native void setTips(String tip);

    private native void setTelephoneToViews(TelephoneBean curTelephone);

    private native void startComexChange(int id);

    private native void comexChange(String code, String fund);

    private native void setJFTOHFListToView(List<JFTOHFBean> data);

    private native void succeedComexChange();

    @Override
    public native void comexchangeSuccess();

    @Override
    public native void comexchangeFailed(String result);

    /**
     * One handler is bound to both the back and search views, so the View argument is what tells
     * the two clicks apart.
     */
    @OnClick({R.id.iv_back, R.id.iv_search})
    public native void onClickBtn(View v);

    @Override
    public native void telephoneSuccess(TelephoneRes res);

    @Override
    public native void telephoneFailed(String result);

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public native void onHiddenChanged(boolean hidden);
}
