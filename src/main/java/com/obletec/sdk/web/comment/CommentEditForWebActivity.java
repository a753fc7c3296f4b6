/*
 * Editor that collects comment text for a web page and hands it back to the calling screen as JSON
 * instead of sending it. On create it restores earlier text and a hint from the intent, then opens
 * the emoji container and soft keyboard once the window is laid out. Publishing requires at least
 * five trimmed characters and at most 2000. It returns {"comment": text} under the "json" extra
 * with result code 299. The back key or a touch above the edit zone closes at once when the text
 * is blank, and otherwise asks for confirmation.
 */
package com.obletec.sdk.web.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.EmoticonsKeyboardUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.sdk.web.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentEditForWebActivity extends MiguReadBaseActivity implements View.OnClickListener,SoftKeyboardSizeWatchLayout.OnResizeListener{

	private static final String TAG = "com.obletec.sdk.web.comment.CommentEditForWebActivity";
	private MiguEmoticonsKeyBoard emoticonsKeyBoard;
	private ImageView switchKayboard;
	private LinearLayout editZone;
	private Button publish;
	private EmoticonsEditText commentEdit;
	private CommonSelectionDialog exitDialog;
	/**
	 * Trimmed length needed for publishing, checked both in the text watcher and in commitComment.
	 */
	private static final int MIN_CONTENT = 5;
	private static final int MAX_CONTENT = 2000;
	/**
	 * Passed to setResult so the caller can tell a submitted comment from a plain close.
	 */
	public static final int EDIT_COMMENT_SUCCESS = 299;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mg_read_sdk_web_comment_edit_for_web_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		initView();
		//用来处理从已列发布评论时，恢复上次编辑的评论内容,用于修改功能
		recoveryEditText();
		// Listeners are attached after recoveryEditText, so its setText does not fire the watcher;
		// that method sets the button state itself.
		initEvent();
		// Posting to the decor view runs this after the first layout pass, when the keyboard
		// container and edit field can be shown.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				emoticonsKeyBoard.showContainer();
				EmoticonsKeyboardUtils.openSoftKeyboardDelay(commentEdit);
				
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches whose Y lies above the top of the edit zone are treated as a request to leave
		// and are consumed.
		if (event.getY() < editZone.getY()) {
			exitConcern();
			return true;
		}
		return super.onTouchEvent(event);

	}

	/**
	 * 实例化控件
	 *
	 */
	private void initView() {
		emoticonsKeyBoard = (MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboards);
		editZone = (LinearLayout) findViewById(R.id.edit_zone_layout);
		switchKayboard = (ImageView) findViewById(R.id.switch_keyboard);
		publish = (Button) findViewById(R.id.publish_comment);
		commentEdit = (EmoticonsEditText) findViewById(R.id.comment_edit_text);
		MiguKeyboardHelper.initKeyBoard(this, commentEdit, emoticonsKeyBoard);
	}
	

	/**
	 * 添加监听
	 */
	private void initEvent() {
		switchKayboard.setOnClickListener(this);
		publish.setOnClickListener(this);
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the trimmed text, e.g. "  ab  " trims to 2 characters and disables the
				// button. Only clickability changes, not the enabled state.
				if (TextUtils.isEmpty(s.toString()) || s.toString().trim().length() < MIN_CONTENT) {
					publish.setClickable(false);
					publish.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
				} else {
					publish.setClickable(true);
					publish.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
				}
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
	
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		emoticonsKeyBoard.addOnResizeListener(this);
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up and consumed, so the activity never closes directly from the
		// key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitConcern();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void exitConcern() {
		// Text that is empty or only whitespace closes without asking.
		if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
			finish();
			return;
		}
		if (exitDialog == null) {
			exitDialog = new CommonSelectionDialog(this, getString(R.string.exit_the_editor));
			exitDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {
				@Override
				public void onConfirm(CommonSelectionDialog dialog) {
					if (exitDialog != null) {
						exitDialog.dismiss();
						finish();
					}
				}

				@Override
				public void onCancel(CommonSelectionDialog dialog) {
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
				}
			});
			// Touching outside the dialog does not dismiss it.
			exitDialog.setCanceledOnTouchOutside(false);
		}
		exitDialog.show();
	}
	
	private void updateView() {
		// The keyboard icon appears only while the emoji panel is shown and the soft keyboard is
		// hidden.
		if (!emoticonsKeyBoard.isSoftKeyboardPop() && emoticonsKeyBoard.isEmotionKeyboardShow()) {
			switchKayboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard);
		} else {
			switchKayboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard_emoji);
		}
	}
	
	@Override
	public void OnSoftPop(int height) {
		updateView();
	}
	
	@Override
	public void OnSoftClose() {
		updateView();
	}
	
	/**
		 用来处理从已列发布评论时，恢复上次编辑的评论内容,用于修改功能
		 */
		private void recoveryEditText() {
			Intent intent = getIntent();
			String contentOfRecorded = intent.getStringExtra("contentOfRecorded");
			String hint = intent.getStringExtra("hint");
			if (!TextUtils.isEmpty(contentOfRecorded)){
				commentEdit.setText(contentOfRecorded);
				// Checks the untrimmed length, e.g. "   abc" (6) enables the button; commitComment
				// still rejects it because its trimmed length is 3.
				if (contentOfRecorded.length() >= MIN_CONTENT) {
					publish.setClickable(true);
					publish.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
				}
			}
			if (!TextUtils.isEmpty(hint)){
				commentEdit.setHint(hint);
			}
		}
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.switch_keyboard) {
				emoticonsKeyBoard.switchKeyBoard();
				// The icon is refreshed right after switching rather than waiting for a resize
				// callback.
				updateView();
			} else if (v.getId() == R.id.publish_comment) {
				commitComment();
			}
		}
		
		/**
	 * 将评论内容返回给上一页面
	 */
	private void commitComment() {
		// Repeated quick taps are ignored so the result is set and the screen finished once.
		if(MgReadSdkUtil.isFastClick())
			return ;
		
		String contentOfComited = commentEdit.getText().toString().trim();
		// Too-short text is rejected silently; the watcher has normally made the button
		// unclickable already.
		if ((TextUtils.isEmpty(contentOfComited)) || contentOfComited.length() < MIN_CONTENT) {
			return;
		} else {
			// Over 2000 trimmed characters, e.g. 2001, shows a toast and leaves the editor open
			// for trimming.
			if(contentOfComited.length() > MAX_CONTENT){
				ToastUtil.showMessage(CommentEditForWebActivity.this, getResources().getString(R.string.comment_words_too_long));
			}else{
				Intent intent = new Intent();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("comment", contentOfComited);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("json", jsonObject.toString());
				NLog.i(TAG, "----comment----" +contentOfComited);
				// The trimmed text is what the caller receives.
				setResult(EDIT_COMMENT_SUCCESS, intent);
				finish();
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close, including confirmed exits and blank-text exits, uses this transition.
		overridePendingTransition(R.anim.mg_read_sdk_comm_anim_in, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(emoticonsKeyBoard != null) {
			emoticonsKeyBoard.removeOnResizeListener();
		}
		if (null != exitDialog) {
			// A dialog still showing is dismissed before the reference is dropped, so its window
			// does not outlive the activity.
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
		exitDialog = null;
	}
}
