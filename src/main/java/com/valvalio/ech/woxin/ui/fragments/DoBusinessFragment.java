package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DoBusinessHistoryEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.DoBusinessHistoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoBusinessFragment extends BaseSuperFragment {

	private LinearLayout listItemLayout;
	private LinearLayout failLayout;

	private LinearLayout recharge_record_llayout02;
	private View recharge_records_line00;
	private ListView recharge_record_list;
	private TextView recharge_record_tips;

	private DoBusinessHistoryListAdapter mAdapter;
	private List<DoBusinessHistoryEntity> list_data;

	public List<DoBusinessHistoryEntity> getListData() {
		return list_data;
	}

	public void setListData(List<DoBusinessHistoryEntity> listData) {
		this.list_data = listData;
	}

	public static final DoBusinessFragment newInstance(List<DoBusinessHistoryEntity> listData) {
		DoBusinessFragment fragment = new DoBusinessFragment();
		fragment.setListData(listData);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list_data = getListData();
		if (list_data == null) {
			list_data = new ArrayList<DoBusinessHistoryEntity>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_records, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		System.out.println("recRecList" + list_data.size());
		if (!list_data.isEmpty()) {
			listItemLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
			mAdapter.setDataSource(list_data);
		} else {
			listItemLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initView(View layout_view) {
		listItemLayout = (LinearLayout) layout_view.findViewById(R.id.recharge_record_llayout00);
		failLayout = (LinearLayout) layout_view.findViewById(R.id.rech_fail_layout);

		recharge_record_llayout02 = (LinearLayout) layout_view.findViewById(R.id.recharge_record_llayout02);
		recharge_record_llayout02.setVisibility(View.GONE);
		recharge_records_line00 = layout_view.findViewById(R.id.recharge_records_line00);
		recharge_records_line00.setVisibility(View.GONE);
		recharge_record_list = (ListView) layout_view.findViewById(R.id.recharge_record_list);
		mAdapter = new DoBusinessHistoryListAdapter(getActivity());
		recharge_record_list.setAdapter(mAdapter);

		recharge_record_tips = (TextView) layout_view.findViewById(R.id.recharge_record_tips);
		recharge_record_tips.setText(R.string.business_history_tv01);
	}
}
