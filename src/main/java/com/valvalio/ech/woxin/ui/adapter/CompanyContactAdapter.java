/*
 * Lists company contacts by name and shows a letter header above the first contact of each group.
 * For each row, getView converts the first character of this contact's name and of the previous
 * contact's name to uppercase pinyin without tones using pinyin4j. getFirstWord reduces each
 * result to one letter or '#', and the header is shown only when the two differ. isStartsWithWord
 * then writes the header in lowercase. Grouping relies on the list already being ordered, so that
 * contacts with the same initial sit next to each other.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ContactDetailMode;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 公司联系人适配器
 */

public class CompanyContactAdapter extends BaseAdapter {

	private List<ContactDetailMode> FriendRingModes;
	private Context context;

	/**
	 * 构造函数
	 */
	public CompanyContactAdapter(Context context,
			List<ContactDetailMode> FriendRingModes) {
		this.context = context;
		this.FriendRingModes = FriendRingModes;
	}

	@Override
	public int getCount() {
		return FriendRingModes.size();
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
		ContactDetailMode model = FriendRingModes.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.company_contact_item, null);
			holder.imgFriend = (ImageView) convertView
					.findViewById(R.id.friendring_img);
			holder.txtFriendName = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.txtFriendNumber = (TextView) convertView
					.findViewById(R.id.friend_number);
			holder.txtIsOpenCl = (TextView) convertView
					.findViewById(R.id.friend_isOpencl);
			holder.txtIsMobile = (TextView) convertView
					.findViewById(R.id.friend_isMobile);
			holder.firstWordTxt = (TextView) convertView
					.findViewById(R.id.first_word_txt);
			// Number, open status and mobile flag are hidden once, at inflation, so each row shows
			// only the name and possibly the header.
			holder.txtIsOpenCl.setVisibility(View.GONE);
			holder.txtIsMobile.setVisibility(View.GONE);
			holder.txtFriendNumber.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		char charFirst = FriendRingModes.get(position).getFriendName()
				.charAt(0);
		String[] results = new String[0];
		try {
			results = PinyinHelper.toHanyuPinyinStringArray(charFirst, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		char first = getFirstWord(charFirst, results);
		// The first row has no predecessor, so it always gets a header.
		if (position == 0) {
			holder.firstWordTxt.setVisibility(View.VISIBLE);

			isStartsWithWord(first, holder.firstWordTxt);
		} else {
			char lastCharFirst = FriendRingModes.get(position - 1)
					.getFriendName().charAt(0);
			String[] lastResults = new String[0];
			try {
				lastResults = PinyinHelper.toHanyuPinyinStringArray(
						lastCharFirst, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			char lastFirst = getFirstWord(lastCharFirst, lastResults);
			// Example: if two adjacent names start with Chinese characters whose pinyin both begin
			// with Z, both yield 'Z' and the second row hides its header; a following name
			// starting with 'A' yields 'A' and shows a new 'a' header.
			if (first != lastFirst) {
				holder.firstWordTxt.setVisibility(View.VISIBLE);
				isStartsWithWord(first, holder.firstWordTxt);
			} else {
				holder.firstWordTxt.setVisibility(View.GONE);
			}
		}
		holder.txtFriendName.setText(model.getFriendName());
		return convertView;
	}

	/**
	 * When the lookup yields a pinyin array, the first letter of its first syllable is used;
	 * otherwise the character itself is kept. Any result that is not an ASCII letter, such as a
	 * digit, maps to '#'.
	 */
	private char getFirstWord(char src, String[] pinyinArray) {
		char result = src;
		if (pinyinArray != null) {
			result = pinyinArray[0].charAt(0);
		}
		if ((result >= 'A' && result <= 'Z') || (result >= 'a' && result <= 'z')) {
			return result;
		}
		return '#';
	}

	private void isStartsWithWord(char startsWordChar, TextView textView) {
		if ((startsWordChar >= 'A' && startsWordChar <= 'Z')
				|| (startsWordChar >= 'a' && startsWordChar <= 'z')) {
			textView.setText(String.valueOf(startsWordChar).toLowerCase());
		} else {
			textView.setText("#");
		}
	}

	public class ViewHolder {
		TextView txtFriendName;
		TextView txtFriendNumber;
		TextView txtIsOpenCl;
		TextView txtIsMobile;
		TextView firstWordTxt;
		ImageView imgFriend;
	}
}
