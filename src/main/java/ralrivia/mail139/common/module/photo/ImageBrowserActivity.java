/*
 * Full-screen pager that lets the user browse photos and mark which ones to select. A static start
 * method saves the photo list in a static field and passes position, selection and counts in the
 * intent; initData reads both when the screen is created. Selections are kept in a set and limited
 * by MAXCOUNT, except on the cloud path. finishBrowser returns them as the activity result. A
 * downward drag fades the screen and finishes it, and tapping a photo shows or hides the top bar.
 */
package ralrivia.mail139.common.module.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.cj.pe.R;

import com.bumptech.glide.Glide;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.photoviewlibrary.PhotoView;
import ralrivia.photoviewlibrary.RecyclePagerAdapter;
import ralrivia.photoviewlibrary.dragphoto.listeners.OnCanSwipeListener;
import ralrivia.photoviewlibrary.dragphoto.listeners.OnSwipeListener;
import ralrivia.photoviewlibrary.dragphoto.view.DragGestureView;
import ralrivia.photoviewlibrary.dragphoto.view.FixMultiViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 照片浏览，预览以及选择
 */
public class ImageBrowserActivity extends AppCompatActivity implements View
        .OnClickListener {

    /**
     * Request codes passed to startActivityForResult. finishBrowser also checks the
     * message-compose code to add an extra flag to the result.
     */
    public static final int PHOTO_LIST_DATA_REQUEST_CODE = 291;
    public static final int PHOTO_GROUP_DATA_REQUEST_CODE = 292;
    public static final int PHOTO_CLOUD_DATA_REQUEST_CODE = 293;
    /**
     * Extra key under which finishBrowser returns the selected paths.
     */
    public static final String PHOTO_DATA_RESULT_CODE = "photo_data_result_code";

    /**
     * A set, so tapping the same photo twice toggles it instead of adding it twice. The order of
     * selection is not kept in the returned list.
     */
    private Set<String> mSelectedPhoto = new HashSet<>();
    /**
     * Static, so the list goes from start to initData without passing through the intent. A second
     * start replaces it, and onDestroy clears this same list object, which is the one the caller
     * passed in.
     */
    private static ArrayList<String> photoLists = new ArrayList<>();

    private int mScreenWidth, mScreenHeight;


    private ImageButton mPhotoSelect;
    private RelativeLayout mBg;

    private List<String> mPhotoList;
    private int mCurrentPageIndex;

    private PhotoPagerAdapter mPhotoPagerAdapter;
    private View mTopBar;
    private float mToolBarDefAlpha;
    private int mAlreadyCount;
    /**
     * Static and set by start. onClick reads it to let the cloud path skip the attachment limit.
     */
    private static int currentRequestCode = -1;
    /**
     * The request code read back from the intent; finishBrowser compares it with the
     * message-compose code.
     */
    private int mFromResultCode;

    private static void start(@NonNull Activity activity, @IntRange(from = 0) int position, String directoryName,
                              ArrayList<String> list, ArrayList<String> selectCache, int alreadyCount, int requestCode) {

        currentRequestCode = requestCode;

        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("directoryName", directoryName);
        // The list is stored by reference rather than as a copy.
        photoLists = list;
        // selectCache must not be null, because initData hands this extra straight to addAll.
        intent.putStringArrayListExtra(AttachmentPickerConstant.SELECT_LIST, selectCache);
        intent.putExtra(AttachmentPickerConstant.ALREADYCOUNT, alreadyCount);
        intent.putExtra("resultCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     *
     * @param activity  activity
     * @param position  位置
     * @param list      传递的完整List<String>
     * @param cacheList 当前缓存的List，用来增加已经选中的图片
     * @param alreadyCount   最多10个附件，计算已有的附件
     */
    public static void startFromMessageCompose(@NonNull Activity activity, @IntRange(from = 0) int position,
                                               @Size(min = 1) ArrayList<String> list, ArrayList<String> cacheList, int alreadyCount) {
        start(activity, position, "", list, cacheList, alreadyCount, PHOTO_LIST_DATA_REQUEST_CODE);
    }

    public static void startFromCloud(@NonNull Activity activity, @IntRange(from = 0) int position,
                                               @Size(min = 1) ArrayList<String> list, ArrayList<String> cacheList, int alreadyCount) {
        start(activity, position, "", list, cacheList, alreadyCount, PHOTO_CLOUD_DATA_REQUEST_CODE);
    }

    //相册预览传递
    public static void startFromPhotoGallery(@NonNull Activity activity, @IntRange(from = 0) int position,
                                             String directoryName, ArrayList<String> cacheList, int alreadyCount) {
        // Passes a null list; the non-empty directoryName makes initData load the photos from
        // SystemPhotoUtils instead.
        start(activity, position, directoryName, null, cacheList, alreadyCount, PHOTO_GROUP_DATA_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_back) {
            finishBrowser();
        } else if (id == R.id.rl_photo_select || id == R.id.rb_photo_select) {
            if (mPhotoList == null || mPhotoList.isEmpty()) {
                return;
            }
            String photoPath = mPhotoList.get(mCurrentPageIndex);
            if (!mSelectedPhoto.contains(photoPath)) {
                // The limit counts attachments already present plus photos picked here. For
                // example, with alreadyCount 7 and 3 picked, 7 + 3 = 10 ≥ 10, so an eleventh is
                // refused with a toast. Deselecting is never limited.
                if (mSelectedPhoto.size() + mAlreadyCount >= AttachmentPickerConstant.MAXCOUNT && currentRequestCode != PHOTO_CLOUD_DATA_REQUEST_CODE) {
                    ToastUtils.showShort(AttachmentPickerConstant.TOASTTEXT);
                    return;
                }
                mSelectedPhoto.add(photoPath);
            } else {
                mSelectedPhoto.remove(photoPath);
            }
            // The button shows whether the current page's photo is in the set after the toggle.
            mPhotoSelect.setSelected(mSelectedPhoto.contains(photoPath));
        }
    }

    /**
     * Runs on every page change so the select button matches the photo now shown.
     */
    private void setPageSelected() {
        if (mPhotoList == null || mPhotoList.isEmpty()) {
            return;
        }
        String photoPath = mPhotoList.get(mCurrentPageIndex);
        mPhotoSelect.setSelected(mSelectedPhoto.contains(photoPath));
    }

    @Override
    public void onBackPressed() {
        finishBrowser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_photo_pager);
        mScreenWidth = AndroidUtil.getScreenWidth(getApplicationContext());
        mScreenHeight = AndroidUtil.getScreenHeight(getApplicationContext());

        mBg = (RelativeLayout) findViewById(R.id.rl_black_bg);
        mPhotoSelect = (ImageButton) findViewById(R.id.rb_photo_select);
        mPhotoSelect.setOnClickListener(this);
        findViewById(R.id.rl_photo_select).setOnClickListener(this);
        findViewById(R.id.rb_back).setOnClickListener(this);

        mTopBar = findViewById(R.id.rl_photo_toolbar);
        mTopBar.setBackgroundColor(ContextCompat.getColor(BaseApp.app, R.color.pe_sdk_d9_gray));
        // Saved so that onSwiping never raises the top bar above its starting alpha.
        mToolBarDefAlpha = mTopBar.getAlpha();

        DragGestureView mDragGestureView = (DragGestureView) findViewById(R.id
                .drag_gesture_view);
        FixMultiViewPager viewPager = (FixMultiViewPager) findViewById(R.id.viewPager_browser);
        mPhotoPagerAdapter = new PhotoPagerAdapter();


        viewPager.addOnPageChangeListener(new InnerOnPageChangeListener());
        mDragGestureView.setOnSwipeListener(new InnerOnSwipeListener());
        // A drag gesture is allowed only when the current PhotoView exists and is at scale exactly
        // 1, so a drag on a zoomed photo pans it instead of closing the browser.
        mDragGestureView.setOnGestureListener(new OnCanSwipeListener() {
            @Override
            public boolean canSwipe() {
                PhotoView photoView = (PhotoView) mPhotoPagerAdapter.getPrimaryItem();
                if (photoView == null) {
                    return false;
                }
                return photoView.getScale() == 1F;
            }
        });

        // Runs before setAdapter, so the adapter already has the list and setCurrentItem can jump
        // to the requested position.
        initData();

        viewPager.setAdapter(mPhotoPagerAdapter);
        viewPager.setCurrentItem(mCurrentPageIndex);
    }


    private void initData() {
        Intent intent = getIntent();
        // Falls back to -11 when the extra is missing, which matches none of the request codes.
        mFromResultCode = intent.getIntExtra("resultCode", -11);
        String directoryName = intent.getStringExtra("directoryName");
        mCurrentPageIndex = intent.getIntExtra("position", 0);
        mAlreadyCount = intent.getIntExtra(AttachmentPickerConstant.ALREADYCOUNT, 0);
        // A directory name selects the gallery path; without one, the static list from start is
        // used.
        if (!TextUtils.isEmpty(directoryName)) {
            mPhotoList = SystemPhotoUtils.getInstance().getPhotoGroup().getPhotoListByDirectoryName
                    (directoryName);
        } else {
            mPhotoList = photoLists;
        }
        mSelectedPhoto.addAll(intent.getStringArrayListExtra(AttachmentPickerConstant.SELECT_LIST));
        setPageSelected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters because onDestroy sets the field to null, and a later instance
        // may find it already null.
        if (photoLists != null) {
            photoLists.clear();
            photoLists = null;
        }
        // Clears Glide's memory cache of the full-screen images loaded here.
        Glide.get(ImageBrowserActivity.this).clearMemory();
    }

    private void finishBrowser() {
        Intent resultIntent = new Intent();
        // Copies the set into a new ArrayList because the intent extra needs an ArrayList.
        resultIntent.putStringArrayListExtra(
                PHOTO_DATA_RESULT_CODE,
                new ArrayList<>(mSelectedPhoto));
        if (mFromResultCode == PHOTO_LIST_DATA_REQUEST_CODE) {
            resultIntent.putExtra("isDisplayAttLayout", true);
        }
        // Always returns RESULT_OK, so backing out also delivers the current selection.
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(0, R.anim.pe_sdk_browser_exit_anim);
    }

    /**
     * When the bar is visible it slides up by its own height and is hidden; otherwise it slides
     * down from one height above and is shown. Visibility changes as soon as the 300 ms animation
     * starts.
     */
    public void setTopBarVisibility() {

        final int visibility = mTopBar.getVisibility();
        // 出场动画
        TranslateAnimation inTa = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation
                        .RELATIVE_TO_SELF,
                -1.0f);
        // 入场动画
        TranslateAnimation reallyInTa = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation
                        .RELATIVE_TO_SELF,
                0.0f);
        TranslateAnimation ta = visibility == View.VISIBLE ? inTa : reallyInTa;
        ta.setDuration(300);
        mTopBar.startAnimation(ta);
        mTopBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    private class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updates the index before setPageSelected, which reads it to find the current photo.
            mCurrentPageIndex = position;
            setPageSelected();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class InnerOnSwipeListener implements OnSwipeListener {

        @Override
        public void downSwipe() {
            // Sets the background and bar to fully transparent before finishing, so nothing
            // flashes while the exit animation runs.
            mBg.setAlpha(0f);
            mTopBar.setAlpha(0f);
            finishBrowser();
        }

        @Override
        public void overSwipe() {
            // Called when a drag ends without closing the browser; restores the background to
            // fully opaque.
            mBg.setAlpha(1F);
            mTopBar.setBackgroundColor(ContextCompat.getColor(BaseApp.app, R.color.pe_sdk_d9_gray));
        }

        @Override
        public void onSwiping(float totalDis) {
            // Alpha falls linearly with drag distance and is clamped to 0.3–1. For example, 200 px
            // gives 1 − 200/500 = 0.6, 400 px gives 0.2 which is raised to 0.3, and a negative
            // distance gives more than 1, which is cut to 1.
            float al = 1F - totalDis / 500;
            if (al < 0.3) {
                al = 0.3F;
            }
            if (al > 1F) {
                al = 1F;
            }
            // 顶部栏透明度不超过其初始值
            if (al < mToolBarDefAlpha) {
                mTopBar.setAlpha(al);
            }
            mBg.setAlpha(al);
        }
    }

    private class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerHolder> {

        /**
         * The PhotoView of the page now on screen, updated by setPrimaryItem and read by canSwipe.
         */
        private View mPrimaryItem;

        public View getPrimaryItem() {
            return mPrimaryItem;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // A null object leaves the previous primary view in place.
            if (object == null) {
                return;
            }
            mPrimaryItem = ((PhotoPagerHolder) object).photoView;
        }

        @Override
        public PhotoPagerHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new PhotoPagerHolder(new PhotoView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoPagerHolder holder, int position) {
            String imgUrl = mPhotoList.get(position);
            // Loads each photo at the screen's width and height.
            GlideUtils.loadPhoto(BaseApp.app, imgUrl, mScreenWidth, mScreenHeight, holder
                    .photoView);
        }

        @Override
        public int getCount() {
            // Zero when no list was found, so the pager shows no pages and no page click reads a
            // photo.
            return mPhotoList == null ? 0 : mPhotoList.size();
        }
    }

    private class PhotoPagerHolder extends RecyclePagerAdapter.Holder {

        public PhotoView photoView;

        PhotoPagerHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView;
            // -1 is MATCH_PARENT in both directions, so each photo fills its page.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            photoView.enable();
            // A tap on the photo shows or hides the top bar.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTopBarVisibility();
                }
            });
        }
    }
}
