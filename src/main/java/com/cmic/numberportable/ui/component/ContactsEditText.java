/*
 * Shows a recipient field in which each chosen contact appears as a drawn chip image. Each chip is
 * stored in the text itself as the contact name plus the SPAN_END_STRING marker, covered by an
 * ImageSpan. Three collections are kept in append order: choosedContacts, imageSpanMap and
 * spanPosInfoList. A click near a chip's recorded right edge removes that contact and rebuilds
 * every chip. Enter turns a trailing run of typed digits into a chip, and Delete at a trailing
 * marker drops the last entry from each collection.
 */
package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.DensityUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来创建显示联系人的view
 *
 */

public class ContactsEditText extends EditText {

	private static final int ID_SELECT_ALL = android.R.id.selectAll;
	private static final int ID_START_SELECTING_TEXT = android.R.id.startSelectingText;
	private static final int ID_CUT = android.R.id.cut;
	private static final int ID_COPY = android.R.id.copy;
	private static final int ID_PASTE = android.R.id.paste;
	private static final int ID_COPY_URL = android.R.id.copyUrl;
	private static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod;
	private static final int ID_ADD_TO_DICTIONARY = android.R.id.addToDictionary;

	/**
	 * Appended after every contact name and covered by the same span, so the text up to the last
	 * marker is all chips and anything after it is free typing; for example, the name "Li"
	 * occupies "Li!@*&", six characters.
	 */
	public static final String SPAN_END_STRING = "!@*&";

	/**
	 * The only message code scrollHandler acts on.
	 */
	public static final int SCROLL_POSTION = 0;

	/**
	 * Kept in the same order as the chips in the text; the Delete key handler removes the last
	 * element on the assumption that it is the last chip shown.
	 */
	private ArrayList<MyContact> choosedContacts = new ArrayList<MyContact>();

	// 保存着ImageSpan的集合
	private HashMap<MyContact, ImageSpan> imageSpanMap = new HashMap<MyContact, ImageSpan>();

	// 创建ImageSpan时所需的摸版
	NinePatchDrawable npDrawable;
	/**
	 * Decoded only for its width, which sets deletedValidRegion.
	 */
	Bitmap deletedBitmapNormal;
	NinePatchDrawable npDrawable2;
	NinePatchDrawable npDrawable3;

	/**
	 * Chip sizing in pixels: a chip is the name width plus rPadding, capped at maxWidth, and the
	 * name is drawn textStartPos from the chip's left edge.
	 */
	float maxWidth;
	int rPadding;
	float textStartPos;

	private Context context;

	// 顯示摸版的高度
	float spanHeight;

	// 聯系人文字顯示的大小
	float displayNameSize;

	// 摸版顯示的距上距離
	float spanTop;

	// 點擊時保存的滾動位置，插入聯系人后用來恢復
	private int scrollX, scrollY;

	// 單發信息的控件插入聯系人后的位置信息對象集合
	private ArrayList<SpanPosInfo> spanPosInfoList = new ArrayList<SpanPosInfo>();

	/**
	 * Set by ContactsTouchListener on ACTION_DOWN and read later by ContactsOnClickListener, so
	 * the touch listener must fire before the click.
	 */
	private float touchX;
	private float touchY;

	// 单发信息控件文字的画笔
	private Paint paint = new Paint();

	/**
	 * Tolerance on each side of a chip's right edge in which a click removes it: 1.5 times the
	 * delete icon width. For example, a 20 px icon gives 30 px. It stays 0 if the icon fails to
	 * decode, and then the strict comparisons in onClick never match.
	 */
	float deletedValidRegion;
	/**
	 * 用来改变单发信息控件的滚动位置
	 */
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Restores the scroll position saved in onClick; posting it through the handler lets
			// it run after the current append and its text changes.
			if (msg.what == SCROLL_POSTION) {
				scrollTo(scrollX, scrollY);
			}
		}

	};

	/**
	 * True until the first click; after that, appendChoosedContacts posts a scroll back to the
	 * position saved at the click instead of leaving the view at the end.
	 */
	private boolean isScrollToBottom = true;

	/**
	 * Anchored at both ends, so find() on the trimmed tail only succeeds when the whole tail is
	 * digits.
	 */
	private static final String regex = "^[0-9]+$";

	private Pattern pattern = Pattern.compile(regex);

	Bitmap bitmap;
	Bitmap bitmap2;
	Bitmap bitmap3;

	public ContactsEditText(Context context) {
		super(context);
		this.context = context;
	}
	
	public ContactsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Runs after super has applied the XML attributes, so getTextSize() in init reflects the
		// text size set in the layout.
		init();
		
		initChoosedContactSpanBG();
	}


	/**
	 * 初始化参数
	 */
	private void init() {
		// Chip labels use the field's text size as read here, once.
		displayNameSize = getTextSize();

		spanHeight = context.getResources().getDimension(
				R.dimen.sms_receiver_height);
		spanTop = DensityUtil.dpTopx(context, 10);
		maxWidth = DensityUtil.dpTopx(context, 200);
		rPadding = DensityUtil.dpTopx(context, 35);
		textStartPos = DensityUtil.dpTopx(context, 6);

		// 监听触摸事件
		setOnTouchListener(new ContactsTouchListener());
		// 监听按键事件
		setOnKeyListener(new ContactsOnKeyListener());
		// 监听点击事件
		setOnClickListener(new ContactsOnClickListener());
		// 设置垂直居左
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	
	
	
	/**
	 * Wraps each decoded background in a NinePatchDrawable using the bitmap's own nine-patch
	 * chunk, so it stretches to any chip width; a null bitmap leaves its chunk null.
	 */
	private void initChoosedContactSpanBG(){
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_con);
		bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.green_con);
		bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.gray_con);
		
		byte[] chunk = null;
		if (bitmap != null) {
			chunk = bitmap.getNinePatchChunk();
		}
		
		byte[] chunk2 = null;
		if(bitmap2 != null) {
			chunk2 = bitmap2.getNinePatchChunk();
		}
		
		byte[] chunk3 = null;
		if(bitmap3 != null) {
			chunk3 = bitmap3.getNinePatchChunk();
		}
		
		npDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		npDrawable2 = new NinePatchDrawable(bitmap2, chunk2, new Rect(), null);
		npDrawable3 = new NinePatchDrawable(bitmap3, chunk3, new Rect(), null);
		
		deletedBitmapNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.news_contact_delete);
		if(deletedBitmapNormal != null){
			deletedValidRegion = deletedBitmapNormal.getWidth() * 1.5f;
		}
	}
	

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MyContact> getChoosedContacts() {
		return choosedContacts;
	}

	/**
	 * 删除选中的联系人(在联系人处于配置的情况下需删除配置的部分，并跟随整体联系人删除)
	 *
	 * @param removeContactList
	 */
	public void removeChoosedContacts(ArrayList<MyContact> removeContactList) {
		for (int i = 0; i < removeContactList.size(); i++) {
			MyContact removeContact = removeContactList.get(i);
			// Removal matches by MyContact.equals, that is, by name and number.
			choosedContacts.remove(removeContact);
			imageSpanMap.remove(removeContact);
		}
		// 通过文本保存Span，当删除之前的Span是，要把已经配置好的Span恢复成本身的文字
		setText("");
		// 删掉所选文字后，光标回到末尾
		setSelection(getText().length());
		spanPosInfoList.clear();
		// The surviving contacts are cloned and choosedContacts is emptied first, because
		// appendChoosedContacts skips contacts already in it; their cached spans in imageSpanMap
		// are reused.
		ArrayList<MyContact> tempList = (ArrayList<MyContact>) choosedContacts
				.clone();
		choosedContacts.clear();
		appendChoosedContacts(tempList);
	}

	/**
	 * 添加选中的联系人集合
	 */
	public void appendChoosedContacts(ArrayList<MyContact> contactList) {
		// Drops already chosen contacts from the caller's list itself, so the argument is
		// modified.
		Iterator<MyContact> iterator = contactList.iterator();
		while (iterator.hasNext()) {
			MyContact selContact = iterator.next();
			if (choosedContacts.contains(selContact)) {
				iterator.remove();
			}
		}

		String totalContent = getText().toString();
		int index = totalContent.lastIndexOf(SPAN_END_STRING);
		// Keeps everything up to and including the last marker and deletes the typed tail after
		// it; with no marker the whole text is cleared.
		if (index != -1) {
			// 每一個聯系人選中后都有“！@*&”來進行區分，常規判斷方法是將聯系人都保存在集合中，現在有聯系人配置的需求，將聯系人都保存在了文本中
			getText().delete(index + SPAN_END_STRING.length(),
					totalContent.length());
		} else {
			setText("");
		}

		for (int i = 0; i < contactList.size(); i++) {
			// getLayout() is null before the first layout pass. Both lines then stay at 0.
			int beforeAppendCurrentLine = 0;
			int afterAppendCurrentLine = 0;
			SpannableString ss = null;
			float spanWidth = 0;
			ImageSpan imageSpan = null;
			MyContact contact = null;
			try {
				contact = contactList.get(i);
				choosedContacts.add(contact);
				// The cursor line before this chip is appended; comparing it with the line after
				// the append tells whether the chip wrapped to a new line.
				beforeAppendCurrentLine = getLayout() == null ? 0 : getLayout().getLineForOffset(
						getSelectionStart());
				Object[] sizeFlag = createSpannableString(contact);
				ss = (SpannableString) sizeFlag[0];
				imageSpan = (ImageSpan) sizeFlag[1];
				spanWidth = (Float) sizeFlag[2];
				// 添加到具有换行特性的单发信息集合首行后边
				append(ss);
				// 光标设置在文字之后
				setSelection(getText().length());

				afterAppendCurrentLine = getLayout() == null ? 0 : getLayout().getLineForOffset(
						getSelectionStart());
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (beforeAppendCurrentLine == afterAppendCurrentLine) {
				/**
				 * 添加前后所在行相同时，宽度接在同一行上一个联系人之后累加
				 */
				if (spanPosInfoList.size() >= 1) {
					SpanPosInfo tempInfo = spanPosInfoList.get(spanPosInfoList
							.size() - 1);
					SpanPosInfo spanInfo = new SpanPosInfo(afterAppendCurrentLine, tempInfo.width + spanWidth, contact);
					spanPosInfoList.add(spanInfo);
				}else{
					SpanPosInfo spanInfo = new SpanPosInfo(afterAppendCurrentLine, spanWidth, contact);
					spanPosInfoList.add(spanInfo);
				}
			}else{
				SpanPosInfo spanInfo = new SpanPosInfo(afterAppendCurrentLine, spanWidth, contact);
				spanPosInfoList.add(spanInfo);
			}
			
			// If the try block failed, this stores a null span for the contact.
			imageSpanMap.put(contact, imageSpan);
		}
		setSelection(getText().length());

		// Only after the first click, which set isScrollToBottom to false.
		if (!isScrollToBottom) {
			scrollHandler.sendEmptyMessage(SCROLL_POSTION);
		}

	}

	/**
	 * 创建联系人Span
	 * 
	 * @param contact
	 * @return SpannableString、ImageSpan及Span宽度
	 */
	private Object[] createSpannableString(MyContact contact) {

		paint.setTextSize(displayNameSize);
		// For example, at density 1, a 180 px name plus 35 px padding gives 215, which exceeds
		// 200, so the width is capped and the name is drawn ellipsized.
		float contactNameWidth = paint.measureText(contact.name) + rPadding;
		boolean isMaxLength = false;
		if (contactNameWidth > maxWidth) {
			contactNameWidth = maxWidth;
			isMaxLength = true;
		}

		// A cached span is reused as is, so the database lookup and drawing are skipped when chips
		// are rebuilt.
		ImageSpan span = findImageSpanByContact(contact);
		// 如果缓存里面有Span，直接使用
		if (span != null) {
			SpannableString ss = new SpannableString(contact.name + SPAN_END_STRING);
			ss.setSpan(span, 0, (contact.name + SPAN_END_STRING).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return new Object[] { ss, span, contactNameWidth };
		} else {
			// default
			int callingId = -1;

			FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(
					context);
			List<FuHaoBean> fuhaoListByConPhone = fuHaoDBContentResolver
					.queryFuHaoByContactNumber(contact.number);
			if (fuhaoListByConPhone.size() > 0) {
				// Takes the calling id of the first matching record as an int; a non-numeric value
				// throws, and appendChoosedContacts catches it.
				callingId = Integer.parseInt(fuhaoListByConPhone.get(0)
						.getCallingId());
			}

			// 创建背景九宫格摸版
			int top = this.getTop();
			int height = getHeight();

			Bitmap bitmap4 = Bitmap.createBitmap((int) contactNameWidth,
					(int) spanHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap4);
			Rect r = null;
			String model = android.os.Build.MODEL;
			if ("SM-N9009".equals(model)
					|| "K-Touch Tou ch 7".equals(model)) {
				r = new Rect(0, height / 6, (int) contactNameWidth, top
						+ height * 5 / 6);
			} else {
				r = new Rect(0, height / 6, (int) contactNameWidth, height * 5 / 6);
			}

			// Calling ids 1, 2 and 3 draw npDrawable2, 0 draws npDrawable, and no record or any
			// other id draws npDrawable3.
			if (callingId == 1) {
				npDrawable2.setBounds(r);
				npDrawable2.draw(canvas);
			} else if (callingId == 2) {
				npDrawable2.setBounds(r);
				npDrawable2.draw(canvas);
			} else if (callingId == 3) {
				npDrawable2.setBounds(r);
				npDrawable2.draw(canvas);
			} else if (callingId == 0) {
				npDrawable.setBounds(r);
				npDrawable.draw(canvas);
			} else {
				npDrawable3.setBounds(r);
				npDrawable3.draw(canvas);
			}

			// 在背景上绘制所选联系人名字
			paint.setAntiAlias(true);
			paint.setTextSize(displayNameSize);
			paint.setStrokeWidth(1);
			paint.setColor(Color.argb(255, 59, 59, 59));

			// Scans prefixes of the name for the first one wider than the space left after
			// rPadding and "...", cuts the name at that length and appends "...".
			if (isMaxLength) {
				int textLength = contact.name.length();
				String showText = contact.name;
				int end = -1;
				float remaindWidth = maxWidth - rPadding - paint.measureText("...");
				for (int e = 1; e <= textLength; e++) {
					float measureText = paint.measureText(showText.substring(0, e));
					if (measureText > remaindWidth) {
						end = e;
						break;
					}
				}
				String ellipsisString = showText.substring(0, end) + "...";
				// The baseline sits at two thirds of the chip height.
				canvas.drawText(ellipsisString, textStartPos, spanHeight / 1.5f, paint);
				// The returned width is re-measured from the ellipsized text, so the stored
				// position matches what is drawn.
				contactNameWidth = paint.measureText(ellipsisString) + rPadding;
			} else {
				canvas.drawText(contact.name, textStartPos, spanHeight / 1.5f, paint);
			}

			// 完成最终摸版绘制
			BitmapDrawable myImg = new BitmapDrawable(getResources(), bitmap4);
			// Starts the bounds at x = 6, which insets the chip image from the preceding text.
			myImg.setBounds(6, 0, myImg.getIntrinsicWidth(),
					myImg.getIntrinsicHeight());
			// 创建成Span
			span = new ImageSpan(myImg, ImageSpan.ALIGN_BASELINE);
			// The span covers the name and the marker together, so the image is drawn in place of
			// both.
			SpannableString ss = new SpannableString(contact.name + SPAN_END_STRING);
			ss.setSpan(span, 0, (contact.name + SPAN_END_STRING).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return new Object[] { ss, span, contactNameWidth };
		}
	}

	/**
	 * 从集合中取出所选联系的对应的Span
	 */
	public ImageSpan findImageSpanByContact(MyContact contact) {
		return imageSpanMap.get(contact);
	}

	/**
	 * 是否自动滚动
	 */
	public void setScrollToBottom(boolean isScrollToBottom) {
		this.isScrollToBottom = isScrollToBottom;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The range defaults to the whole text and narrows to the selection only when the field
		// has focus.
		int min = 0;
	    CharSequence content = this.getEditableText();
	    int max = content.length();
	    if (this.isFocused()) {
	        int selStart = this.getSelectionStart();
	        int selEnd = this.getSelectionEnd();
	        min = Math.max(0, Math.min(selStart, selEnd));
	        max = Math.max(0, Math.max(selStart, selEnd));
	    }// end if

	    ClipboardManager cmb = (ClipboardManager) getContext()
	            .getSystemService(Context.CLIPBOARD_SERVICE);
	    switch (id) {
	    case ID_CUT:
		// The clipboard gets the entire text with markers stripped, but only the min–max range is
		// deleted; all contacts and positions are then cleared.
		cmb.setText(this.getText().toString().replace(SPAN_END_STRING, ""));
		Editable editable1 = (Editable) content;
		editable1.delete(min, max);
		stopTextSelectionMode();
		clearData();
		return true;
	    case ID_COPY:
		cmb.setText(this.getText().toString().replace(SPAN_END_STRING, ""));
		stopTextSelectionMode();
	        return true;
	    default:
		return super.onTextContextMenuItem(id);
	    }// end switch
	}

	/**
	 * Leaves imageSpanMap and the text untouched.
	 */
	public void clearData() {
		spanPosInfoList.clear();
		choosedContacts.clear();
	}
	
	/**
	 * 关闭textView的文字选中模式
	 */
	private void stopTextSelectionMode() {
		TextView tv = this;
		try {
			// Calls a non-public TextView method by reflection; any failure is only logged.
			Method method = TextView.class.getDeclaredMethod("stopTextSelectionMode");
			method.setAccessible(true);
			method.invoke(tv);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Turns the text typed after the last chip into a chip whose name and number are both that
	 * text, but only if it is all digits; otherwise the typed text is deleted. For example,
	 * "Li!@*& 138" becomes two chips, while "Li!@*&abc" drops "abc".
	 */
	public void changeTextToSpan(){
		
		String totalContent = getText().toString();
		int selendPos = totalContent.length();
		this.setSelection(selendPos);
		int length = totalContent.lastIndexOf(SPAN_END_STRING);
		String subString = null;
		if(length == -1){
			// With no marker, the whole trimmed text is the candidate.
			subString = getText().toString().trim();
		}else{
			subString = totalContent.substring(length + SPAN_END_STRING.length(), selendPos).trim();
		}
		
		if(subString.length() <= 0){
			return;
		}
		Matcher matcher = pattern.matcher(subString);
		boolean found = matcher.find();
		if(found){
			String phoneNumString = matcher.group();
			if(length == -1){
				getText().delete(0, selendPos);
			}else{
				getText().delete(length + SPAN_END_STRING.length(), selendPos);
			}
			ArrayList<MyContact> tempList = new ArrayList<MyContact>();
			tempList.add(new MyContact(phoneNumString, phoneNumString));
			appendChoosedContacts(tempList);
		}else{
			if(length == -1){
				setText("");
			}else{
				getText().delete(length + SPAN_END_STRING.length(), selendPos);
			}
		}
	}
	
	/**
	 * 
	 * 选中的联系人信息
	 */
	public static class MyContact implements Serializable {

		public int id;

		public String name;

		public String number;

		public MyContact(int id, String name, String number) {
			super();
			this.id = id;
			this.name = name;
			// The stored number is whatever ContactUtil.getNumber returns for the input, not the
			// raw string.
			this.number = ContactUtil.getNumber(number);
		}

		public MyContact(String name, String number) {
			super();
			this.name = name;
			this.number = ContactUtil.getNumber(number);
		}

		public String getName() {
			return name;
		}

		public String getNumber() {
			return number;
		}

		/**
		 * Only name and number count; id is ignored, so two objects that differ only in id are the
		 * same key in imageSpanMap and duplicates in choosedContacts.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + ((number == null) ? 0 : number.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MyContact other = (MyContact) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (number == null) {
				if (other.number != null)
					return false;
			} else if (!number.equals(other.number))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "MyContact [id= " + id +",name=" + name + ", number=" + number + "]";
		}
		
	}

	/**
	 * 
	 * 保存单发信息控件插入的联系人的在控件上的位置，以便删除时判定是否删除
	 * 
	 */
	static class SpanPosInfo {
		/**
		 * line is the layout line after the chip was appended, and width is the chip's right edge
		 * measured cumulatively from the start of that line.
		 */
		private int line;
		private float width;
		private MyContact contact;

		public SpanPosInfo(int line, float width, MyContact contact) {
			this.line = line;
			this.width = width;
			this.contact = contact;
		}

		@Override
		public String toString() {
			return "SpanPosInfo [line=" + line + ", width=" + width
					+ ", contact=" + contact + "]";
		}

	}

	class ContactsTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
				touchY = event.getY();
			}
			// Returning false lets the event continue to EditText's own handling and the click
			// listener.
			return false;
		}

	}// 触摸事件

	class ContactsOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			isScrollToBottom = false;
			ContactsEditText et = ContactsEditText.this;
			// Uses the line of the cursor that the click placed, not touchY, to pick the row.
			int line = et.getLayout().getLineForOffset(et.getSelectionStart());
			scrollX = et.getScrollX();
			scrollY = et.getScrollY();

			ArrayList<MyContact> removeContactList = new ArrayList<ContactsEditText.MyContact>();

			for (SpanPosInfo info : spanPosInfoList) {
				if (line == info.line) {
					// The first entry on that line whose right edge lies within deletedValidRegion
					// of touchX is removed; for example, width 180 and region 30 match any touchX
					// strictly between 150 and 210.
					if (touchX < info.width + deletedValidRegion && touchX > (info.width - deletedValidRegion)) {
						removeContactList.add(info.contact);
						break;
					}
				}
			}
			if (removeContactList.size() > 0) {
				removeChoosedContacts(removeContactList);
			}

			et.setSelection(et.getText().length());
		}

	}// 点击事件

	class ContactsOnKeyListener implements OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Space is swallowed; Enter converts the typed tail into a chip.
				if (keyCode == KeyEvent.KEYCODE_SPACE) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					changeTextToSpan();
					return true;
				} else {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						String text = getText().toString();
						int textLength = text.length();
						String sub;
						try {
							// Text shorter than the marker makes substring throw; the catch then
							// leaves the key to default handling.
							sub = text.substring(textLength
									- SPAN_END_STRING.length(), textLength);
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
						// Text that ends in a marker means the key deletes into the last chip, so
						// the last position, span and contact are dropped; returning false still
						// lets EditText delete the characters.
						if (sub.equals(SPAN_END_STRING)) {
							if (spanPosInfoList.size() - 1 >= 0) {
								SpanPosInfo removeAt = spanPosInfoList
										.remove(spanPosInfoList.size() - 1);
								imageSpanMap.remove(removeAt.contact);
								choosedContacts.remove(choosedContacts.size() - 1);
							}
						}
					}
				}
			}
			return false;
		}

	}
}
