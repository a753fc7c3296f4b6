/*
 * Personal info screen with head image, name, phone and logout rows, and native steps for taking a
 * photo, picking from the gallery, starting a crop, handling its result or error and deleting a
 * temp photo. Almost all logic is native. The Java code is launchActivity plus static access$
 * bridges that let the separate classes $1 to $5 reach the private fields iv_head, bitmapUtils and
 * srcPath and the private methods clearData, takePhoto and pickFromGallery.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.UserInfo;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 我 > 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoActivity";

    /**
     * Non-final instance fields, so they are 0 until code assigns them.
     */
    private int GALLERY_REQUEST_CODE;
    private int CAMERA_REQUEST_CODE;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_head;
    private LinearLayout ll_name;
    private LinearLayout ll_phone;

    private Uri mDestinationUri;

    private BitmapUtils bitmapUtils;

    private String srcPath;

    private String mTempPhotoPath;
    private ImageView iv_head;
    private LinearLayout ll_logout;
    private TextView tv_name;
    private TextView tv_phone;
    /**
     * Weak reference: the Bitmap can be reclaimed once nothing else holds it strongly, so get()
     * may return null and has to be checked.
     */
    private WeakReference<Bitmap> reference;
    private TextView tv_logout;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{15153, 15154, 15155, 15156, 15157, 15158, 15159, 15160, 15161, 15162, 15163, 15164,
                15165, 15166, 15167, 15168, 15169, 15170, 15171});
    }

    /**
     * Static bridges: the members they expose are private, and PersonalInfoActivity$1 to $5 are
     * separate top-level classes, so they have to go through these package-level methods to reach
     * them.
     */
    static ImageView access$4(PersonalInfoActivity activity) {
        return activity.iv_head;
    }

    static BitmapUtils access$3(PersonalInfoActivity activity) {
        return activity.bitmapUtils;
    }

    static String access$2(PersonalInfoActivity activity) {
        return activity.srcPath;
    }

    static void access$7(PersonalInfoActivity activity) {
        activity.clearData();
    }

    static void access$5(PersonalInfoActivity activity) {
        activity.takePhoto();
    }

    static void access$6(PersonalInfoActivity activity) {
        activity.pickFromGallery();
    }

    private native void loadUserinfo(UserInfo userInfo);
    public native void onClick(View v);
    private native void handleCropError(Intent result);
    private native void handleCropResult(Intent result);
    public native void startCropActivity(Uri uri);
    private native void deleteTempPhotoFile();
    /**
     * Starts this screen from cxt with an explicit Intent carrying no extras, so anything shown
     * has to come from state the screen loads itself.
     */
    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, PersonalInfoActivity.class);
        cxt.startActivity(intent);
        }

	protected native void onCreate(Bundle savedInstanceState);
	public native void onResume();
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    /**
     * Receives results of activities started for a result; requestCode tells which request it was,
     * resultCode is usually RESULT_OK or RESULT_CANCELED, and data may be null when cancelled.
     */
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Returning true consumes the key, so the default handling, such as back finishing the
     * activity, does not run.
     */
    public native boolean onKeyDown(int keyCode, KeyEvent event);
    private native void clearData();
    /**
     * The final parameter lets an anonymous class inside the method capture the handler, the same
     * way PersonalInfoActivity$4 keeps a Handler in val$handler.
     */
    private native void updateUserAction(final Handler handler);

    private native void takePhoto();

    private native void sendToAvatarSettingActivity();

    /**
     * select a picture from gallery
     * <pre>
     * 从选择相册
     * </pre>
     */
    private native void pickFromGallery();

    /**
     * Declared after the methods but initialised with the instance like any field, to null since
     * it has no initializer.
     */
    private Handler handler;

	public native void onDestroy();
    

}
