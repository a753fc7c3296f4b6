/*
 * Family creation screen: a name field starts from the familyName extra or a random name, and a
 * list shows names from the familyNames resource plus one extra row for a custom name. The save
 * button sends the trimmed field text to housekeepingService. SelectFamilyAdapter keeps the marked
 * row in selectPos, where Constants.SELPOS_ADD marks the custom row, and the activity's focus and
 * item-click handlers update it and redraw. On success the created name goes back to the caller
 * with RESULT_OK and the screen finishes; on failure a toast shows returnInfo.
 */
package com.lorbemex.huilife.activities.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.util.Constants;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

@ContentView(R.layout.activity_select_family)
public class SelectFamilyActivity extends BaseActivity {

	@ViewInject(R.id.rel_bottom)
	private RelativeLayout rel_bottom;
	@ViewInject(R.id.edi_create)
	private EditTextUtils edi_create;
	@ViewInject(R.id.lv_families)
	private ListViewForScroll lv_families;
	@ViewInject(R.id.image_custom_family)
	private ImageView image_custom_family;
	private boolean isCreate;
	private SelectFamilyAdapter selFamilyAdapter;
	/**
	 * Holds the incoming name first, then the trimmed name sent by createFamily, which
	 * familyCreateSuccess returns to the caller.
	 */
	String familyName;

	static {
		fixHelper.fixfunc(new int[]{12670, 12671, 12672, 12673, 12674, 12675, 12676, 12677, 12678, 12679, 12680});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefault();
	}
	
	@OnFocusChange(R.id.edi_create)
	public void OnFocusChange(View v,boolean hasFocus)
	{
		// When the name field loses focus, the custom row is marked again.
		if(hasFocus==false)
		{
			selFamilyAdapter.setSelectPos(Constants.SELPOS_ADD);
			selFamilyAdapter.notifyDataSetChanged();
		}
	}

	public void setDefault() {
		Intent intent = getIntent();
		familyName = intent.getStringExtra("familyName");
		// A null or empty extra picks a random entry. Math.random() is below 1, so the index stays
		// from 0 to length-1; for example, length 10 and random 0.37 give index 3.
		if (familyName != null && familyName.length() > 0) {
			edi_create.setText(familyName);
		} else {
			edi_create.setText(StringUtil.RANDOM_FAMILY_NAMES[(int) (Math.random() * StringUtil.RANDOM_FAMILY_NAMES.length)]);
		}

		String[] vals = getResources()
				.getStringArray(R.array.familyNames);
		selFamilyAdapter = new SelectFamilyAdapter(vals,
				SelectFamilyActivity.this);
		lv_families.setAdapter(selFamilyAdapter);

	}

	@OnItemClick(R.id.lv_families)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a list row only marks it; the name sent on save still comes from the text field.
		selFamilyAdapter.setSelectPos(position);
		selFamilyAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.btn_save)
	public void onBtnClick(View v) {
		createFamily();
	}

	@Override
	public void familyCreateSuccess(long familyId) {
		hideProgressDialog();
		showToast("创建家庭成功！");
		
		Intent intent = new Intent();
		intent.putExtra("familyName",familyName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void familyCreateFailed(String returnInfo) {
		hideProgressDialog();
		showToast("创建家庭失败！" + returnInfo);
	}

	public void createFamily() {
		// The trimmed text is kept in familyName so familyCreateSuccess returns exactly what was
		// sent.
		familyName = edi_create.getEditText().getText().toString()
				.trim();
		showProgressDialog("创建家庭...");
		housekeepingService.createFamily(userManager.getMD5UserId(),
				familyName, userManager.getToken());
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

	class SelectFamilyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private String[] familyInfos;
		/**
		 * selectPos starts at 0, so the first row shows as marked until it is set otherwise.
		 */
		private int selectPos;

		public SelectFamilyAdapter(String[] familys, Context context) {
			super();
			this.familyInfos = familys;
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// While the name field is editable there is one more row than names, for the custom
			// entry; for example, 5 names give 6 rows.
			if (edi_create.isEditable()) {
				return familyInfos.length + 1;
			} else {
				return familyInfos.length;
			}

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
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_select_family_name, null);
				holder.image_select = (ImageView) convertView
						.findViewById(R.id.image_select);
				holder.tv_family_name = (TextView) convertView
						.findViewById(R.id.tv_family_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// When the last row is drawn while the field is not editable, the field is made
			// editable, shown and focused, and the custom row is marked. Every other row hides the
			// field and makes it not editable.
			if (position == getCount() - 1 && edi_create.isEditable()==false) {
				edi_create.setEditable(true);
				holder.tv_family_name.setVisibility(View.GONE);
				edi_create.setVisibility(View.VISIBLE);
				edi_create.getEditText().requestFocus();
				selFamilyAdapter.setSelectPos(Constants.SELPOS_ADD);
				selFamilyAdapter.notifyDataSetChanged();
				selectPos=Constants.SELPOS_ADD;
			}else
			{
				holder.tv_family_name.setVisibility(View.VISIBLE);
				edi_create.setVisibility(View.GONE);
				edi_create.setEditable(false);
			}

			// With SELPOS_ADD, only position familyInfos.length, the custom row, is marked;
			// otherwise only the row equal to selectPos is marked.
			if (selectPos == Constants.SELPOS_ADD) {
				if (position == familyInfos.length) {
					holder.image_select.setSelected(true);
				} else {
					holder.image_select.setSelected(false);
				}

			} else if (position == selectPos) {
				holder.image_select.setSelected(true);
			} else {
				holder.image_select.setSelected(false);
			}

			// the extra row for a custom name has no entry in familyInfos
			if (position < familyInfos.length) {
				holder.tv_family_name.setText(familyInfos[position]);
			}
			return convertView;
		}
		
		public void setSelectPos(int pos)
		{
			this.selectPos=pos;
		}
		
		public int getSelPos()
		{
			return selectPos;
		}

		class ViewHolder {
			ImageView image_select;
			TextView tv_family_name;
		}
	}
}
