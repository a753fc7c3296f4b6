/*
 * Connects a WebView's file-input requests to Android's content pickers and camera apps, then
 * returns the chosen file URIs to the page. Either onFileChoose overload stores the page's
 * callback and calls take. The single-URI callback is for the older API and the array callback for
 * Lollipop. take opens a chooser that offers GET_CONTENT plus every installed capture app, all
 * writing to a new timestamped file whose URI is kept in imageUri. The host passes the activity
 * result to onChooseResult, which uses imageUri when the result carries no data URI.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.index.util.WebviewMediaUitl;
import com.evrerel.universalapp.util.CompressPicUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.UriImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewFilePresenter {

    private static MyLogger LOGGER = MyLogger.getLogger(WebViewFilePresenter.class.getSimpleName());
    /**
     * Capture target set by each take call and read back when a result has no data URI, so a
     * result must follow a take call.
     */
    private Uri imageUri;

    /**
     * Request code passed to startActivityForResult and checked by both result handlers;
     * getFileRequestCode exposes it so the host can match results.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private Context context;
    private Fragment fragment;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * When both callbacks are set, onChooseResult answers only this array callback.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public WebViewFilePresenter(Fragment fragment, Context context) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Results with another request code, or with no pending callback, are dropped without touching
     * either callback.
     */
    public void onChooseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null)
                return;
            // Null on cancel or on a missing intent; decides below between using the picked URI
            // and using the capture file.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                if (result != null) {
                    String paramType = intent.getType();
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(paramType) && "image/*".equalsIgnoreCase(paramType)) {
                            String temp = WebviewMediaUitl.getPath(context.getApplicationContext(), result);
                            String path = CompressPicUtil.compressImage(temp);
                            Uri uri = Uri.fromFile(new File(path));
                            mUploadMessage.onReceiveValue(uri);
                        } else {
                            String path = WebviewMediaUitl.getPath(context.getApplicationContext(), result);
                            Uri uri = Uri.fromFile(new File(path));
                            mUploadMessage.onReceiveValue(uri);
                        }
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                } else {
                    // No data URI is taken to mean a camera capture, so the file written to
                    // imageUri by the capture app is returned instead.
                    LOGGER.e("onActivityResult" + imageUri.getPath());
                    String paramType = "";
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(paramType) && "image/*".equalsIgnoreCase(paramType)) {
                            String path = CompressPicUtil.compressImage(UriImage.getRealFilePath(context, imageUri));
                            mUploadMessage.onReceiveValue(Uri.fromFile(new File(path)));
                        } else {
                            String path = UriImage.getRealFilePath(context, imageUri);
                            mUploadMessage.onReceiveValue(Uri.fromFile(new File(path)));
                        }
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }
                // Cleared after every result, so a later result can never reach a stale callback.
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds a Uri array from one of three sources: the capture file when there is no intent, one
     * entry per ClipData item for multi-select, or the single data URI. When both ClipData and a
     * data URI are present, the single-element array from the data URI replaces the ClipData
     * array.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null)
            return;
        if (resultCode == Activity.RESULT_OK) {
            Uri[] results = null;
            if (intent == null) {
                String paramType = "";
                if (!TextUtils.isEmpty(paramType) && "image/*".equalsIgnoreCase(paramType)) {
                    String path = CompressPicUtil.compressImage(UriImage.getRealFilePath(context, imageUri));
                    results = new Uri[]{Uri.fromFile(new File(path))};
                } else {
                    String path = UriImage.getRealFilePath(context, imageUri);
                    results = new Uri[]{Uri.fromFile(new File(path))};
                }
            } else {
                Uri result = intent.getData();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        String paramType = "";
                        if (!TextUtils.isEmpty(paramType) && "image/*".equalsIgnoreCase(paramType)) {
                            String temp = UriImage.getRealFilePath(context, item.getUri());
                            String path = CompressPicUtil.compressImage(temp);
                            results[i] = Uri.fromFile(new File(path));
                        } else {
                            String path = UriImage.getRealFilePath(context, item.getUri());
                            results[i] = Uri.fromFile(new File(path));
                        }
                    }
                }

                if (result != null) {
                    String paramType = "";
                    if (!TextUtils.isEmpty(paramType) && "image/*".equalsIgnoreCase(paramType)) {
                        String temp = UriImage.getRealFilePath(context, result);
                        String path = CompressPicUtil.compressImage(temp);
                        results = new Uri[]{Uri.fromFile(new File(path))};
                    } else {
                        String path = UriImage.getRealFilePath(context, result);
                        results = new Uri[]{Uri.fromFile(new File(path))};
                    }
                }
            }
            // results stays null only when an intent came back with neither ClipData nor a data
            // URI. It then falls back to imageUri, but only if that file has content; a capture
            // app that left a 0-byte file yields null.
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                results = new Uri[]{imageUri};
                LOGGER.e("onActivityResultAboveL" + imageUri.getPath());
                File file = new File(imageUri.getPath());
                long len = file.length();
                if (len > 0) {
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = null;
            }
        } else {
            // On cancel the page gets null, but this callback field is not cleared, unlike after
            // an OK result.
            mUploadCallbackAboveL.onReceiveValue(null);
            return;
        }
    }


    public boolean onFileChoose(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android 5.0及以上
            StringBuilder sb = new StringBuilder("");
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String type = "";
            for (int i = 0; i < acceptTypes.length; i++) {
                sb.append(acceptTypes[i]);
                sb.append(";");
            }

            type = TextUtils.isEmpty(sb.toString()) ? "video/*;image/*" : sb.toString().substring(0, sb.toString().lastIndexOf(";"));
            take(type);
        }
        return true;
    }

    /**
     * Pre-Lollipop entry point; the accept type is passed to take unchanged.
     */
    public void onFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        take(acceptType);
    }

    private void take(String type) {
        // The capture file goes in a "MyApp" folder under the public Pictures directory, which is
        // created first if it is missing.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = null;
        if (!TextUtils.isEmpty(type) && "video/*".equalsIgnoreCase(type)) {
            File file = new File(imageStorageDir + File.separator + "VID_" + String.valueOf(System.currentTimeMillis()) + ".mp4");
            imageUri = Uri.fromFile(file);
            captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            imageUri = Uri.fromFile(new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // Each activity that can handle the capture action gets its own explicit intent. Every one
        // carries EXTRA_OUTPUT set to imageUri, so whichever app the user picks writes to the path
        // the result handlers read.
        List<ResolveInfo> listCam = context.getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }


        // The chooser wraps a GET_CONTENT picker limited to openable video or image content,
        // matching the capture choice above.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (!TextUtils.isEmpty(type) && "video/*".equalsIgnoreCase(type)) {
            i.setType("video/*");
            i = Intent.createChooser(i, context.getResources().getString(R.string.chose_video));
        } else {
            i.setType("image/*");
            i = Intent.createChooser(i, context.getResources().getString(R.string.chose_picture));
        }

        // The camera intents appear as extra entries beside the picker in the same chooser.
        i.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        // Launched from the fragment, so the result arrives at that fragment's onActivityResult.
        fragment.startActivityForResult(i, FILECHOOSER_RESULTCODE);
    }

    public int getFileRequestCode() {
        return FILECHOOSER_RESULTCODE;
    }
}
