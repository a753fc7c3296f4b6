/*
 * Finds contacts in the local contact database that share a name and lists each such name as one
 * group of its contacts. initData has to run its steps in order: query the contacts, collect the
 * repeated names, build one list per repeated name, then create the adapter. For names A, B, A, C,
 * B the groups are [A, A] and [B, B], and C is left out.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.ContactDbOperLogic;
import com.valvalio.ech.woxin.model.ContactBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ArrangeAddressBookAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArrangeAddressBookActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents {
	private TitleWidget mTitleWidget;
	private ListView mListView;
	private Context mContext;
	private List<ContactBean> mContactList;
	private List<String> sameNameList;
	/**
	 * One entry per repeated name, in the order the name was first seen repeating; each is a whole
	 * adapter item.
	 */
	private List<List<ContactBean>> mAdapterDataList;
	private ArrangeAddressBookAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_address_book);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.arrange_address_book_title);
		mListView = (ListView) findViewById(R.id.arrange_address_book_list);

	}

	private void initData() {
		mContext = this;
		mContactList = ContactDbOperLogic.getInstance(mContext).queryContacts();
		mAdapterDataList = new ArrayList<List<ContactBean>>();
		sameNameList = new ArrayList<String>();
		findSameNameContact();
		setAdapterData();
		mAdapter = new ArrangeAddressBookAdapter(mContext, mAdapterDataList);
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
	}

	/**
	 * 找出相同姓名
	 */
	private void findSameNameContact() {
		// A name goes into sameNameList the second time it is seen and is not added again on later
		// repeats, so three contacts named A still give one A.
		if (mContactList.size() > 0) {
			Set<String> set = new HashSet<String>();
			for (ContactBean contactBean : mContactList) {
				String name = contactBean.getName();
				MyLog.i("arrangebook", "name ============ " + name);
				if (set.contains(name)) {
					if (!sameNameList.contains(name)) {
						sameNameList.add(name);
					}
				} else {
					set.add(name);
				}

			}
		}
	}

	/**
	 * Scans the full contact list once per repeated name, collecting every contact with that exact
	 * name, including the first one seen.
	 */
	private void setAdapterData() {
		MyLog.i("arrangebook", "sameNameList.size() === "
				+ sameNameList.size());
		if (sameNameList.size() > 0) {
			for (String sameName : sameNameList) {
				List<ContactBean> list = new ArrayList<ContactBean>();
				for (ContactBean contactBean : mContactList) {
					if (sameName.equals(contactBean.getName())) {
						list.add(contactBean);
					}
				}
				mAdapterDataList.add(list);
			}
		}

	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
}
