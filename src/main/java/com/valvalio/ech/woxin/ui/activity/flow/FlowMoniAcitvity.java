/*
 * Monitors per-app traffic live. A background thread reads each installed app's cumulative
 * received and sent bytes through TrafficStats once a second, until onDestroy. It turns growth
 * since the previous reading into MoniAppFlowInfo entries, keeps recent snapshots in datas, and
 * posts each snapshot to mHandler, which fills the list adapter and either the icon strip or the
 * placeholder text. MyView reports touches through OnTouchPosChange. While paused, readings
 * continue so the baselines stay current, but nothing is stored or posted, and the list shows the
 * stored snapshot at the touched position.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MoniAppFlowInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.FlowAppIconAdapter;
import com.valvalio.ech.woxin.ui.adapter.FlowMoniAdapter;
import com.valvalio.ech.woxin.ui.widget.HorizontalListView;
import com.valvalio.ech.woxin.ui.widget.MyView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowMoniAcitvity extends BaseActivity implements TitleWidget.TitleButtonEvents,MyView.OnTouchPosChaListener{
	/**
	 * Message.what for one sampled snapshot; the list travels in msg.obj.
	 */
	private static final int FLOW_MONI_REFRESH = 74565;
	private RelativeLayout flowLineLayout;
	private FlowMoniAdapter flowMoniAdapter;
	private FlowAppIconAdapter flowAppIconAdapter;
	private HorizontalListView flowAppIconLv;
	private TextView proTv;

	private boolean isPauseThread;
	/**
	 * Volatile, so the sampling loop sees the write made in onDestroy on the main thread.
	 */
	private volatile boolean isStopThread;

	/**
	 * Last cumulative byte count per package name; a package seen for the first time only sets its
	 * baseline and yields no entry.
	 */
	private Map<String,Long> appFlowRxMap = new HashMap<String, Long>();
	private Map<String,Long> appFlowTxMap = new HashMap<String, Long>();
	/**
	 * Recent-first list of apps that had traffic; the sampling thread replaces it with a new list
	 * and the handler reads it on the main thread.
	 */
	private List<MoniAppFlowInfo> flowAppIconList = new ArrayList<MoniAppFlowInfo>();

	private ListView appFlowLv;

	//用于保存一分钟内的数据
	private List<List<MoniAppFlowInfo>> datas = new ArrayList<List<MoniAppFlowInfo>>();
	//从下标0-60
	private int maxDataSize = 60;
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FLOW_MONI_REFRESH:
				List<MoniAppFlowInfo> flowList = (List<MoniAppFlowInfo>) msg.obj;
				if (flowList != null) {
					flowMoniAdapter.setDataSource(flowList);
				}

				// The icon strip is shown only once some app has had traffic; until then the text
				// view shows instead.
				if (flowAppIconList == null ||flowAppIconList.isEmpty()) {
					showViewListView(false);
				}else {
					showViewListView(true);
					flowAppIconAdapter.setDataSource(flowAppIconList);
				}
				break;

			default:
				break;
			}
		}
	};

	private void showViewListView(boolean isShow){
		flowAppIconLv.setVisibility(isShow?View.VISIBLE:View.GONE);
		proTv.setVisibility(isShow?View.GONE:View.VISIBLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_moni);
		flowLineLayout = (RelativeLayout) findViewById(R.id.flow_line_layout);

		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.flow_moni_tw);
		titleWidget.setTitleButtonEvents(this);

		ViewGroup.LayoutParams lp = flowLineLayout.getLayoutParams();
		lp.width = ResourceUtil.getScreenWidth();
		// Height is 180 density-independent units converted to pixels; for example, a density of
		// 2.0 gives 360 px.
		lp.height = Math.round(180 * ResourceUtil.getDensity());
		flowLineLayout.setLayoutParams(lp);//获取屏幕的宽和高设置给new的MyView控件

		MyView myView = new MyView(this);
		myView.setOnTouchPosChaListener(this);
		flowLineLayout.removeAllViews();
		flowLineLayout.addView(myView, new LinearLayout.LayoutParams(lp.width, lp.height));

		appFlowLv = (ListView) findViewById(R.id.moni_app_flow_lv);

		flowAppIconLv = (HorizontalListView) findViewById(R.id.flow_lv);
		proTv = (TextView) findViewById(R.id.pro_tv);
		flowAppIconAdapter = new FlowAppIconAdapter(this);
		flowAppIconLv.setAdapter(flowAppIconAdapter);

		flowMoniAdapter = new FlowMoniAdapter(this);
		appFlowLv.setAdapter(flowMoniAdapter);




		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!isStopThread){
					// Sampling continues while paused so the baselines stay current; after a
					// resume, the next increment covers about one second rather than the whole
					// pause.
					List<MoniAppFlowInfo> appFlowList = getInstallPakcageList();
					MyLog.d("FlowMoniActivity", "isPauseThread ="+isPauseThread);
					if (!isPauseThread) {
						 // When datas reaches 61 lists the oldest is dropped before adding, so at
						 // most 61 snapshots (indexes 0 to 60) are kept.
						 if (datas.size()-1>=maxDataSize) {
							 datas.remove(0);//删除第一个
						 }
						datas.add(appFlowList);

						mHandler.sendMessage(mHandler.obtainMessage(FLOW_MONI_REFRESH, appFlowList));
					}
					try {
						// The one-second period is why each entry's time is set to 1.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}



	@Override
	protected void onDestroy() {
		isStopThread = true;
		// Pending snapshots are dropped so none reaches the adapter after destroy; the loop exits
		// after its current sleep.
		mHandler.removeMessages(FLOW_MONI_REFRESH);
		super.onDestroy();
	}

	@Override
	public void doTitleBtnEvent(View v) {
		 switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	public List<MoniAppFlowInfo> getInstallPakcageList(){
		List<MoniAppFlowInfo> appFlowList = new ArrayList<MoniAppFlowInfo>();
		// 每个已安装应用按 uid 取累计收发字节，与上一秒的记录比较得出增量
		for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(0)) {
			if (packageInfo.applicationInfo != null) {
				int uid = packageInfo.applicationInfo.uid;
				getAppFlow(appFlowList, packageInfo, TrafficStats.getUidRxBytes(uid), appFlowRxMap, true);
				getAppFlow(appFlowList, packageInfo, TrafficStats.getUidTxBytes(uid), appFlowTxMap, false);
			}
		}
		return appFlowList;
	}



	protected void getAppFlow(List<MoniAppFlowInfo> appFlowList,PackageInfo packageInfo,long byteFlow,Map<String, Long> uidFlowMap,boolean isDownLoad){
		// Packages with under 1024 cumulative bytes are skipped without recording a baseline,
		// which includes the TrafficStats UNSUPPORTED value of -1.
		if (byteFlow < 1024) {
			return;
		}

		// The keys are unique, so at most one key matches this package.
		for (String uid : uidFlowMap.keySet()) {
			if (uid.equals(packageInfo.packageName)) {
				//获取本次增加的流量
				long flowInc = byteFlow-uidFlowMap.get(uid);
				if (flowInc>0) {
					MoniAppFlowInfo appFlowInfo = new MoniAppFlowInfo();
					appFlowInfo.setAppPakcageName(packageInfo.packageName);
					appFlowInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(getPackageManager()));
					appFlowInfo.setAppName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
					appFlowInfo.setTime(1);
					// Units use integer division: 3000 bytes gives "2KB" and 5,000,000 bytes gives
					// "4MB".
					if (flowInc < 1024) {
						appFlowInfo.setRxOrTxFlow(flowInc+"Byte");
					}else if (flowInc >= 1024 && flowInc < 1024*1024) {
						appFlowInfo.setRxOrTxFlow(flowInc/1024+"KB");
					}else if (flowInc >= 1024*1024) {
						appFlowInfo.setRxOrTxFlow(flowInc/1024/1024+"MB");
					}

					appFlowInfo.setDownLoad(isDownLoad);
					appFlowList.add(appFlowInfo);

					// A copy is passed, so the list the handler may be reading is not changed in
					// place; the result replaces the field.
					flowAppIconList = getAppIconList(new ArrayList<MoniAppFlowInfo>(flowAppIconList), packageInfo, appFlowInfo);
				}
			}
		}
		 // The baseline is updated after the comparison, so the next sample measures growth from
		 // this reading.
		 uidFlowMap.put(packageInfo.packageName, byteFlow);//记录本次的流量值
	}

		private List<MoniAppFlowInfo> getAppIconList(List<MoniAppFlowInfo> flowAppIconList,
			PackageInfo packageInfo, MoniAppFlowInfo appFlowInfo){
			// Drops earlier entries for the same package and puts the new one first, so the strip
			// lists apps by their most recent traffic.
			if (!flowAppIconList.isEmpty()) {
					for (int index = 0; index < flowAppIconList.size(); index++) {
						MoniAppFlowInfo flowInfo = flowAppIconList.get(index);//原来历史列表
						if (flowInfo != null && flowInfo.getAppPakcageName().equals(packageInfo.packageName)) {
							flowAppIconList.remove(index);
						}
					}
			}
				flowAppIconList.add(0, appFlowInfo);
			return flowAppIconList;
		}


	@Override
	public void OnTouchPosChange(boolean isPauseThread, int pos) {
			// Resuming clears the list until the next posted snapshot. A position of -1 or one
			// beyond the stored snapshots also clears it. A valid position shows that stored
			// snapshot, unless the snapshot is empty, in which case the current rows stay.
			this.isPauseThread = isPauseThread;
			if (!isPauseThread) {
				flowMoniAdapter.setDataSource(new ArrayList<MoniAppFlowInfo>());
			}else if(pos == -1 ){
				flowMoniAdapter.setDataSource(new ArrayList<MoniAppFlowInfo>());
			}else if (datas !=null && !datas.isEmpty()) {
				if (-1!=pos && pos<=60 && pos < datas.size()) {
					List<MoniAppFlowInfo> appFlowInfos = datas.get(pos);
					if (appFlowInfos != null && !appFlowInfos.isEmpty()) {
						flowMoniAdapter.setDataSource(appFlowInfos);
					}
				}else{
					flowMoniAdapter.setDataSource(new ArrayList<MoniAppFlowInfo>());
				}
			}else{
				flowMoniAdapter.setDataSource(new ArrayList<MoniAppFlowInfo>());
			}
	}

}
