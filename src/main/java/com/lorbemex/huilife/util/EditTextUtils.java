/*
 * An EditText that refuses emoji. Before each edit a text watcher saves the text and the cursor
 * position; after the edit, if the text contains an emoji, it shows a toast, puts the saved text
 * back and restores the cursor. The resetText flag stops the watcher from checking or saving its
 * own restore.
 */
package com.lorbemex.huilife.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorbemex.huilife.R;

import java.util.regex.Pattern;

public class EditTextUtils extends EditText {
	
	private boolean resetText;
	private int cursorPos;
	private String inputAfterText;	
	private Pattern pattern;
	private String reg;
	private Context mContext;

	public static boolean containsEmoji(String source) {
		// U+263A lies inside the accepted ranges below, so it is matched on its own here.
		if ("☺".equals(source)) {
			return true;
		}
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (isEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for any char outside the listed ranges. A character above U+FFFF, as most emoji are,
	 * arrives as two surrogate halves in 0xD800–0xDFFF, which lies outside every range, so its
	 * first half is flagged.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	public EditTextUtils(Context context) {
		super(context);
		initEditText();
	}

	public EditTextUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}

	public EditTextUtils(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText();
	}

	private void initEditText(){
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (!resetText && containsEmoji(s.toString())) {
					// Set before replace because replace calls back into this watcher; the nested
					// afterTextChanged takes the else branch and clears the flag again.
					resetText = true;
					// 是表情符号就将文本还原为输入表情符号之前的内容
					ToastUtil.showToast(getContext(), R.string.msg_xintai);
					s.replace(0, s.length(), inputAfterText);
					setSelection(Math.min(cursorPos, s.length()));
				} else {
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!resetText) {
					cursorPos = getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	/** 是否处于自定义输入状态 (由界面切换) */
	private boolean editable;

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** 输入框本身 */
	public EditText getEditText() {
		return this;
	}
	
}
