/*
 * Holds the views and state of a screen that shows a FlowBean's usage figures, a points total, a
 * grid of FlowPackageBean packages and a grid of JFTOFlowBean exchange options, each grid with its
 * own adapter. All behaviour is in native methods; the Java class fixes the state they share,
 * namely the injected views, both adapters, the confirm dialog, curFlow, curFlowCode, _updateType
 * and the refresh flag. Query and exchange results come back through the overridden flow and
 * comexchange success and failed callbacks. Five listener classes in this package take a
 * TariffeFragment in their constructors.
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
import com.lorbemex.huilife.adapter.FlowPackageAdapter;
import com.lorbemex.huilife.adapter.JFTOFlowAdapter;
import com.lorbemex.huilife.bean.FlowBean;
import com.lorbemex.huilife.bean.FlowPackageBean;
import com.lorbemex.huilife.bean.FlowRes;
import com.lorbemex.huilife.bean.JFTOFlowBean;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class TariffeFragment extends BaseFragment {
	static {
		// Runs once at class initialization, passing a fixed int array to fixHelper.fixfunc before
		// any instance method can run.
		fixHelper.fixfunc(new int[]{6419, 6420, 6421, 6422, 6423, 6424, 6425, 6426, 6427, 6428, 6429, 6430, 6431, 6432, 6433, 6434, 6435, 6436});
	}

    private View rootView;

    @ViewInject(R.id.pb_update) private ProgressBar pb_update;
    @ViewInject(R.id.tv_tips) private TextView tv_tips;
    @ViewInject(R.id.tv_update) private TextView tv_update;

    @ViewInject(R.id.tv_jfTotal) private TextView tv_jfTotal;
    @ViewInject(R.id.tv_flowIntegral) private TextView tv_flowIntegral;
    @ViewInject(R.id.tv_flowPrice) private TextView tv_flowPrice;
    @ViewInject(R.id.tv_flowTotal) private TextView tv_flowTotal;
    @ViewInject(R.id.tv_flowUsed) private TextView tv_flowUsed;
    @ViewInject(R.id.tv_flowOver) private TextView tv_flowOver;

    @ViewInject(R.id.tv_flowUpdate) private TextView tv_flowUpdate;
    @ViewInject(R.id.gv_jftoFlows) private GridViewForScroll gv_jftoFlows;
    private JFTOFlowAdapter jFTOFlowAdapter;
    @ViewInject(R.id.gv_flowPackages) private GridViewForScroll gv_flowPackages;
    private FlowPackageAdapter flowPackageAdapter;
    @ViewInject(R.id.ll_flowPackages) private LinearLayout ll_flowPackages;
    @ViewInject(R.id.ll_jftoFlows) private LinearLayout ll_jftoFlows;
    @ViewInject(R.id.tv_tipLb) private TextView tv_tipLb;

	private CustomBusInfoConfirm customBusInfoConfirm;//对话框
	private FlowBean curFlow;
    private boolean allRefreshIsSuccess;
    private String curFlowCode;
    /**
     * Both this and curFlowCode start out null, as nothing in the Java code assigns them.
     */
    private String _updateType;

    private native void queryFlow(int id, boolean isReset);

    private native void setProgress(boolean isSuccess);

    private native void setTips(String tip);

    private native void setFlowToViews(FlowBean curFlow);

    private native void setFlowPackagesToView(List<FlowPackageBean> packageBeans);

    private native void setJftoFlowsToView(List<JFTOFlowBean> jfToFlowBeans);

    /**
     * Takes six strings, so any number among them, the id included, must be converted to a String
     * by the caller.
     */
    private native void changeFlowPackage(String code, String jftoflow, String curJfTotal, String jfTotal, String id, String telephoneNo);

    private native void startComexChangeTariffe(int id);

    private native void comexChange(String id, String jf, String flow);

    private native void succeedComexChange();

    @Override
    public native void comexchangeSuccess();

    @Override
    public native void comexchangeFailed(String result) ;


	@Override
    public native void flowSuccess(FlowRes res);

    @Override
    public native void flowFailed(String result);


    /**
     * Bound only to the back view, unlike PhoneChargeFragment, whose handler also takes the search
     * view.
     */
    @OnClick(R.id.iv_back)
    public native void onClickBtn(View v);

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public native void onHiddenChanged(boolean hidden);
}
