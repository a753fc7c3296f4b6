/*
 * Implements the reader engine's ClientInteractive callbacks for the reading page. It repaints the
 * current page from PageBitmapManager, turns video requests into a launch dialog, delegates
 * add-to-shelf, records statistics for taps on author links and the login button, and shows a
 * full-screen zoomed image viewer. The host supplies the current PageInfo through setPageInfo.
 * While a zoomed image or its caption is shown, the host forwards touch and key events through
 * zoomImage, zoomIn, dispatchPicNoteView-related methods and touchPicNoteView. mPicWatchView, the
 * viewer, and mPicNoteView, the caption strip, are the state shared by showZoomedImage and these
 * routing methods; both are added to and removed from mContainer. Several callbacks are empty.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.gestrue.GestrueViewObserver;
import com.neusoft.html.view.gestrue.PicWatchView;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.PageModel;

import java.util.HashMap;

/**
 * 阅读页交互回调实现类
 */
public class ClientInteractiveImpl implements ClientInteractive
{
    private Context mContext;
    private View mRootView;
    private ViewGroup mContainer;
    private ContentDisplayView mDisplayView;
    /**
     * The screen size is copied from the metrics once, at construction, and is not refreshed
     * afterwards. Both the zoom fit and the caption height use these copies.
     */
    private DisplayMetrics mMetrics;
    private int mScreenHeight;
    private int mScreenWidth;
    private PageInfo mPageInfo;
    private RelativeLayout mPicNoteView;
    /**
     * Raw Y of the last ACTION_DOWN seen by touchPicNoteView. Later events of the same gesture are
     * judged against this value.
     */
    private float mDownY;
    private String mAuthorName;
    private String mBigLogo;
    private String mBookName;
    private PicWatchView mPicWatchView;
    private static final String TAG = "ClientInteractiveImpl";

    public ClientInteractiveImpl(Context context, View rootView, ViewGroup container,
            ContentDisplayView view, DisplayMetrics metrics)
    {
        mContext = context;
        mRootView = rootView;
        mContainer = container;
        mDisplayView = view;
        mMetrics = metrics;
        mScreenWidth = mMetrics.widthPixels;
        mScreenHeight = mMetrics.heightPixels;
    }

    public int getTouchSlop()
    {
        // Returns the platform touch slop, scaled for the density of mContext.
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        return configuration.getScaledTouchSlop();
    }

    public int getTapTimeout()
    {
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        return configuration.getTapTimeout();
    }

    /**
     * 设置书籍名、大图标和作者名
     * @param bookName
     * @param bigLogo
     * @param authorName
     */
    public void setBookParams(String bookName, String bigLogo, String authorName)
    {
        this.mBookName = bookName;
        this.mBigLogo = bigLogo;
        this.mAuthorName = authorName;
    }

    /**
     * 重画当前页
     * @param pageModel
     */
    @Override
    public void invalidatePage(PageModel pageModel) 
    {
        // Redraws the view from the bitmap that PageBitmapManager holds for CUR_PAGE, then
        // invalidates it so the new content is drawn.
        mDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                PageBitmapManager.PageIndex.CUR_PAGE), true);
        mDisplayView.invalidatePage();
    }
    
    @Override
    public void playAudio(MediaSource mediaSource, int mediatype)
    {
    }

    @Override
    public void playVideo(MediaSource mediaSource, int mediatype)
    {
        // Only a non-null source with mediatype 1 shows the dialog. Any other input does nothing.
        if(mediaSource != null && mediaSource.mSource != null && mediatype == 1)
        {
            HashMap<String, String> vitparams = new HashMap<String, String>();
            vitparams.put("isLocal", "local");
            vitparams.put("URL",  mediaSource.mSource);
            CommonLaunchMainAppDialog dialog = CommonLaunchMainAppDialog.newInstance(0, 1, true);
            dialog.show(mContext);
        }
    }
    
    @Override
    public void open4DModel(String modelUrl)
    {
    }

    /**
     * 在新的接口加个这个方法，这个方法里面，可以传入多种分辨率的地址，
     * @param mediaSources
     * @param mediaSource
     * @param title
     * @param description
     * @param x
     * @param y
     * @param w
     * @param h
     * @param isAutoPlay
     */
    @Override
    public void playVideo(MediaSource[] mediaSources, MediaSource mediaSource, String title, String description, float x, float y, float w, float h, boolean isAutoPlay)
    {
        // Does nothing once the display view is gone. Otherwise it always shows the launch dialog,
        // whatever the arguments are.
        if (mDisplayView == null)
        {
            return;
        }
        // 咪咕视频，不做播放
        CommonLaunchMainAppDialog dialog = CommonLaunchMainAppDialog.newInstance(0, 1, true);
        dialog.show(mContext);
    }
    
    @Override
    public void showNote(String note, Rectangle range)
    {
    }

    /**
     * 给原书加入书架
     * 参数：取自item
     */
    @Override
    public void addBookToShelf(String contentID, String html, String name,
                               String author, String bigLogo, String intro, String contentType, int status)
    {
        if(mDisplayView != null)
        {
            // Passes the item fields unchanged to the display view, which performs the shelf
            // operation.
            mDisplayView.addBookToShelf(contentID, html, name, author, bigLogo, intro, contentType, status);
        }
    }

    /**
     * 点击作者的话链接，记录统计
     * 参数：取自item
     */
    @Override
    public void showBookDetail(String contentID, String html)
    {
        UemStatistics.onUserClickAuthorWordsLink(mContext, contentID, "1");
    }

    @Override
    public void showAdDetail(int x, int y, AdData adData, RectF adRect)
    {
        NLog.i(TAG, "showAdDetail 0: x=" + x + ", y=" + y + ", adData=" + adData + ", adRect=" + adRect);
    }

    /**
     * 游客模式点击登陆按钮响应方法
     */
    @Override
    public void login()
    {
        // 判断当前网络是否可用，不可用只需要提供提示即可
        if(NetState.getInstance().isNetWorkConnected())
        {
            // The login activity starts only when the network is connected; otherwise a toast is
            // shown. The click statistic below is recorded in both cases.
            MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent()
            {
                @Override
                public void onLoginSuccess()
                {
                }
            });
        }
        else
        {
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.network_error_hint), Toast.LENGTH_LONG);
        }
        
        // 增加登陆的点击统计
        UemStatistics.onVisitorClickLoginButton(mContext);
    }

	@Override
	public void changeAudioQuality(MediaSource mediaSource, MediaQuality[] examples) 
	{
	   
	}

	@Override
	public void changeVideoQuality(MediaSource mediaSource)
	{
		
	}
	
	@Override
	public boolean operateBookNote(NoteMarkAnnotation imgNoteAnno, float x, float y) 
	{
		// Returns true without taking any action.
		return true;
	}

	@Override
	public boolean showBookNote(NoteMarkAnnotation imgNoteAnno, Rectangle range) 
	{
		
		return true;
	}

	@Override
	public void showImageNote(Rectangle range, String imagenote) 
	{
		
	}
	@Override
	public void onAudioProgressChanged(String source, int state, boolean draging, int progress)
	{
		
	}

    @Override
    public void showZoomedImage(String path, final Rectangle range, final String imageNote)
    {
        // Decodes the full image from the file. If decoding fails, nothing is shown and no layout
        // is requested.
        final Bitmap bitmap = getBitmap(path);
        if (bitmap == null)
        {
            return;
        }
        if (bitmap.getHeight() > 0)
        {
            // The ratio of the image's on-page height to its decoded height. It is given to the
            // viewer so the viewer starts from the size at which the image is drawn on the page.
            float percent = range.height()/ bitmap.getHeight();
            mPicWatchView = new PicWatchView(mContext, bitmap, 
                    (int)range.left, (int)range.top, percent);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(mPicWatchView, layParams);
            // dismiss removes the viewer, restores the image in the current page entry and
            // recycles the bitmap. showImgNote and disImgNote add and remove the caption strip.
            mPicWatchView.registGestrueViewObserver(new GestrueViewObserver()
            {
                @Override
                public void dismiss()
                {
                    mContainer.removeView(mPicWatchView);
                    if (null != mPageInfo && mPageInfo.getPageEntry() != null)
                    {
                        mPageInfo.getPageEntry().recoverImage();
                    }
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                        // The viewer reference is cleared only when this call recycled the bitmap.
                        mPicWatchView = null;
                    }
                }

                @Override
                public void showImgNote()
                {
                    createImgNote(imageNote);
                }

                @Override
                public void disImgNote()
                {
                    if (mPicNoteView != null)
                    {
                        mContainer.removeView(mPicNoteView);
                        mPicNoteView = null;
                    }
                }
            });

            if (bitmap.getWidth() > 0)
            {
                // 采用缩小方式
                float moveX = 0f;
                float moveY = 0f;
                float scaleW = mScreenWidth / (float) bitmap.getWidth();
                float scaleH = mScreenHeight / (float) bitmap.getHeight();
                // Fits the whole image on screen by using the smaller of the two scales and
                // centering along the other axis. Example: a 1080x1920 screen and a 540x540 bitmap
                // give scaleW 2.0 and scaleH about 3.56. scaleW is used, the image becomes
                // 1080x1080, moveY is (1920-1080)/2 = 420 and moveX stays 0.
                if (scaleW < scaleH)
                {
                    moveY = (mScreenHeight - bitmap.getHeight() * scaleW) / 2;
                    mPicWatchView.zoomOut(percent, scaleW, range.left, 
                            range.top, moveX, moveY, 0, true);
                }
                else
                {
                    moveX = (mScreenWidth - bitmap.getWidth() * scaleH) / 2;
                    mPicWatchView.zoomOut(percent, scaleH, range.left, 
                            range.top, moveX, moveY, 0, true);
                }
            }
        }
        if (mRootView != null)
        {
            // Asks for a layout pass so the newly added viewer gets measured.
            mRootView.requestLayout();
        }
    }

    /**
     * 显示图片注释
     */
    private void createImgNote(String imageNote)
    {
        // A null or empty caption adds no view. Otherwise the strip is one fifth of the screen
        // height, pinned to the bottom; a 1920-pixel screen gives 384 pixels.
        if (imageNote != null && imageNote.length() > 0)
        {
            RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenHeight/5);
            layParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPicNoteView = new ImgNoteView(mContext, imageNote);
            mContainer.addView(mPicNoteView, layParams);
        }
    }
    
    /**
     * 根据路径获取bitmap
     * @param path
     * @return
     */
    private Bitmap getBitmap(String path)
    {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Requests a full pixel decode rather than bounds only. decodeFile returns null when the
        // file cannot be decoded, and showZoomedImage checks for that.
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, op);
    }
    
    public void setPageInfo(PageInfo pageInfo)
    {
        // When a different page arrives while the viewer is visible, the viewer is dismissed so
        // the zoomed image does not stay over the new page. The first call, or a call with the
        // same page, leaves the viewer alone.
        if (null != mPageInfo && mPageInfo != pageInfo)
        {
            if (mPicWatchView != null && mPicWatchView.getVisibility() == View.VISIBLE)
            {
                mPicWatchView.dismiss();
            }
        }
        
        this.mPageInfo = pageInfo;
    }

    /**
     * 分发图片的批注事件
     * @param event
     * @return
     */
    public boolean dispatchPicNoteEvent(MotionEvent event)
    {
        if (mPicNoteView == null)
        {
            // Returning false when there is no caption lets the caller handle the event elsewhere.
            return false;
        }
        return mPicNoteView.dispatchTouchEvent(event);
    }
    
    public boolean touchPicNoteView(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {  
            mDownY = event.getRawY();
        }
        // True only when a caption exists and the gesture began in the bottom fifth of the screen,
        // the same band the caption occupies. On a 1920-pixel screen the threshold is 4*1920/5 =
        // 1536.
        return (mPicNoteView != null && mDownY > 4*mScreenHeight/5);
    }
    
    public boolean zoomImage(MotionEvent event)
    {
        if (isPicZoomOut())
        {
            // While the viewer is shown, it consumes the touch so the page underneath does not
            // react.
            mPicWatchView.onTouchEvent(event);
            return true;
        }
        return false;
    }
    
    /**
     * 图片已经实放
     * @return
     */
    public boolean isPicZoomOut()
    {
        // isShown requires the viewer and all its ancestors to be visible and attached to a
        // window.
        if(mPicWatchView != null && mPicWatchView.isShown())
        { 
            return true; 
        }
        return false;
    }
    
    public void closPic()
    {
        if (mPicWatchView != null)
        {
            // Lets the viewer finish itself. The reference is kept here and cleared later, in the
            // dismiss callback or in clear.
            mPicWatchView.finish();
        }
    }
    
    /**
     * 图片已经实放
     * @return
     */
    public boolean zoomIn(KeyEvent event)
    {
        if(isPicZoomOut())
        { 
           // While the viewer is shown, key events go to it and are reported as consumed.
           mPicWatchView.dispatchKeyEvent(event);
           return true; 
        }
        return false;
    }

    /**
     * 清理缓存数据
     */
    public void clear()
    {
        // Drops the context, container and viewer references. showZoomedImage, createImgNote and
        // login need mContext or mContainer, so they must not run after clear.
        mContext = null;
        mMetrics = null;
        mContainer = null;
        mPicWatchView = null;
        mPicNoteView = null;
        mPageInfo = null;
    }
    
    public void onResume()
    {
    }

    @Override
    public void removeAd() {
    }

}
