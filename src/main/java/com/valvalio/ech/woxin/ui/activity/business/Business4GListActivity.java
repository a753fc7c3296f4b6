package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.Bis4GListAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 4GTC list列表
 */
public class Business4GListActivity extends BaseActivity {
	private TitleWidget titleWidget;
	private ListView bis_4g_list;
	private Bis4GListAdapter mAdapter;
	private Bis tmpBis;
	/**
	 * Starts empty and is replaced by the loaded sub-list only when a parent was passed; the click
	 * handler indexes into it.
	 */
	private List<Bis> bisList = new ArrayList<Bis>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_4g_list);
		if (getIntent() != null) {
			tmpBis = (Bis) getIntent()
					.getSerializableExtra("Child_Bis4GList");
		}
		initView();
		initData();
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.bis_4g_list_title);

		if (tmpBis != null) {
			String bName = tmpBis.getBName();
			if (!TextUtils.isEmpty(bName)) {
				titleWidget.setTitle(bName);
			}
		}
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					finish();
				}
			}
		});

		bis_4g_list = (ListView) findViewById(R.id.bis_4g_list);
		bis_4g_list.setOnItemClickListener(new MyListItemClicked());
		mAdapter = new Bis4GListAdapter(this);
		bis_4g_list.setAdapter(mAdapter);
	}

	private void initData() {
		if (tmpBis != null) {
			// The same list feeds the adapter and bisList, so a tapped row position points at the
			// matching entry in bisList.
			bisList = TodoBusiness.getIns().getSubBisList(tmpBis.getBid());
			mAdapter.setDataSource(bisList);
		}
	}

	private class MyListItemClicked implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (bisList != null) {
				jumpChoosedSimpleOne(bisList, position);
			}
		}
	}

	private void jumpChoosedSimpleOne(List<Bis> choosedList, int choosed_index) {
		Bundle bundle = new Bundle();
		// With isChoosed false the next screen hides its previous and next buttons; with is4GBis
		// true it labels its action button by bid.
		bundle.putBoolean("isChoosed", false);
		bundle.putBoolean("is4GBis", true);
		bundle.putInt("choosed_index", choosed_index);
		// The cast needs the list's runtime class to be Serializable.
		bundle.putSerializable("choosed_simple_one",
				(Serializable) choosedList);
		bundle.putSerializable("fatherBis", tmpBis);
		startWithActivity(this, ChoosedMultiBusinessActivity.class, bundle);
	}
}
