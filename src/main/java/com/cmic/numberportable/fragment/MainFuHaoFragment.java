package com.cmic.numberportable.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmic.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmic.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的副号页：第一行为主号，其后每个副号一行，显示其号码和联系人个数
 */
public class MainFuHaoFragment extends BaseFragment {

	private ListView mListView;
	private AdapterFuhaoListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(mContext);
		mAdapter = new AdapterFuhaoListAdapter(mContext);
		mAdapter.setList(new ArrayList<LayoutFuhaoListAdapterBean>());
		mListView.setAdapter(mAdapter);
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		if (mAdapter == null) {
			return;
		}
		List<ViceNumberInfo> vices = ViceNumberProvider.getViceNumbers(mContext, -2);
		List<LayoutFuhaoListAdapterBean> list = new ArrayList<LayoutFuhaoListAdapterBean>();
		LayoutFuhaoListAdapterBean main = new LayoutFuhaoListAdapterBean();
		main.id = "0";
		main.name_TxtValue = "主号";
		main.number_TxtValue = HdhSDK.getMainNumber();
		main.count_TxtValue = String.valueOf(vices.size());
		list.add(main);
		for (ViceNumberInfo vice : vices) {
			LayoutFuhaoListAdapterBean bean = new LayoutFuhaoListAdapterBean();
			bean.id = vice.CallingID;
			bean.name_TxtValue = vice.NickName;
			bean.number_TxtValue = vice.Number;
			int count = 0;
			for (String vicesOfContact : GlobalData.MMContactViceMap.values()) {
				if (vicesOfContact != null && vicesOfContact.contains(vice.CallingID)) {
					count++;
				}
			}
			bean.count_TxtValue = String.valueOf(count);
			list.add(bean);
		}
		mAdapter.setList(list);
		mAdapter.notifyDataSetChanged();
	}
}
