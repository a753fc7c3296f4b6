/*
 * Screen for writing a comment on a page, with optional photos, and publishing it to the server.
 * The publish button is enabled once the text reaches five characters, or whenever the thumbnail
 * layout reports photos to publish. A publish tap checks the page id, the login identity and the
 * network, then shows a blocking progress dialog. It compresses every selected image into a cache
 * directory and sends the identity, page id, text and compressed paths in one request. Result code
 * "0" shows a success toast and closes the screen; any other code shows the matching prompt text.
 * The compressed-image cache is deleted before each compression and again on destroy, and the back
 * key asks for confirmation before leaving.
 */
package com.obletec.sdk.web.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.PhysicalStorage;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.dialog.SelectCapturePickPopupWindow;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.FuncLayout;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.CreateBmpFactory;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.ImageUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.upload.UploadUserCommentPicPresenter;
import com.obletec.sdk.web.view.abbulm.ThumbnailLayout;

import java.io.File;
import java.util.ArrayList;

public class CommentEditActivity extends MiguReadBaseActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener {

	private ThumbnailLayout thumbnailLayout;
	private Button publishBtn;
	private ImageView switchKeyboard;
	private EmoticonsEditText commentEdit;
	private String pageId;
	private ProgressAlertDialog mDialog;
	private String mIdentityId;
	private ArrayList<String> uploadPathList;
	private MiguEmoticonsKeyBoard emoticonsKeyBoard;
	private CommonSelectionDialog exitDialog;
	/**
	 * Raw, untrimmed text length needed to enable publishing when no photos are attached.
	 */
	private static final int COMMENT_MIN_SIZE = 5;
	/**
	 * Reaching this length only shows a warning toast on each edit; it does not block input or
	 * publishing.
	 */
	private static final int COMMENT_MAX_SIZE = 2000;
	private CreateBmpFactory mCreateBmpFactory;
	private SelectCapturePickPopupWindow menuWindow;
	/**选择图片返回结果码*/
	public static final int PHOTO_SELECT_COMPLETE=8;
	
	private static final String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mg_read_sdk_web_comment_edit_layout);
		initViews();
		initEvents();
		// Read after the listeners are set up; the publish handler returns silently while it is
		// empty.
		pageId = getIntent().getStringExtra("pageId");
		
		mCreateBmpFactory = new CreateBmpFactory(this);
	}

	/**
	 * 实例化view
	 */
	private void initViews() {
		thumbnailLayout = ((ThumbnailLayout) findViewById(R.id.linear_thumbnail));
		publishBtn = (Button) findViewById(R.id.btn_publish);
		switchKeyboard = (ImageView) findViewById(R.id.switch_keyboard);
		commentEdit = ((EmoticonsEditText) findViewById(R.id.edit_comment));
		emoticonsKeyBoard = ((MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboard));
		MiguKeyboardHelper.initKeyBoard(this, commentEdit, emoticonsKeyBoard);
	}
	
	/**
	 * 控件事件实现
	 */
	private void initEvents() {
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a page id the tap does nothing and gives the user no feedback.
				if(TextUtils.isEmpty(pageId)) {
					return;
				}
				mIdentityId = LoginPreferences.getIdentityId();
				// When not logged in, the login screen is opened and both login callbacks are
				// empty, so the user has to tap publish again after logging in.
				if (TextUtils.isEmpty(mIdentityId)) {
					//调起登陆接口
					MiguModuleServiceManager.startLoginActivityWithAgent(CommentEditActivity.this, new LoginAgent() {
						@Override
						public void onLoginFail(String message) {
							
						}
						
						@Override
						public void onLoginSuccess() {
							
						}
					});
					return;
				}
				//1.无网络判断
				if(!NetState.getInstance().isNetWorkConnected()){
					ToastUtil.showMessage(CommentEditActivity.this, getString(R.string.network_error_hint));
					return;
				}
				// The dialog cannot be cancelled; it is dismissed right below if compression
				// fails, or in mResultListener once the request answers.
				showDialog();
				//2.请求压缩图片，发请求
				if(compressPhotoes()){
					uploadPhotoes();
				}else{//压缩失败
					dismissDialog();
				}
			}
		});
		
		switchKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emoticonsKeyBoard.switchKeyBoard();
			}
		});
		
		commentEdit.addTextChangedListener(editTextChangeListener);
		
		thumbnailLayout.setOnChildCountChangeListener(new ThumbnailLayout.OnChildCountChangeListener() {
			@Override
			public void onChildCountChange(ThumbnailLayout thumbnailLayout) {
				// Any photo keeps publishing enabled. Without photos the button is disabled only
				// if the text is under five characters, e.g. removing the last photo with 3
				// characters typed disables it, but with 7 characters it stays enabled.
				if (thumbnailLayout.hasPhotoesPublish()){
					publishBtn.setEnabled(true);
					publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
				}else{
					if (commentEdit != null && commentEdit.getText().length() < COMMENT_MIN_SIZE){
						publishBtn.setEnabled(false);
						publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
					}
				}
			}
		});
		
		thumbnailLayout.setSeletButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, and itemsOnClick reads the latest one from
				// the menuWindow field.
				menuWindow = new SelectCapturePickPopupWindow(CommentEditActivity.this, itemsOnClick);
				menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				//显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.setting_customer_mainview),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			}
		});

		emoticonsKeyBoard.addOnResizeListener(this);
		emoticonsKeyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
			@Override
			public void OnFuncPop(int height) {
				updateView();
			}

			@Override
			public void OnFuncClose() {
			}
		});
	}
	
	//为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup is closed before either choice runs.
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
			}
			if(v.getId() == R.id.capture_layout){
				//启动拍照
				mCreateBmpFactory.OpenCamera(CommentEditActivity.this, 0, 3);
			}else if(v.getId() == R.id.album_layout){
				//选择照片
				if(thumbnailLayout.getChildCount() - 1 >= 4){//判斷是否超過最多個數
					return;
				}
				requestPermiToAlbum();
			}
		}
	};
	@Override
	public void OnSoftPop(int height) {
		updateView();
	}
	
	@Override
	public void OnSoftClose() {
		updateView();
	}
	
	private TextWatcher editTextChangeListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
	
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
	
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Length is read from commentEdit, not from s. Below five characters the button is
			// disabled only when there are no photos, so 3 characters plus a photo stays
			// publishable.
			if(commentEdit!=null && commentEdit.getText().length() >= COMMENT_MIN_SIZE) {
				publishBtn.setEnabled(true);
				publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
			}else if (thumbnailLayout!=null && !thumbnailLayout.hasPhotoesPublish()){
				publishBtn.setEnabled(false);
				publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
			}
			// Fires on every edit while the text is 2000 characters or longer, so the toast
			// repeats as typing continues.
			if(commentEdit.getText().length() >= COMMENT_MAX_SIZE){
				ToastUtil.showMessage(CommentEditActivity.this, getString(R.string.comment_words_too_long));
			}
	    }
	};
	
	private void updateView() {
		// The keyboard icon appears only while the emoji panel is shown and the soft keyboard is
		// hidden; every other state shows the emoji icon.
		if (!emoticonsKeyBoard.isSoftKeyboardPop() && emoticonsKeyBoard.isEmotionKeyboardShow()) {
			switchKeyboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard);
		} else {
			switchKeyboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard_emoji);
		}
	}
	
	/**
	 * 压缩发布的图片
	 */
	private boolean compressPhotoes(){
		try {
			ArrayList<String> pathList = thumbnailLayout.getImagesPathList();
			uploadPathList = new ArrayList<String>();
			File file = new File(PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH);//发布图片的缓存路径
			// The old cache directory is removed before mkdirs, so files left by an earlier
			// publish are never uploaded again.
			deleteCachePhotoes();
			file.mkdirs();
			for (int i = 0; i < pathList.size(); i++) {
	
				String imagePath = pathList.get(i);
				// Empty entries are skipped but still counted in pathList.size(), so any empty
				// path makes the count check below fail.
				if (TextUtils.isEmpty(imagePath)) {
					continue;
				}
				// Takes the extension from the last dot, dot included, e.g. "a/b.jpg" gives
				// ".jpg". A path with no dot throws here, and the catch below reports a
				// compression failure.
				String imagePathName = imagePath.substring(imagePath.lastIndexOf("."));
				// Each output file is the cache directory, a name from ImageUtils.getImageName()
				// and the source extension; a null or missing result is left out of
				// uploadPathList.
				File image = ImageUtils.getImage(imagePath, PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH + ImageUtils.getImageName() + imagePathName);
				if (image != null && image.exists() && !TextUtils.isEmpty(image.getAbsolutePath())) {
					uploadPathList.add(image.getAbsolutePath());
				}
			}
			// Every image must compress. With 3 selected and 2 produced, 2 != 3 gives the failure
			// toast and false, so nothing is uploaded.
			if (uploadPathList.size() != pathList.size()) {	//压缩失败得到的图片数量跟待压缩图片数量不一致
				ToastUtil.showMessage(CommentEditActivity.this, getString(R.string.image_compression_failure));
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showMessage(CommentEditActivity.this, getString(R.string.image_compression_failure));
			return false;
		}
	}
	
	/**
	 * 请求上传评论图片
	 */
	private void uploadPhotoes(){
		UploadUserCommentPicPresenter requestPresenter = new UploadUserCommentPicPresenter(172,mResultListener,null);
		Bundle paramBundle = new Bundle();
		paramBundle.putString("identityId", mIdentityId);
		paramBundle.putString("pageId", pageId);
		// The text is sent untrimmed, exactly as typed.
		paramBundle.putString("commentary", commentEdit.getText().toString());
		paramBundle.putStringArrayList("filePathList", uploadPathList);
		requestPresenter.sendRequest(paramBundle);
	}
	
	private RequestResultListener mResultListener = new RequestResultListener() {
		@Override
		public void onSuccess(int actionId, String resultCode, Object data, Bundle responseHeader) {
			// The dialog is closed on every answer before the result code is checked.
			dismissDialog();
			// A null result code leaves the screen open and shows nothing.
			if(resultCode != null){
				if(resultCode.equals("0")){
					//发布成功
					ToastUtil.showMessage(CommentEditActivity.this, getString(R.string.mg_read_sdk_web_comment_success));
					finish();
				}else {
					// Any nonzero code is turned into display text by PromptManager.
					ToastUtil.showMessage(CommentEditActivity.this, PromptManager.getInstance().findPromptByCode(resultCode));
				}
			}
		}
    };
	
	/**
	 * 删除压缩的缓存图片
	 */
	private void deleteCachePhotoes(){
		// Shared by compressPhotoes, which clears the cache before writing, and onDestroy.
		FileUtils.deleteDirectory(PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH);
	}
	
	
	/**
	 * 相册选图，暂未实现，仅提示
	 */
	private void requestPermiToAlbum(){

		ToastUtil.showMessage("requestPermiToAlbum空实现",Toast.LENGTH_SHORT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matched on the result code whatever the request code was; data is read without a null
		// check, and the selected paths come from the "pathList" extra.
		if(resultCode == PHOTO_SELECT_COMPLETE){//回调选中的图片
			Bundle bundle = data.getExtras();
			if(bundle != null){
				ArrayList<String> photoList = (ArrayList<String>) bundle.getSerializable("pathList");
				thumbnailLayout.addImages(photoList);
			}
		}
		else if (20 == requestCode) {
			String file = mCreateBmpFactory.getBitmapFilePath(
					requestCode, resultCode, data);
			thumbnailLayout.addImage(file);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 删除压缩的缓存图片
		deleteCachePhotoes();
		// thumbnailLayout and mDialog are null-checked because this can run before initViews or
		// before any publish has created the dialog.
		if(thumbnailLayout != null) {
			thumbnailLayout.clear();
		}
		exitDialog = null;
		if(mDialog != null) {
			mDialog.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key opens the dialog once, and the key
		// is consumed so the screen does not close directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	private void exit() {
		// Built once and reused; onDestroy drops the reference.
		if(exitDialog == null) {
			exitDialog = new CommonSelectionDialog(this, getString(R.string.exit_the_editor));
			exitDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {
				@Override
				public void onConfirm(CommonSelectionDialog dialog) {
					// Confirm closes the dialog before finishing; cancel just closes it and keeps
					// the draft.
					exitDialog.dismiss();
					finish();

				}
				
				@Override
				public void onCancel(CommonSelectionDialog dialog) {
					exitDialog.dismiss();
				}
			});
		}
		exitDialog.show();
	}
	
	private void showDialog() {
		// Created lazily on the first publish and reused; it is not cancellable by touch or back
		// key, so it stays up until the upload answers or compression fails.
		if(mDialog == null) {
			mDialog = new ProgressAlertDialog(this, false);
			mDialog.setMessage(getString(R.string.uploading));
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
		}
		if(mDialog != null) {
			mDialog.show();
		}
	}
	
	private void dismissDialog() {
		if(mDialog != null)	 {
			mDialog.dismiss();
		}
	}
}
