/*
 * Gets a photo for the host activity, either picked from the gallery or taken with the camera,
 * once the needed runtime permissions are granted. It then turns the result into a file path and a
 * downsampled bitmap. OpenGallery and OpenCamera start the external activity with the fixed codes
 * PHOTO_REQUEST_GALLERY and PHOTO_REQUEST_CAREMA, and the caller passes its onActivityResult
 * arguments to getBitmapFilePath. The camera output location chosen at launch is kept in
 * cameraPath and read back on return, so the same instance must handle both the launch and the
 * result.
 */
package com.obletec.mgreadsdkbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.dialog.PermissionDialogUtils;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.media.MediaFileUtils;
import com.obletec.mgreadsdkbase.media.PhotoTools;

import java.io.File;

public class CreateBmpFactory {

	private Activity activity;
	/**
	 * Set when the camera is launched: a content URI string on Android Q, a file path otherwise.
	 * getBitmapFilePath reads it when the capture returns.
	 */
	private String cameraPath;
	/**
	 * Requested together before every camera launch, and passed to the settings dialog when either
	 * is refused.
	 */
	private String[] takePhotoPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * 拍摄照片的请求码
	 */
	public static final int PHOTO_REQUEST_CAREMA = 20;

	/**
	 * 图库选取图片的请求码
	 */
	public static final int PHOTO_REQUEST_GALLERY = 21;

	private int aspectX = 0, aspectY = 0;

	private File tempFile;

	// 获取手机屏幕的宽和高
	int windowWidth, windowHeight;

	//图片后缀
	private static final String PIC_SUFFIX =".jpg";

	/**
	 * Screen size is read once here, so getBitmapByOpt keeps using the size at construction even
	 * after a rotation.
	 */
	public CreateBmpFactory(Activity activity) {
		this.activity=activity;
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		windowHeight = wm.getDefaultDisplay().getHeight();
		windowWidth = wm.getDefaultDisplay().getWidth();

	}

	/**
	 * 从图库获取图片
	 */
	public void OpenGallery(Activity activity , final int requestCode, final int responseCode) {

		// Storage permissions are requested first, and the picker starts only on grant. The
		// caller's requestCode and responseCode travel only as intent extras, because
		// startActivityForResult always uses PHOTO_REQUEST_GALLERY.
		PermissionUtils.askForPermission(activity, new PermissionCallback() {

			@Override
			public void onGranted() {
				// 选择图片
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("intent_key_request_code",requestCode);
				intent.putExtra("intent_key_response_code",responseCode);
				if (activity != null) {
					activity.startActivityForResult(intent,
							PHOTO_REQUEST_GALLERY);
				}
			}

			@Override
			public void onDenied() {
				PermissionDialogUtils.showPermissionRemindView(activity,R.string.permission_dialog_message_storage_permission);
			}

			@Override
			public void onNeverAsk() {
				PermissionDialogUtils.showPermissionRemindView(activity,R.string.permission_dialog_message_storage_permission);
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

	}

	private void requestPermissionForCamera(Activity activity ,final int requestCode, final int responseCode) {
		// Asks for camera and storage together. On grant it prepares an output location, records
		// it in cameraPath and starts the capture with PHOTO_REQUEST_CAREMA.
		PermissionUtils.askForPermission(activity, new PermissionCallback() {

			@Override
			public void onGranted() {
				if(activity == null){
					return;
				}
				//拍照
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = null;
				// On Q the URI string is stored and resolved to a path only after capture. On N
				// and later the path is resolved now and the camera app is granted read access.
				// Below N a plain file URI is used.
				if(PhotoTools.isAndoridQ()){
					uri = PhotoTools.createImagePathUri(MgReadApplicationUtils.getApplication());
					cameraPath = uri.toString();
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					try {
						uri = PhotoTools.createImagePathUri(MgReadApplicationUtils.getApplication());
						cameraPath = MediaFileUtils.getPath(activity, uri);
						cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} catch (Exception e) {
						// The intent is still sent. uri stays null if creation threw, and
						// cameraPath keeps its previous value.
						e.printStackTrace();
					}
				} else {
					File file = MediaFileUtils.createCameraFile();
					cameraPath = file.getAbsolutePath();
					uri = Uri.fromFile(file);
				}
				// 将拍取的照片保存到指定URI
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				cameraIntent.putExtra("intent_key_request_code",requestCode);
				cameraIntent.putExtra("intent_key_response_code",responseCode);
				activity.startActivityForResult(cameraIntent, PHOTO_REQUEST_CAREMA);
			}

			@Override
			public void onDenied() {
				PermissionDialogUtils.showSettingDialog(activity,takePhotoPermissions);
			}

			@Override
			public void onNeverAsk() {
				PermissionDialogUtils.showSettingDialog(activity,takePhotoPermissions);
			}
		}, takePhotoPermissions);
	}

	/**
	 * 申请权限后打开相机拍照
	 */
	public void OpenCamera(Activity activity ,final int requestCode, final int responseCode) {
		requestPermissionForCamera(activity, requestCode ,responseCode);
	}

	/**
	 * Probes the camera by opening it and writing back its own parameters. Any exception or error
	 * counts as unavailable, and an opened camera is always released.
	 */
	private boolean isCameraAvailable() {
		Camera mCamera = null;
		boolean canUseCamera = false;
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			mCamera.setParameters(parameters);
			canUseCamera = true;
		} catch (Exception e) {
			canUseCamera = false;
		} catch (Error e) {
			canUseCamera = false;
		}
		if (mCamera != null) {
			mCamera.release();
		}
		return canUseCamera;
	}

	/** sdcard是否存在 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得拍摄图片的路径
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {

		// Gallery results go through geturi, then either the file scheme or a MediaStore DATA
		// query. Camera results come from cameraPath or tempFile. Returns "" when the result has
		// no URI, and null for other request codes, a null intent or a failed query.
		String picPath = null;
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				data.getData();
				Uri selectedImage = geturi(data);
				if (selectedImage == null) {
					return "";
				}
				// 如果是file Uri，直接取路径
				if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
					return selectedImage.getPath();
				}

				String[] filePathColumn = {MediaStore.Images.Media.DATA};

				//涵盖了处理Uri转路径
				Cursor cursor = null;
				// Uses the activity from the constructor, not the one passed to OpenGallery. A
				// query that throws leaves cursor null, and the method returns null.
				if(activity != null){
					try {
						cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (cursor != null) {  //如果是sdcard下的图片，走这儿
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// 从保存的内容查询列中取图片路径
					if (cursor.moveToFirst() && columnIndex >= 0) {
						picPath = cursor.getString(columnIndex);
					}
					cursor.close();
					return picPath;
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// 从相机返回的数据
			if(PhotoTools.isAndoridQ() && cameraPath != null){
				// Replaces the content URI string saved at launch with its resolved file path.
				cameraPath = MediaFileUtils.getPath(MgReadApplicationUtils.getApplication(), Uri.parse(cameraPath));
			}
			if (cameraPath != null) {
				File imgFile = new File(cameraPath);
				// A file of 1024 bytes or less is treated as no photo, so an empty output file
				// gives null.
				if (imgFile.exists() && imgFile.length() > 1024L) {
					picPath = cameraPath;
					return picPath;
				}
			}
			if (tempFile != null && tempFile.exists() && tempFile.length() > 1024L) {
				return tempFile.getAbsolutePath();
			}
		}
		return picPath;
	}

	/**
	 * 根据Intent获取图片的Uri，本地图片文件尽量转换为媒体库的Uri
	 *
	 * @param intent
	 * @return Uri
	 */
	public Uri geturi(Intent intent) {
		// Prefers a MediaStore URI for local images by looking up the _ID whose DATA equals the
		// decoded path. If none is found, the original URI is returned, and null only when the
		// intent has no data.
		Uri uri = intent.getData();
		intent.getType();
		if (uri == null) {
			return null;
		}
		// Because && binds tighter than ||, the lookup runs for file URIs ending .png and for any
		// URI ending .jpg or .jpeg.
		if (uri.getScheme().equals("file") && uri.toString().endsWith(".png")
				|| uri.toString().endsWith(".jpg") || uri.toString().endsWith(".jpeg")) {
			String path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = activity.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
						.append("=?").append(")");
				Cursor cur = null;
				try {
					cur = cr.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.ImageColumns._ID},
							buff.toString(), new String[]{path}, null);
				} catch (Exception e) {
                    e.printStackTrace();
				}
				
				int index = 0;
				if (cur != null) {
					cur.moveToFirst();
					while (!cur.isAfterLast()) {
						index = cur.getInt(cur
								.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						cur.moveToNext();
					}
					cur.close();
				}
				if (index != 0) {
					Uri u = Uri.parse("content://media/external/images/media/" + index);
					if (u != null) {
						return u;
					}
				}
			}
		}
		return uri;
	}
	
	public Bitmap getBitmapByOpt(String path) {
		// The first decode only fills outWidth and outHeight. The second decodes with inSampleSize
		// taken from the integer ratios of image to screen.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		int imageHeight = opts.outHeight;
		int imageWidth = opts.outWidth;
		int scaleX = imageWidth / windowWidth;
		int scaleY = imageHeight / windowHeight;
		int scale = 1;
		// On a 1080x1920 screen, a 4000x3000 image gives scaleX 3 and scaleY 1, so the second
		// branch picks 3. Equal ratios, such as 2 and 2, or any ratio of 0 fall to the else branch
		// and give 2.
		if(scaleX >= 1 & scaleY > scaleX) {
			scale = scaleY;
		} else if(scaleX > scaleY & scaleY >= 1) {
			scale = scaleX;
		} else {
			scale = 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		bm = BitmapFactory.decodeFile(path, opts);
		return bm;
	}
}
