/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching intent, opening at the
 * entry that matches firstImageUrl. A ViewPager with MyPagerAdapter makes one PhotoView per page,
 * while onPageSelected keeps curPosition, the "x/y" label and isExternalLinkPhoto in step with the
 * visible page. Page loads, saving and retry all share the spinner on centerIv, and
 * releaseResource is what hides and cancels it. Save and share come in as PhotoBrowserMoreEvent
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package cn.cj.pe.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.R;
import cn.cj.pe.event.PhotoBrowserMoreEvent;
import cn.cj.pe.view.PhotoBrowserMorePopupWindow;

import com.bumptech.glide.Glide;
import com.melteza.utils.FileUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.event.FinishPhotoBrowserActivityEvent;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.MyViewPager;
import ralrivia.photoviewlibrary.PhotoView;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class PhotoBrowserActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PhotoBrowserActivity";
    //大文件读取错误提示语
    private static final String BIG_PIC_ERROR = "java.io.IOException: Failed to read all expected data";
    //外链图片前缀
    private static final String EXTERNAL_LINK_FLAG = "http";
    //图片浏览Activity单例
    public static PhotoBrowserActivity photoBrowserActivity;
    //显示图片的url
    private String firstImageUrl = "";
    //图片地址列表
    private ArrayList<String> imageUrls = new ArrayList<>();

    private ImageView insidePhotoShowFailIv;
    //更多操作按钮所在布局
    private RelativeLayout moreOperateRl;
    //当前图片位置
    private int curPosition = -1;
    //图片导航(x/y)
    private TextView photoOrderTv;

    //更多按钮
    private ImageView moreIv;
    //外链图片loading动画显示ImageView
    private ImageView centerIv;
    //关闭按钮
    private ImageView crossIv;
    //外链图片,加载失败提示
    private LinearLayout loadFailLl;
    //图片是否是外链,通过是否包含"http"判断
    private boolean isExternalLinkPhoto;

    //重试图标(针对外链图片)
    private ImageView retryIv;

    //适配器
    private MyPagerAdapter adapter;

    //标记图片位置是否初始化
    private int[] initialedPositions;

    private ObjectAnimator objectAnimator;


    @Override
    protected boolean isSetStatusBarColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoBrowserActivity = this;
        setTheme(R.style.pe_sdk_photoBrowserStyle);
        setContentView(R.layout.pe_sdk_activity_photo_browser);

        // 获取图片地址列表
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        // 获取第一张图片
        firstImageUrl = getIntent().getStringExtra("firstImageUrl");

        LogicLog.i("图片预览", "imageUrls数量:" + imageUrls.size() + ",firstImageUrl:" + firstImageUrl);

        // The array is sized from the list once. The list is only assigned in onCreate, so page
        // indexes stay in range for it.
        initialedPositions = new int[imageUrls.size()];
        // New int arrays are zero-filled, and a zero would make slot 0 read as loaded, so every
        // slot is reset to -1 first.
        initInitialedPositions();

        insidePhotoShowFailIv = (ImageView) findViewById(R.id.insidePhotoShowFailIv);

        moreOperateRl = (RelativeLayout) findViewById(R.id.moreOperateRl);
        //图片导航
        photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
        moreIv = (ImageView) findViewById(R.id.moreIv);
        moreIv.setOnClickListener(this);
        centerIv = (ImageView) findViewById(R.id.centerIv);
        crossIv = (ImageView) findViewById(R.id.crossIv);
        crossIv.setOnClickListener(this);
        loadFailLl = (LinearLayout) findViewById(R.id.loadFailLl);
        retryIv = (ImageView) findViewById(R.id.retryIv);
        retryIv.setOnClickListener(this);
        EventBus.getDefault().register(this);
        mPager = (MyViewPager) findViewById(R.id.pager);
        // The gap between pages is 15 dp in pixels, e.g. 30 px at density 2.0. The cast drops any
        // fraction.
        mPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        if (adapter == null) {
            adapter = new MyPagerAdapter();
        }
        mPager.setAdapter(adapter);
        // When no URL matches, -1 falls back to the first page. Example: imageUrls [a, b, c] with
        // firstImageUrl b gives 1, so the label reads "2/3".
        curPosition = returnClickedPosition();
        curPosition = curPosition == -1 ? 0 : curPosition;
        mPager.setCurrentItem(curPosition);

        //绑定position
        mPager.setTag(curPosition);
        // A page whose slot does not hold its own index counts as not loaded, so the spinner logic
        // runs for it.
        if (initialedPositions[curPosition] != curPosition) {
            showLoadingAnimation();
        }
        photoOrderTv.setText((curPosition + 1) + "/" + imageUrls.size());
        mPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change this updates the index, label and tag, recomputes the
                // external-link flag from the new page's URL, then shows or hides the spinner
                // based on that page's slot.
                curPosition = position;
                photoOrderTv.setText((position + 1) + "/" + imageUrls.size());
                mPager.setTag(position);
                isExternalLinkPhoto = imageUrls.get(position).contains(EXTERNAL_LINK_FLAG);
                if (initialedPositions[position] != position) {
                    showLoadingAnimation();
                } else {
                    hideLoadingAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 查找被点击图片在列表中的位置，未找到返回-1
     */
    private int returnClickedPosition() {
        if (imageUrls != null) {
            String clickedUrl = firstImageUrl;
        }
        int clickedPosition = -1;
        // firstImageUrl must be non-null here, since equals is called on it.
        for (int i = 0; i < imageUrls.size(); i++) {
            // Every "amp;" is stripped from list entries, so "a?x=1&amp;y=2" matches "a?x=1&y=2";
            // the first match wins.
            if (firstImageUrl.equals(imageUrls.get(i).replaceAll("amp;", ""))) {
                clickedPosition = i;
                break;
            }
        }
        return clickedPosition;
    }

    private MyViewPager mPager;

    /**
     * The pager creates and drops pages as the user swipes. Creating a page sets the shared
     * external-link flag from its URL, and dropping one resets its slot so it counts as not loaded
     * when it returns.
     */
    private class MyPagerAdapter extends PagerAdapter {
        //显示图片数量
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = imageUrls.get(position);

            LogicLog.i("图片预览", "图片加载地址:" + imageUrl);

            // An empty URL gives null instead of a view, and setPrimaryItem checks for that null.
            if (!TextUtils.isEmpty(imageUrl)) {
                PhotoView view = new PhotoView(PhotoBrowserActivity.this);
                view.enable();
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The flag is shared, so after this call it describes the page just built, which
                // may be an off-screen neighbour. onPageSelected sets it again for the visible
                // page.
                isExternalLinkPhoto = imageUrl.contains(EXTERNAL_LINK_FLAG);
                showLoadingAnimation();
                container.addView(view);
                return view;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //更新指定位置状态
            releaseOnePosition(position);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // This records the page and URL the pager treats as current, so the save-current and
            // share actions act on it. A tap on that photo closes the browser.
            curPage = (PhotoView) object;
            curImgUrl = imageUrls.get(position);
            if (curPage != null) {
                curPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale. notifyDataSetChanged, which retry uses,
            // then destroys and rebuilds all pages, and destroyItem resets their slots along the
            // way.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    // ===================== 按钮点击 事件响应处理 ========================//
    @Override
    public void onClick(View v) {
        // Handles the close, more and retry buttons wired in onCreate. Any other id does nothing.
        int id = v.getId();
        //关闭
        if (id == R.id.crossIv) {
            finish();
        //更多
        } else if (id == R.id.moreIv) {
            // The popup is anchored at bottom centre with no offset. moreOperateRl only supplies
            // the window to attach to.
            new PhotoBrowserMorePopupWindow(this).showAtLocation(moreOperateRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //重试图标
        } else if (id == R.id.retryIv) {
            // Retry needs a connection. It restarts the spinner and rebuilds every page through
            // notifyDataSetChanged.
            if (AndroidUtil.isNetworkConnected(this)) {
                showLoadingAnimation();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, "无法连接到网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ================= 显示加载动画 ==============//
    private void showLoadingAnimation() {
        // Only external links show the spinner and hide the more button; local images clear any
        // spinner and show the more button.
        if (isExternalLinkPhoto) {
            moreIv.setVisibility(View.GONE);
            centerIv.setImageResource(R.drawable.pe_sdk_loading);
            loadFailLl.setVisibility(View.GONE);
            startLoadingAnimation();
        } else {
            releaseResource();
            moreIv.setVisibility(View.VISIBLE);
            centerIv.setVisibility(View.GONE);
            loadFailLl.setVisibility(View.GONE);
        }
    }

    /**
     * 启动动画
     */
    private void startLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);
        // The animator is built once and reused: one full turn every 2000 ms, repeating until
        // cancelled. From API 18, auto-cancel stops any other running animator on the same target
        // and property when this one starts.
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", 0f, 360f);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }


    private void stopLoadingAnimation() {
        // All the work happens in releaseResource: it hides centerIv and cancels both kinds of
        // animation.
        releaseResource();
    }


    /**
     * curPage and curImgUrl are only set by setPrimaryItem. Saving the current image and sharing
     * both read curImgUrl, so they depend on that call having run.
     */
    private PhotoView curPage;
    private String curImgUrl;

    // ================= 隐藏加载动画 ==============//
    private void hideLoadingAnimation() {
        // Used when the selected page's slot marks it as loaded. It restores the more button and
        // hides both failure indicators.
        stopLoadingAnimation();
        moreIv.setVisibility(View.VISIBLE);
        loadFailLl.setVisibility(View.GONE);
        insidePhotoShowFailIv.setVisibility(View.GONE);
    }


    /**
     * 显示图片加载错误
     */
    private void showErrorLoading() {
        if (isExternalLinkPhoto) {
            loadFailLl.setVisibility(View.VISIBLE);
            insidePhotoShowFailIv.setVisibility(View.GONE);
        } else {
            loadFailLl.setVisibility(View.GONE);
            insidePhotoShowFailIv.setVisibility(View.VISIBLE);
        }
        releaseResource();
    }

    /**
     * 释放资源，防止内存泄漏
     */
    private void releaseResource() {
        centerIv.setVisibility(View.GONE);
        // Either animation may be absent, hence the null checks. The property animator and any
        // view Animation on centerIv are cancelled separately.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }
    }

    /**
     * 已经定位某个位置
     *
     * @param position
     */
    private void occupyOnePosition(int position) {
        initialedPositions[position] = position;
    }

    /**
     * 释放某一个位置
     *
     * @param position
     */
    private void releaseOnePosition(int position) {
        // Called from destroyItem, so a page that is dropped after swiping away counts as not
        // loaded again when it comes back.
        initialedPositions[position] = -1;
    }


    private void initInitialedPositions() {
        for (int i = 0; i < initialedPositions.length; i++) {
            initialedPositions[i] = -1;
        }
    }

    /**
     * 响应更多操作弹窗的动作
     *
     * @param event
     */
    public void onEventMainThread(PhotoBrowserMoreEvent event) {
        // A null event, type -1 or any unknown type is ignored. Type 1 saves the current page, 2
        // saves the whole list, and 3 shares the current page if a network is connected.
        if (event != null && event.type != -1) {
            switch (event.type) {
                case 1:
                    ArrayList<String> saveImageUrls = new ArrayList<>();
                    LogicLog.i("图片预览", "保存当前图片，地址为:" + curImgUrl);
                    // The list holds only the URL that setPrimaryItem last recorded.
                    saveImageUrls.add(curImgUrl);
                    savePhoto(saveImageUrls);
                    break;
                case 2:
                    LogicLog.i("图片预览", "保存所有图片，图片数量为:" + imageUrls.size());
                    savePhoto(imageUrls);
                    break;
                case 3:
                    if (AndroidUtil.isNetworkConnected(this)) {
                        share();
                    } else {
                        ToastUtils.show("分享失败，网络未连接");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * event回调 退出当前界面
     *
     * @param event
     */
    public void onEventMainThread(FinishPhotoBrowserActivityEvent event) {
        finish();
        // overridePendingTransition(0, 0) right after finish closes the screen with no exit
        // animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 保存图片
     */
    private void savePhoto(ArrayList<String> imageUrls) {
        // The spinner starts whatever the external-link flag says, and either callback stops it.
        startLoadingAnimation();
        //根据存储路径保存
        FileUtil.saveAllPhotoToSystemPhoto(imageUrls, FileUtil.getSDPath(), "139邮箱", new FileUtil.SaveResultCallback() {
            @Override
            public void onSavedSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingAnimation();


                        LogicLog.i("图片预览", "图片保存成功");
                        Toast.makeText(PhotoBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onSavedFailed(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogicLog.i("图片预览", "保存当前图片失败错误信息：" + errMsg);
                        stopLoadingAnimation();
                        Toast.makeText(PhotoBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void showShareDialog(String path) {
    }

    private void share() {
        // The file work runs on the shared pool, off the UI thread. Only showing the share dialog
        // goes back to the UI thread.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // curImgUrl is read when the task runs, so a page change before then shares the
                // newer page.
                final String photoPath = FileUtil.getImagePath(curImgUrl);

                String temPath;
                try {
                    // Files go to an "img" folder on external storage when it is mounted,
                    // otherwise under the app cache directory.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        temPath = new StringBuffer().append(Environment.getExternalStorageDirectory().getCanonicalPath()).append("/img").toString();
                    } else {
                        temPath = new StringBuffer().append(PhotoBrowserActivity.this.getCacheDir().getPath()).append("/img").toString();
                    }
                    File dir = new File(temPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The name is the URL's hash code plus ".gif" for URLs ending in .gif and
                    // ".png" for anything else, e.g. a .gif URL with hash h gives <dir>/h.gif. The
                    // same URL always maps to the same file, and a negative hash keeps its minus
                    // sign.
                    final String resFileString = temPath + "/" + curImgUrl.hashCode() + (curImgUrl.endsWith(".gif") ? ".gif" : ".png");
                    LogicLog.i("图片预览", "图片分享，图片本地路径地址为:" + resFileString);
                    FileUtil.copyFile(photoPath, resFileString);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(resFileString);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including the copy, is only printed. No dialog and no message
                    // appear.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference, stops the spinner, drops the pager views and adapter,
        // unregisters from EventBus to match onCreate, and empties Glide's memory cache before the
        // base class tears down.
        photoBrowserActivity = null;
        releaseResource();
        curPage = null;
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
        adapter = null;
        super.onDestroy();
    }
}
