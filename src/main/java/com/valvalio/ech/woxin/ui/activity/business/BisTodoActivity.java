package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.dao.BisType;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.BisListAdapter;
import com.valvalio.ech.woxin.ui.adapter.BisTypeTitleAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.List;

public class BisTodoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TitleWidget.TitleButtonEvents {
	private TitleWidget titleWidget;
	/** 业务分类标题 */
	private TextView bisTitleTv;
	/** 业务类型列表 */
	private ListView bisTitleLv;
	/** 业务数据列表 */
	private ListView bisDataLv;

	private BisTypeTitleAdapter bisTypeTitleAdapter;
	private BisListAdapter bisListAdapter;

	private List<BisType> bisTypeList;
	private List<Bis> bisList;

	/**
	 * The type whose businesses are on screen; each refreshBisListView call replaces it.
	 */
	private BisType selBisType;
    
	
	/**
	 * Starts at 0, so the first type is shown on launch; onItemClick compares taps against it to
	 * skip reloading the type already shown.
	 */
	private int selPosition = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedLogin(true);
		setContentView(R.layout.bus_todo);
		// initView must run first, because initData writes into the adapters that initView
		// creates.
		initView();
		initData();
	}

	private void initData() {
		this.bisTypeList = TodoBusiness.getIns().getBisType();
		if (null != bisTypeList) {
			bisTypeTitleAdapter.setBisTypeDataSource(bisTypeList);
		}
		// Index selPosition is read only when the type list is non-null and non-empty.
		if (null != bisTypeList && !bisTypeList.isEmpty()) {
			refreshBisListView(bisTypeList,selPosition);
		}
	}

	private void refreshBisListView(List<BisType> bisTypeList,int position) {
		// position must be a valid index into bisTypeList; a null entry leaves the title and the
		// business list as they were.
		selBisType = bisTypeList.get(position);
		if (null != selBisType) {
			String name = selBisType.getYName();
			// An empty type name keeps the previous title text instead of clearing it.
			if(!TextUtils.isEmpty(name)){
				bisTitleTv.setText(name);
			}
			int yid = selBisType.getYid();
			this.bisList = TodoBusiness.getIns().getBisListWithTitle(yid);
			bisListAdapter.setBisListDataSource(bisList);
		}
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.bis_todo_tw);
		bisTitleTv = (TextView) findViewById(R.id.bis_title_tv);
		bisTitleLv = (ListView) findViewById(R.id.bus_tv_lv);
		bisDataLv = (ListView) findViewById(R.id.bus_data_lv);

		bisTypeTitleAdapter = new BisTypeTitleAdapter(this,selPosition);
		bisListAdapter = new BisListAdapter(this);
		bisDataLv.setAdapter(bisListAdapter);
		bisTitleLv.setAdapter(bisTypeTitleAdapter);

		bisTitleLv.setOnItemClickListener(this);

		bisDataLv.setOnItemClickListener(this);

		titleWidget.setTitleButtonEvents(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, so the adapter behind the tapped list tells which list
		// it was.
		if (parent.getAdapter() == bisTypeTitleAdapter) {
			// The highlight is updated even when the same row is tapped again; only the data
			// reload is skipped in that case.
			bisTypeTitleAdapter.setAdapterSelected(position);
			if(selPosition != position){
				selPosition = position;
				refreshBisListView(bisTypeList,selPosition);
			}
		} else if (parent.getAdapter() == bisListAdapter) {
			Bis bis = bisListAdapter.getItem(position);
			if (null != bis) {
				JumpBusinessLogic.getIns(BisTodoActivity.this).jump(bis);
			}
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		if(v.getId()==R.id.title_btn_back){
			finish();
		}
	}

}
