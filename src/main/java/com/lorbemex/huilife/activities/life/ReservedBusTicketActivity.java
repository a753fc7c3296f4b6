/*
 * Bus ticket search form: taps on the address and date fields open picker screens for a result.
 * onActivityResult writes a returned address into both its label and the BusTicketFilterBean, and
 * a returned date into the label only. Tapping ll_starting_address swaps the two addresses. When
 * lines arrive through getBusTicketListSuccess, an empty result gives a toast, one line opens the
 * order screen directly, and several lines open the list screen, each with the filter attached.
 */
package com.lorbemex.huilife.activities.life;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BusClassInfo;
import com.lorbemex.huilife.bean.BusTicketFilterBean;
import com.lorbemex.huilife.bean.UsedLine;
import com.lorbemex.huilife.db.HuiLifeDB;
import com.lorbemex.huilife.util.DateUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

@ContentView(R.layout.activity_reserved_bus_ticket)
public class ReservedBusTicketActivity extends BaseActivity {
	@ViewInject(R.id.ll_to_address)
	private LinearLayout ll_to_address;
	@ViewInject(R.id.lv_line)
	private ListView lv_line;
	@ViewInject(R.id.ll_starting_address)
	private LinearLayout ll_starting_address;
	@ViewInject(R.id.image_exchange)
	private ImageView image_exchange;
	@ViewInject(R.id.tv_starting_address)
	private TextView tv_starting_address;
	@ViewInject(R.id.tv_to_address)
	private TextView tv_to_address;
	@ViewInject(R.id.tv_date_remark)
	private TextView tv_date_remark;
	@ViewInject(R.id.tv_starting_date)
	private TextView tv_starting_date;
	@ViewInject(R.id.ll_starting_date)
	private LinearLayout ll_starting_date;
	
	private HuiLifeDB huiLifeDB;
	private List<UsedLine> usedLines;
	/**
	 * Holds from and to as they are picked or swapped; it is passed to the next screen as the
	 * filter extra.
	 */
	private BusTicketFilterBean filter;

	static {
		fixHelper.fixfunc(new int[]{14585, 14586, 14587, 14588, 14589, 14590, 14591, 14592, 14593, 14594, 14595});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		huiLifeDB = HuiLifeDB.getInstance(this);
		// The filter is created before any click or result can write into it.
		filter=new BusTicketFilterBean();
		setDefaultData();
	}
	
	/**
	 * The dialog's only button closes the dialog and also finishes this activity.
	 */
	private void notice()
	{
		Builder dialog = new AlertDialog.Builder(ReservedBusTicketActivity.this);
		dialog.setMessage("亲！机票，租车服务马上上线，敬请期待！");
		dialog.setNegativeButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				finish();
			}
		});
		dialog.show();
	}
	
	public void setDefaultData()
	{
		// The date label starts with the current date text from DateUtil; a picked date later
		// replaces it.
		tv_starting_date.setText(DateUtil.getCurrentDateForLife());
	}

	@OnClick({ R.id.tv_starting_address, R.id.tv_starting_date, R.id.tv_date_remark,
			R.id.tv_to_address, R.id.ll_starting_address })
	public void onClickBtn(View v) {
		switch (v.getId()) {
		// The start picker gets city_all false and the destination picker gets true. Both are
		// launched for a result.
		case R.id.tv_starting_address:
			Intent startIntent = new Intent(ReservedBusTicketActivity.this,
					BusTicketCityActivity.class);
			startIntent.putExtra("city_all", false);
			startActivityForResult(startIntent, REQUEST_FROM_ADDRESS);
			break;
		case R.id.tv_to_address:
			Intent intent = new Intent(ReservedBusTicketActivity.this,
					BusTicketCityActivity.class);
			intent.putExtra("city_all", true);
			startActivityForResult(intent, REQUEST_TO_ADDRESS);
			break;
		// Both date views open the same picker under the same request code, so their results are
		// handled the same way.
		case R.id.tv_date_remark:
			Intent intentDate = new Intent(this, SelectDateActivity.class);
			startActivityForResult(intentDate, REQUEST_SELECT_DATE);
			break;
		case R.id.tv_starting_date:
			Intent intentDate2 = new Intent(this, SelectDateActivity.class);
			startActivityForResult(intentDate2, REQUEST_SELECT_DATE);
			break;
		case R.id.ll_starting_address:
			replacementFromTo();
			break;

		default:
			break;
		}
	}

	/**
	 * The displayed texts are swapped and filter's from and to follow them. E.g.
	 * labels A→B become B→A and filter then holds from B.
	 */
	public void replacementFromTo() {
		String from = tv_starting_address.getText().toString();
		String to = tv_to_address.getText().toString();
		tv_starting_address.setText(to);
		tv_to_address.setText(from);
		filter.setFrom(to);
		filter.setTo(from);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are read; a cancelled picker leaves the labels and the filter
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_DATE:
				// The date updates only the label; the filter is not given the date.
				String date = data.getStringExtra("date");
				tv_starting_date.setText(date);
				break;

			case REQUEST_FROM_ADDRESS:
				filter.setFrom(data.getStringExtra("address"));
				tv_starting_address.setText(data.getStringExtra("address"));
				break;
			case REQUEST_TO_ADDRESS:
				filter.setTo(data.getStringExtra("address"));
				tv_to_address.setText(data.getStringExtra("address"));
				break;
				
			// REQUEST_CHOOSE_CITY is matched but changes nothing.
			case REQUEST_CHOOSE_CITY:
				
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void getBusTicketListSuccess(List<BusClassInfo> busLineInfos) {
          // A null list and an empty list both end here with a toast.
          if(busLineInfos==null || busLineInfos.size()==0)
          {
        	  showToast("没有查询到线路");
        	  return;
          }
          
          // A single line skips the list screen and goes straight to ordering, with that line
          // under busClassInfo.
          if(busLineInfos.size()==1)
          {
        	  Intent intent=new Intent(this, WriteBusTicketOrderActivity.class);
              intent.putExtra("busClassInfo",busLineInfos.get(0));
              intent.putExtra("filter", filter);
              startActivity(intent);
              return;
          }
          
          Intent intent=new Intent(this, BusTicketListActivity.class);
          intent.putExtra("filter", filter);
          // The cast fails at runtime if the list's class does not implement Serializable.
          intent.putExtra("busLineInfos", (Serializable)busLineInfos);
          startActivity(intent);
		
	}
	@Override
	public void getBusTicketListFailed(String returninfo) {
		
		
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Adapter over UsedLine entries, each row shown as "(fromCity - toCity)"; getItem returns null
	 * and getItemId returns 0, so callers must index usedLines themselves.
	 */
	class UsedLineAdapter extends BaseAdapter {

		public List<UsedLine> usedLines;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public UsedLineAdapter(Context context, List<UsedLine> mUsedLines) {
			super();
			this.usedLines = mUsedLines;
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The row count is the list size, so an empty list gives no rows.
			return usedLines.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_bus_used_line_list, null);
				viewHolder.tv_used_line = (TextView) convertView
						.findViewById(R.id.tv_used_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// For example, fromCity A and toCity B show "(A - B)".
			viewHolder.tv_used_line.setText("(" + usedLines.get(position).getFromCity()
					+ " - " + usedLines.get(position).getToCity() + ")");
			return convertView;
		}

		private class ViewHolder {
			TextView tv_used_line;
		}

	}

}
