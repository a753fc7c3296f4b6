/*
 * Decides what a contact avatar shows: a photo loaded from a URL through Glide, the name's
 * initials, or a default image. setData resets the state, filters the name, takes the size from
 * the view's layout params (100 when they are not positive), then either starts a Glide load or
 * submits MyRun to a background pool. Results reach the view through IContactImageView, while
 * mShowType, mBitmap and mName are public fields that the view reads in onDraw. A separate static
 * map from email suffix to photo entry is built once from an asset text file by
 * initEmailHeadConfig, which must run before getCommonHeadPhoto.
 */
package ralrivia.contactlib.contacts.view.contactsmvp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactImageViewPresenter {
    private static final String TAG = "ContactImageViewPresent";

    public String sysContactId;
    public Bitmap mBitmap;
    public String mName = "";
    public String mEmail = "";
    @NonNull
    public String mPhotoUrl = "";
    @NonNull
    public ShowType mShowType = ShowType.None;

    /**
     * 数据已加好后刷新View
     */
    @NonNull
    MyRun run = new MyRun();


    private IContactImageView mContactImageView;

    /**
     * The last Glide target, kept so a new setData can cancel a load that has not finished.
     */
    private SimpleTarget<Bitmap> mImageTarget;


    public ContactImageViewPresenter(IContactImageView contactImageView) {
        this.mContactImageView = contactImageView;
    }


    /**
     * 默认配置的头像
     */
    private static Map<String, EmailHeadPhoto> emailHeadPhotoMap;


    public void setData(String sysContactId, String name, String email, @NonNull String photoUrl) {
        this.sysContactId = sysContactId;
        mEmail = email;
        // The old bitmap is dropped only when the URL changes, so rebinding the same URL keeps it.
        if (!StringUtil.isEqual(photoUrl, mPhotoUrl) && mBitmap != null) {
            mBitmap = null;
        }
        mPhotoUrl = photoUrl;
        if (mImageTarget != null) {
            // Cancels the previous request, so a slow load for earlier data cannot later deliver
            // into this view.
            Glide.clear(mImageTarget);
        }
        name = filter(name);
        // When nothing in the name survives filtering, the email is used for the initials and the
        // colour instead.
        mName = TextUtils.isEmpty(name) ? email : name;
        int width = 100;
        if (mContactImageView.getLayoutParams().width > 0) {
            width = mContactImageView.getLayoutParams().width;
        }
        int height = 100;
        if (mContactImageView.getLayoutParams().height > 0) {
            height = mContactImageView.getLayoutParams().height;
        }
        if (!TextUtils.isEmpty(mPhotoUrl) && mPhotoUrl.length() > 5 && (photoUrl.contains("/Upload/Photo/CommonHeadImage/commonimage/")
                || photoUrl.lastIndexOf(".gif") + 4 != photoUrl.length()) && !photoUrl.contains("/Upload/Photo/CommonHeadImage/default/defaultimage")) {
            loadImageImage(photoUrl, width, height);
        } else {
            run.width = width;
            run.height = height;
            // One MyRun instance is reused, and it runs on a pool thread, not on the UI thread.
            CommonThreadPool.getInstance().submit(run);
        }
    }


    private void postInvalidate() {
        // Posted to the main handler because MyRun calls this from a pool thread.
        BaseApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mContactImageView.clearBackground();
                mContactImageView.postInvalidate();
            }
        });
    }


    private String filter(@NonNull String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        StringBuilder output = new StringBuilder();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char item = input.charAt(i);
            // Keeps only ASCII digits, ASCII letters and CJK characters in 0x4E00–0x9FA5; for
            // example "a.b-1" becomes "ab1".
            if ((item >= '0' && item <= '9') || (item >= 'a' && item <= 'z') || (item >= 'A' && item <= 'Z') || (item >= 0x4e00 && item <= 0X9FA5)) {
                output.append(item);
            }
        }
        return output.toString();
    }

    class MyRun implements Runnable {

        public int width;

        public int height;

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mName)) {
                // Sets the flag before posting the redraw, so the posted onDraw sees Text.
                mShowType = ShowType.Text;
                postInvalidate();
            } else {
                // With no usable name, the view is told to show the shared default head image.
                mContactImageView.setDefaultImage();
            }
        }
    }

    public enum ShowType {
        None, Text, Image
    }

    /**
     * 从云端获取头像信息
     */
    public void loadImageImage(@NonNull String imagePath, int width, int height) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        mImageTarget = Glide.with(BaseApp.app).load(imagePath).asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            mShowType = ShowType.Image;
                            mContactImageView.setImage(resource);
                        } else {
                            mShowType = ShowType.Text;
                            mContactImageView.postInvalidate();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed load falls back to drawing initials.
                        mShowType = ShowType.Text;
                        mContactImageView.postInvalidate();
                    }
                });
    }

    /**
     * 以下是用户头像
     */
    public void loadAccountPhoto(@NonNull String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Delegates to the helper with the view and the default head drawable.
        GlideUtils.loadHeadIcon(BaseApp.app, path, width, height,
                mContactImageView,
                cn.cj.pe.R.drawable.pe_sdk_ic_head_photo);
    }


    /**
     * 根据邮箱获取默认(通用)配置头像信息
     */
    public EmailHeadPhoto getCommonHeadPhoto(@NonNull String email) {
        String lowerCaseEmail = "";
        if (email.contains("@")) {
            lowerCaseEmail = email.substring(email.indexOf('@'));
        }
        if (TextUtils.isEmpty(lowerCaseEmail))
            return null;
        EmailHeadPhoto candidate = null;
        if (emailHeadPhotoMap.containsKey(lowerCaseEmail)) {
            candidate = emailHeadPhotoMap.get(lowerCaseEmail);
        }
        return candidate;
    }

    /**
     * 解析默认头像
     */
    public static void initEmailHeadConfig() {
        // Builds the map only on the first call; any later call returns at once.
        if (emailHeadPhotoMap == null) {
            emailHeadPhotoMap = new HashMap<String, EmailHeadPhoto>();
        } else {
            return;
        }
        String str = readAssetText("config_139comm.txt");
        List<EmailHeadPhoto> emailHeadPhotoList = getFromTxt(str);
        for (EmailHeadPhoto email : emailHeadPhotoList) {
            // If a suffix appears twice, the first line in the file wins.
            if (emailHeadPhotoMap.containsKey(email.emailSuffix)) {
                continue;
            } else {
                emailHeadPhotoMap.put(email.emailSuffix, email);
            }
        }
    }

    @NonNull
    private static String readAssetText(String fileName) {
        String jsonStr = "";
        try {
            InputStream is = BaseApp.app.getAssets().open(fileName);
            // Sizes the buffer from available() and decodes it as UTF-8; on IOException it returns
            // the empty string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonStr = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @NonNull
    private static List<EmailHeadPhoto> getFromTxt(@NonNull String fileTxt) {
        List<EmailHeadPhoto> commLetteredPhotoList = new ArrayList<EmailHeadPhoto>();
        if (!TextUtils.isEmpty(fileTxt)) {
            String[] strs = fileTxt.split("\n");
            for (String str : strs) {
                // Each line must have the form suffix=value; the '\r' is stripped so files with
                // CRLF line endings work. For example "@x.com=abc\r" gives ("@x.com", "abc").
                String[] items = str.split("=");
                String headSign = items[1].replaceAll("\r", "");
                EmailHeadPhoto head = new EmailHeadPhoto(items[0], headSign);
                commLetteredPhotoList.add(head);
            }
        }
        return commLetteredPhotoList;
    }

    private boolean isCached(String imagePath) {
        if (imagePath.startsWith("content://")) {
            return true;
        }
        return true;
    }

    static class EmailHeadPhoto {
        /**
         * 公共邮箱后缀,包含@
         */
        public String emailSuffix;
        /**
         * 头像标示
         */
        public String photoFileName;

        public EmailHeadPhoto(String emailSuffix, String photoFileName) {
            this.emailSuffix = emailSuffix;
            this.photoFileName = photoFileName;
        }
    }
}
