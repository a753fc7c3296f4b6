/*
 * Backs the contact picker list of ContactGroupAddContactActivity with a cursor whose rows are
 * either index header rows or contact rows, and each contact row has a checkbox. Selection state
 * is not kept here but in the activity's contactIds collection, whose entries are "id,name,number"
 * strings, and in its contactstr list of ids, each ending in ":". The checkbox listener,
 * selectAllCheckBox and disSelectAllCheckBox all edit that shared state and then call
 * refreshBtnTxtCount. bindView reads the same state back to tick the boxes, and in search mode it
 * colors the part of the name or number that matched condition, using the cursor's position
 * column. getItemViewType, bindView and isallselected all move the shared cursor, and bindView and
 * isallselected move it back afterwards.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.ContactGroupAddContactActivity;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.utils.GenGroupLayout;
import com.cmic.numberportable.utils.QueryContact;

import java.util.Iterator;

public class GroupContactAdapter extends CursorAdapter {
	/**
	 * Stays null unless the adapter was built with a ContactGroupAddContactActivity. The checkbox
	 * listener, bindView and the select-all methods all read its state, so that activity is the
	 * expected context.
	 */
	private ContactGroupAddContactActivity mActivity;
	private Bitmap normalResource;
	private LayoutInflater inflater = null;
	private int UnChoosedColor;// 未选中的颜色
	private int ChoosedColor;// 选中的颜色

	private boolean isScrolling = false;
	/**
	 * Search text set by the owner; bindView compares it with names and numbers only in
	 * Contact_SEARCH_MODE.
	 */
	private String condition = "";
	/**
	 * Set by selectAllCheckBox and disSelectAllCheckBox. It stays 0
	 * until one of them runs.
	 */
	private long notAContactCount = 0;// 不是联系人的条目个数

	/** 标识，0标识为通讯录显示模式，1标识为通讯录搜索模式 */
	public static int Contact_SEE_MODE = 0;
	public static int Contact_SEARCH_MODE = 1;
	/**
	 * Starts at 0, which equals Contact_SEE_MODE; any value other than the two mode constants
	 * skips all mode-specific visibility changes in bindView.
	 */
	int selectMode ;// 默认为通讯录显示模式
	/**
	 * View type for header rows, whose cursor _id equals ContactInfoProvider.ISNOTACONTACTID;
	 * SHUJU covers every other row, and getViewTypeCount returns 2 to match these two values.
	 */
	private static final int MyString=0;
	private static final int SHUJU=1;
	

	public GroupContactAdapter(Context context, Cursor c) {
		super(context, c);
		if (context instanceof ContactGroupAddContactActivity) {
			mActivity = (ContactGroupAddContactActivity) context;
		}
		inflater = LayoutInflater.from(context);
		normalResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.call_defperson_normal);
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
	}

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}
	
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = null;
		// Header rows get the single-TextView letter layout and a ZMViewHolder, and all other rows
		// get the contact layout and a ViewHolder, so bindView must branch on the same test to
		// cast the tag correctly.
		if(getItemViewType(cursor.getPosition())==MyString){
		    ZMViewHolder zmViewHolder =new ZMViewHolder();
		    convertView = inflater.inflate(R.layout.lianxirenzimu, null);
		    zmViewHolder.zimu=(TextView) convertView.findViewById(R.id.zimu);
		    convertView.setTag(zmViewHolder);
		}else{
		    final ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_group_contact_list_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.contact_item_imgView);
			holder.fillnet = (ImageView) convertView.findViewById(R.id.contact_item_fillnet);
			holder.tv_head = (TextView) convertView.findViewById(R.id.contact_item_tvIMG);
			holder.headFrame = (FrameLayout) convertView.findViewById(R.id.img_header);
			holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
			holder.contactNumber = (TextView) convertView.findViewById(R.id.contact_number);
			holder.contactPinyin = (TextView) convertView.findViewById(R.id.contact_pinyin);
			holder.contactID = (TextView) convertView.findViewById(R.id.contact_ID);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.contactContent = (LinearLayout) convertView.findViewById(R.id.contact_content);
			holder.fuhaoname = (TextView) convertView.findViewById(R.id.fuhaoname);
			holder.callindidll = (LinearLayout) convertView.findViewById(R.id.callindidll);//用于显示呼叫ID的布局
			holder.diver_line = convertView.findViewById(R.id.diver_line);
			holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			/**为checkBox添加监听事件，并根据CheckBos的选中状态来改变背景色*/
			final View view = convertView;
			// Attached once per inflated row. Because CursorAdapter reuses views, the listener
			// reads the row's identity from the checkbox tag, which bindView resets on every bind,
			// and not from a captured value.
			holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBox checkBox = (CheckBox) buttonView;
					// The tag is "id,name,number", so the first field is the contact id used by
					// contactstr, while the whole string is the contactIds entry.
					String[] s = checkBox.getTag().toString().split(",");
					String contactidChecked = s[0];
					String contactstrChecked = checkBox.getTag().toString();
					mActivity.handler.sendEmptyMessage(1);// 这个用来控制完成按钮color、checkbox监听
					if (checkBox.isChecked()) {
						// A contact already listed in contactstr counts as selected, so it is not
						// added to contactIds as well.
						if (!isInContactstr(contactidChecked)) {
							mActivity.contactIds.add(String.valueOf(contactstrChecked));
						}
						view.setBackgroundColor(ChoosedColor);
					} else {
						mActivity.contactIds.remove(String.valueOf(contactstrChecked));
						if (isInContactstr(contactidChecked)) {
							// Prepending ":" lets the first entry match too, and substring(1)
							// drops it again. For example, with contactstr "12:34:" and id 12, the
							// string becomes ":12:34:", then ":34:", then "34:".
							mActivity.contactstr = (":" + mActivity.contactstr).replace(":" + contactidChecked + ":", ":").substring(1);
							// Removes every contactIds entry whose id field matches, whatever name
							// or number it was stored with.
							for (Iterator iterator = mActivity.contactIds.iterator(); iterator.hasNext();) {
								String s_i = (String) iterator.next();
								String[] ii = s_i.split(",");
								if (contactidChecked.equals(ii[0])) {
									iterator.remove();
								}
							}
						}
						view.setBackgroundColor(UnChoosedColor);
					}
					mActivity.refreshBtnTxtCount();
				}
			});
			convertView.setTag(holder);
		}
		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {    
		// Header rows only show the letter text from the spy column.
		if(getItemViewType(cursor.getPosition())==MyString){
		    ZMViewHolder zmViewHolder =(ZMViewHolder) view.getTag();
		    zmViewHolder.zimu.setText(cursor.getString(cursor.getColumnIndex("spy")));
		    
       }else{
		final ViewHolder holder = (ViewHolder) view.getTag();
		cursor.getInt(cursor.getColumnIndex("photo_id"));
		long CONTACT_id=cursor.getInt(cursor.getColumnIndex("contact_id"));
		String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
		String number = cursor.getString(cursor.getColumnIndex("data1"));
		String pinyin = cursor.getString(cursor.getColumnIndex("sort_key"));
		String position = cursor.getString(cursor.getColumnIndex("position"));
		String fuhaoname="";
		if(cursor.getColumnIndex("fuhaoname")!=-1){
		fuhaoname = cursor.getString(cursor.getColumnIndex("fuhaoname"));
		}
		holder.fuhaoname.setText(fuhaoname);
		holder.contactName.setText(contactName);
		holder.contactNumber.setText(number);
		holder.contactPinyin.setText(pinyin);
		holder.contactID.setText(String.valueOf(CONTACT_id));
		// The tag is set before setChecked below because setChecked fires the listener when the
		// state changes, and the listener must then see this row's id rather than the one the
		// recycled view last showed.
		holder.item_checkbox.setTag(CONTACT_id+","+contactName+","+number);
		holder.contactNumber.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams diverLineParmas = (LinearLayout.LayoutParams) holder.diver_line.getLayoutParams();
		// Contact rows get an indented divider by default; the last row is reset to full width
		// further down.
		diverLineParmas.setMargins(context.getResources().getDimensionPixelSize(R.dimen.diver_line_margin_left), 0, 0, 0);
		holder.diver_line.setLayoutParams(diverLineParmas);
		/**
		 * 检查联系人Id在集合中是否存在，存在则checkbox选中，否则checkbox未选中
		 * 
		 */
		if (mActivity.contactIds.contains(String.valueOf(CONTACT_id+","+contactName+","+number))||isInContactstr(""+CONTACT_id)) {
			// A row counts as selected if its exact tag string is in contactIds or its id is
			// one of the entries in contactstr.
			holder.item_checkbox.setChecked(true);
		} else {
			holder.item_checkbox.setChecked(false);
		}
		// 首字母的显示标识
		if (selectMode == Contact_SEE_MODE) {
			// In see mode a row with contact id -1 is shown as a letter divider: its display_name
			// goes into alpha and the contact content is hidden.
			if (CONTACT_id == -1) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.contactContent.setVisibility(View.GONE);
				holder.alpha.setText(contactName);
			} else {
				holder.contactContent.setVisibility(View.VISIBLE);
				holder.contactName.setVisibility(View.VISIBLE);
				holder.contactPinyin.setVisibility(View.GONE);
				holder.alpha.setVisibility(View.GONE);
			}
		} else if (selectMode == Contact_SEARCH_MODE) {
			holder.contactContent.setVisibility(View.VISIBLE);
			holder.contactName.setVisibility(View.VISIBLE);
			holder.contactNumber.setVisibility(View.VISIBLE);
			holder.contactPinyin.setVisibility(View.GONE);
			holder.alpha.setVisibility(View.GONE);
			
			//如果是搜索模式，根据搜索的情况设置其姓名颜色
			boolean containsFuhao = QueryContact.isContainFu(condition);  //搜索条件是否含有各种符号
			boolean containsChinese =QueryContact.containCn(condition);   //属否含有汉字
			boolean isPinyin = QueryContact.isPinYin(condition);          //是否是拼音
			boolean isNum  =QueryContact.isNumeric(condition);				// 是否是数字
			String targetLowCase = contactName.toLowerCase();
			String conditionLowCase= condition.toLowerCase();
			// Symbol or Chinese queries highlight the name by the start,end range read from the
			// position column.
			if(containsFuhao||containsChinese){                       
//				 搜索条件含有符号或汉字
				setNameTextStyleIndexForName(holder.contactName, contactName, position);
			}else {
				// A Latin query that appears in the lower-cased name is highlighted as one range;
				// otherwise position is read as a list of single character indexes.
				if(isPinyin){
					if(targetLowCase.contains(conditionLowCase)){
						setNameTextStyleIndexForName(holder.contactName, contactName, position);
					}else {
						setNameTextStyleIndexForPinyin(holder.contactName, contactName, position);
					}
				}else if (isNum) {    
					// A numeric query that appears in the name highlights the name; otherwise its
					// first occurrence in the number is colored.
					if(targetLowCase.contains(conditionLowCase)){
						setNameTextStyleIndexForName(holder.contactName, contactName, position);
					}else {   //设置电话号码的颜色
						setNameTextStyle(holder.contactNumber, number, condition);
						holder.contactNumber.setVisibility(View.VISIBLE);
					}
				}else {
					setNameTextStyleIndexForName(holder.contactName, contactName, position);
				}
					                    
			}
			
			
		}

		//设置virtualbtn显示
       GenGroupLayout.getGroupLy(context, holder.callindidll, CONTACT_id,  number,
				null,false);
		// Runs for every contact row after the mode branches, so the number view ends up hidden
		// whatever they set.
		holder.contactNumber.setVisibility(View.GONE);    
		// 判断是否是联系人列表的最后一条
		if(cursor.isLast()){
			//最后一条显示
			LinearLayout.LayoutParams diverLineParmas1 = (LinearLayout.LayoutParams) holder.diver_line.getLayoutParams();
			// The last row's divider spans the full width.
			diverLineParmas1.setMargins(0, 0, 0, 0);
			holder.diver_line.setLayoutParams(diverLineParmas1);
		}else if(cursor.moveToNext()){
			if(cursor.getInt(cursor.getColumnIndex("contact_id"))==ContactInfoProvider.ISNOTACONTACTID){
				holder.diver_line.setVisibility(View.GONE);
			}
			cursor.moveToPrevious();
		}
       }
	}

	/**
	 * 设置索引对应标题的特殊颜色
	 */
	public void setNameTextStyleIndexForPinyin(TextView nameTv, String tartget, String index) {
	  // Returns without touching the view when position is null or empty, which leaves the plain
	  // name that bindView already set.
	  if(index==null||"".equals(index)){
	 	return;
	 }
		// Each comma-separated value is one character index to color, so "0,2" on a three-letter
		// name colors the first and third letters. setText runs inside the loop with the same
		// builder, so the last call shows every span.
		String[] splitRes =index.split(",");
       
		SpannableStringBuilder style = new SpannableStringBuilder(tartget);
	  for (String s : splitRes)
	{
		int value = Integer.valueOf(s);
		style.setSpan(new ForegroundColorSpan(Color.RED), value, value + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    
		nameTv.setText(style);
	}
	 
	}

	/**
	 * 设置中文姓名名字的特殊颜色
	 */
	public void setNameTextStyleIndexForName(TextView nameTv, String tartget, String index) {
	  	if(index==null||"".equals(index)){
	  		return;
	  	}
		String[] splitRes =	index.split(",");
		// index is read as "start,end" with end exclusive, so "0,2" colors the first two
		// characters. A negative start leaves the text as bindView set it.
		int firstIndex=Integer.valueOf(splitRes[0]);
		int secondIndex=Integer.valueOf(splitRes[1]);
	  		if(firstIndex>=0){
	  			SpannableStringBuilder style = new SpannableStringBuilder(tartget);
	  			style.setSpan(new ForegroundColorSpan(Color.RED), firstIndex, secondIndex,
	  					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

	  			nameTv.setText(style);
	  		}
	   
	}

	/**
	 * 设置文本中与条件匹配部分的特殊颜色
	 */
	public void setNameTextStyle(TextView nameTv, String tartget, String condition) {
	 if(condition==null||"".equals(condition)){
	  return;
 }
	// Only the first occurrence is colored: with target "13800138000" and condition "0013",
	// characters 3 to 6 turn red.
	if(tartget.indexOf(condition)>=0){
		SpannableStringBuilder style = new SpannableStringBuilder(tartget);
		int firstIndex=tartget.indexOf(condition);
		style.setSpan(new ForegroundColorSpan(Color.RED), firstIndex, firstIndex+condition.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		nameTv.setText(style);
	}else {
   return;
	}
	 
	}


	@Override
	public int getItemViewType(int position) {
	  Cursor cursor = getCursor();
	  // Moves the adapter's cursor as a side effect. Header rows are recognised here by the _id
	  // column, while the other methods test contact_id against the same constant.
	  cursor.moveToPosition(position);
	  if(cursor.getInt(cursor.getColumnIndex("_id"))
	      ==ContactInfoProvider.ISNOTACONTACTID){
	    return MyString;
	 }
	  return SHUJU;
	}
	 public final class ZMViewHolder{

         public TextView zimu;
     }
	public final class ViewHolder {
		public LinearLayout callindidll;
		public ImageView imgView;
		public ImageView fillnet;
		public TextView tv_head;
		public FrameLayout headFrame;
		public TextView contactName;
		public TextView contactNumber;
		public TextView contactPinyin;
		public TextView contactID;// 联系人ID
		public TextView alpha;
		public LinearLayout contactContent;
		public TextView fuhaoname;
		public CheckBox item_checkbox;
		public View diver_line;
	}

	@Override
	public int getViewTypeCount() {
		
		return 2;
	}
	/**
	 * 设置索引对应标题的特殊颜色
	 */
	public void setNameTextStyleForpinyin(TextView nameTv, String tartget, String index) {
		if(index==null||"".equals(index)){
			return;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(tartget);
		int s=0;
		// Each character of index is searched for from just after the previous match, so repeated
		// letters map to later positions. With target "abab", index "ab" colors positions 0 and 1,
		// and index "bb" colors positions 1 and 3.
		for(int i=0;i<index.length();i++){
			int firstIndex=tartget.indexOf(index.substring(i, i+1),s);
			s=firstIndex+1;
			style.setSpan(new ForegroundColorSpan(Color.RED), firstIndex ,firstIndex+ 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		nameTv.setText(style);
	}

	/**
	 * 全选
	 */
	public void selectAllCheckBox() {
		Cursor c = getCursor();
		if(c!=null){
			// Header rows are only counted. Every other row whose id is not -1 and is not already
			// in contactstr has its "id,name,number" tag added, which matches the tag bindView
			// sets, so the boxes come back checked. The cursor is left on the last row.
			notAContactCount=0;
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				long id = c.getInt(c.getColumnIndex("contact_id"));
				if (id == ContactInfoProvider.ISNOTACONTACTID) {
					/**
					 * 不是联系人的，不被加入selectids
					 */
					notAContactCount++;
				} else {
					/**
					 * 是联系人
					 */
					String display_name = c.getString(c.getColumnIndex("display_name"));
					String data1 = c.getString(c.getColumnIndex("data1"));
					/**
					 * 检查联系人Id在集合中是否存在
					 * 
					 */
					if (id != -1 && !isInContactstr(""+id)) {
					mActivity.contactIds.add(id+","+display_name+","+data1);
					}
				}
			}
			mActivity.refreshBtnTxtCount();
			notifyDataSetChanged();//checkbox的事件中有完成键的监听
		}
	}

	/**
	 * 取消所有checkbox的选中
	 */
	public void disSelectAllCheckBox() {
		Cursor c = getCursor();
		// Besides removing each row's tag, this clears the whole of contactstr and contactIds, so
		// selections for contacts outside this cursor are dropped too.
		notAContactCount=0;
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			long id = c.getInt(c.getColumnIndex("contact_id"));
			if (id == ContactInfoProvider.ISNOTACONTACTID) {
				notAContactCount++;
			} else {
				String display_name = c.getString(c.getColumnIndex("display_name"));
				String data1 = c.getString(c.getColumnIndex("data1"));
				if (id != -1) {
					mActivity.contactIds.remove(id+","+display_name+","+data1);
				}
			}
		}
		if(!TextUtils.isEmpty(mActivity.contactstr)){
			mActivity.contactstr="";
		}
		mActivity.contactIds.clear();
		mActivity.refreshBtnTxtCount();
		notifyDataSetChanged();
	}
	
	public boolean isallselected(){
		Cursor c = getCursor();
		// All contacts count as selected when every contact row is in contactIds or contactstr.
		if (null==c){
			return false;
		}
		// Called from the checkbox listener while bindView runs, so the cursor is put back where it was.
		int pos = c.getPosition();
		boolean all = true;
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			long id = c.getInt(c.getColumnIndex("contact_id"));
			// Header rows and rows with id -1 are skipped, so a cursor with no contact rows
			// reports true.
			if (id == ContactInfoProvider.ISNOTACONTACTID || id == -1) {
				continue;
			}
			String tag = id+","+c.getString(c.getColumnIndex("display_name"))+","+c.getString(c.getColumnIndex("data1"));
			if (!mActivity.contactIds.contains(tag) && !isInContactstr(""+id)) {
				all = false;
				break;
			}
		}
		c.moveToPosition(pos);
		return all;
	
		
	}

	/**
	 * Entries in contactstr end with ":", so once a leading ":" is added, ":id:" matches only a
	 * whole id: "5:7:" contains 7 but not 77.
	 */
	private boolean isInContactstr(String id) {
		return (":" + mActivity.contactstr).contains(":" + id + ":");
	}

}
