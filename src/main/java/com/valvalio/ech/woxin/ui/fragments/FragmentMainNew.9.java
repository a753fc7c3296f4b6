package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.IOPBean;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.PullRelativeLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourLineGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Window22FuGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.WindowFourLineGenerationWidget;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifDrawable;

public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {
    private HomeADBanner2 banner;
    private LinearLayout fragmentMainBizRecommendRl;
    private LinearLayout fragmentMainBizRecommendContent01;
    private TextView fragmentMainBizRecommendContentTxt01;
    private LinearLayout fragmentMainBizRecommendContent02;
    private TextView fragmentMainBizRecommendContentTxt02;
    private ImageView mGuangGaoBgImg;
    private ImageView mCloseVoucherImg;
    private TextView tv_search_hint;
    private int mSearchIndex;
    private List<HomeBean2.SearchItemBean> mSearchList;
    private WindowFourLineGenerationWidget mMainChuChuan;
    private Window22FuGenerationWidget mFuChuChuan;
    private OneImgFourLineGenerationWidget mCyypFloor;
    private OneImgFourLineGenerationWidget mVideoFloor;
    private OneImgFourLineGenerationWidget mCardFloor;
    private OneImgFourLineGenerationWidget mFlowFloor;
    private OneImgFourLineGenerationWidget mFamiLyFloor;
    private List<DropDownBean> mDropDownList = new ArrayList<>();
    private DropDownBean mDropDownBean;
    private DropDownBean mVoucherPopBean;
    private List<String> mBizRecommendContentList = new ArrayList<>();
    private List<FloorEntity> mBizRecommendEntityList = new ArrayList<>();
    private int mIndex;
    private RelativeLayout mToVoucherRl;
    private LinearLayout mBannerLl;
    private RelativeLayout mTitleLayout;
    private ImageView mToVoucherImg;
    private HomeActivity mContext;
    private AdapterHomeIconRecycler mBizAdapter;

    /**
     * -1 means not yet loaded from SharedPreferences. A stored -2 forces the rotation back to the
     * first entry.
     */
    private int mDropDownIndex = -1;
    private IOPBean mShowChongzhiBean;
    private String mShowBannerMeter;
    HomeBGViewPagerAdapter mHomeBGViewPageradapter;

    private ImageView mGuangGaoContentImg;
    private ImageView mGuangGaoCloseImg;

    private FrameLayout flCainixihuan; //猜你喜欢的模块

    private String isShowChongZhi;
    private PublishSubject<IOPBean> onChongZhiSub = PublishSubject.create();

    private enum handlerEvent {
        respHandler,
        mCacheHandler,
        mHomeHandler,
        loginOutHandler,
        mWaveHandler,
        mVoucherHandler,
        mIOPHandler,
        tokenHandler,
        mPopInfoHandler
    }

    /**
     * dispatchMessage is overridden, so every message, including posted Runnables, goes to
     * handleNotice instead of its own callback.
     */
    private Handler mNoticeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };


    /**
     * 公告轮播数据
     *
     * @param homeBean2
     */
    private void onTipResp(HomeFloor homeBean2) {
        // 猜你喜欢没有不显示
        if (!Util.checkAssertNotNull(homeBean2)) {
            flCainixihuan.setVisibility(View.GONE);
            return;
        }
        List<FloorEntity> listFloor = homeBean2.getHomeFloors();
        if (!Util.checkAssertNotNull(listFloor)) {
            flCainixihuan.setVisibility(View.GONE);
            return;
        }
        flCainixihuan.setVisibility(View.VISIBLE);
        // Pending rotation messages are dropped before the lists are cleared, so a queued message
        // 0 cannot read the old list.
        mNoticeHandler.removeMessages(0);
        mBizRecommendContentList.clear();
        mBizRecommendEntityList.clear();
        if (null == homeBean2 || null == homeBean2.getHomeFloors()) {
            return;
        }
        mNoticeHandler.removeMessages(0);
        if (homeBean2.getHomeFloors().size() < 1) {
            fragmentMainBizRecommendRl.setVisibility(View.GONE);
            return;
        }
        fragmentMainBizRecommendRl.setVisibility(View.VISIBLE);
        mBizRecommendContentList.clear();
        mBizRecommendEntityList.clear();
        for (FloorEntity content : homeBean2.getHomeFloors()) {
            mBizRecommendContentList.add(content.getName());
            mBizRecommendEntityList.add(content);
        }
        mIndex = 0;
        fragmentMainBizRecommendContent01.setVisibility(View.VISIBLE);
        fragmentMainBizRecommendContentTxt01.setText("公告：" + Html.fromHtml(mBizRecommendContentList.get(mIndex)));
        fragmentMainBizRecommendContent02.setVisibility(View.GONE);
        fragmentMainBizRecommendContentTxt02.setText("");
        if (mBizRecommendContentList.size() > 1) {
            // Rotation starts only with two or more entries. A single notice stays fixed.
            mNoticeHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * 下拉广告位
     *
     * @param dropDownList
     */
    private void onDropDownGuangGResp(DropDownBean dropDownList) {
        if (!Util.checkAssertNotNull(dropDownList))
            return;
        if (!Util.checkAssertNotNull(dropDownList.getImg()))
            return;
        mDropDownList.clear();
        mDropDownList.add(dropDownList);
        // The drop-down is handled here only while logged out. The list is replaced by this single
        // bean each time.
        if (!MainApplication.getIns().isLogin()) {
            if (mDropDownIndex == -1) {
                // -1 means the index has not been read yet. It is loaded once from
                // "dropdown_index", defaulting to 0.
                mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
            }
            if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
                mDropDownIndex = 0;
                dropDownList = null;
            }
            // This wraps the index back to the start. With one entry, a stored index of 1 is reset
            // to 0.
            if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                mDropDownIndex = 0;
            }
            // The image is set only when the stored index was -2, because that branch is the only
            // one that nulls dropDownList. On success the index is bumped and persisted, so the
            // next call starts from the following entry.
            if (mDropDownList.size() > mDropDownIndex && dropDownList == null && mDropDownIndex != -1) {
                setDropDownGuangGImg(mDropDownList.get(mDropDownIndex));
                mDropDownIndex++;
                SPUtils.put(mContext, "dropdown_index", (int) mDropDownIndex);
            }
        }
    }

    private void setDropDownGuangGImg(DropDownBean bean) {
        // GIF URLs are downloaded as a file and decoded into a GifDrawable so they animate. The
        // same drawable goes to both views, so GIF backgrounds are not blurred.
        if (!TextUtils.isEmpty(bean.getImg()) && bean.getImg().contains(".gif")) {
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File result, GlideAnimation<? super File> glideAnimation) {
                            File file = result;
                            try {
                                // A missing download file leaves both views unchanged.
                                if (!file.exists())
                                    return;
                                GifDrawable gifFromFile = new GifDrawable(file);
                                mGuangGaoContentImg.setImageDrawable(gifFromFile);
                                mGuangGaoBgImg.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Static images are loaded twice: sharp into the content view and blurred with radius
            // 25 into the background.
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mGuangGaoContentImg);
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .into(mGuangGaoBgImg);
        }

        // With no close URL, the close view keeps whatever image it already had.
        if (!TextUtils.isEmpty(bean.getCloseImageUrl())) {
            Glide.with(MainApplication.getIns())
                    .load(bean.getCloseImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mGuangGaoCloseImg);
        }

    }

    /**
     * 数据合并
     *
     * @param iopBean
     */
    private void parseData(@NonNull IOPBean iopBean) {
        if (!Util.checkAssertNotNull(iopBean)) {
            // Banner handling when no IOP data arrived: "ON" syncs dashboard data, "OFF" empties
            // the banner. The background pager always gets the banner's current list, so the two
            // stay in step.
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }

            if (mDropDownIndex == -1) {
                mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
            }
            if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
                mDropDownIndex = 0;
                mDropDownBean = null;
            }
            if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                mDropDownIndex = 0;
            }
            // mDropDownBean acts as a latch: once an entry is shown, later calls skip rotation
            // until a stored -2 clears it.
            if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
                mDropDownBean = mDropDownList.get(mDropDownIndex);
                setDropDownGuangGImg(mDropDownBean);
                mDropDownIndex++;
                SPUtils.put(mContext, "dropdown_index", (int) mDropDownIndex);
            }
            return;
        }
        // Subscribers get the bean before any banner or floor is updated.
        onChongZhiSub.onNext(iopBean);
        List<BannerEntity> iopBannerList = iopBean.getBannerList();
        if (iopBannerList != null && !iopBannerList.isEmpty()) {
            for (BannerEntity iip : iopBannerList) {
                // IOP banners are flagged before being added to the banner.
                iip.setIOP(true);
            }
            banner.addIOPData(iopBannerList);
            mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }
        } else {
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }
        }

        if (iopBean.getIconList() != null && iopBean.getIconList().size() > 0) {
            accIcon(iopBean.getIconList());
        }
        // Window data is applied only to a visible widget. Floor widgets below are filtered only
        // on being non-null.
        if (iopBean.getWindowList() != null && iopBean.getWindowList().size() > 0 && mMainChuChuan.getVisibility() == View.VISIBLE) {
            mMainChuChuan.updateUi(iopBean.getWindowList());
        }


        if (iopBean.getWindowItemList() != null && iopBean.getWindowItemList().size() > 0 && mFuChuChuan.getVisibility() == View.VISIBLE) {
            mFuChuChuan.updateUi(iopBean.getWindowItemList());
        }

        if (iopBean.getCloudFloorList() != null && mCyypFloor != null) {
            mCyypFloor.updateUi(iopBean.getCloudFloorList().getBanner(), iopBean.getCloudFloorList().getFloorList());
        }

        if (iopBean.getCasinoFloorList() != null && mVideoFloor != null) {
            mVideoFloor.updateUi(iopBean.getCasinoFloorList().getBanner(), iopBean.getCasinoFloorList().getFloorList());
        }

        if (iopBean.getNoCarFloorList() != null && mCardFloor != null) {
            mCardFloor.updateUi(iopBean.getNoCarFloorList().getBanner(), iopBean.getNoCarFloorList().getFloorList());
        }

        if (iopBean.getFlowFloorList() != null && mFlowFloor != null) {
            mFlowFloor.updateUi(iopBean.getFlowFloorList().getBanner(), iopBean.getFlowFloorList().getFloorList());
        }

        if (iopBean.getNetworkFloorList() != null && mFamiLyFloor != null) {
            mFamiLyFloor.updateUi(iopBean.getNetworkFloorList().getBanner(), iopBean.getNetworkFloorList().getFloorList());
        }

        List<DropDownBean> iopBeanDropDownList = iopBean.getDropDownList();
        if (null != iopBeanDropDownList && !iopBeanDropDownList.isEmpty()) {
            // IOP drop-downs are put at the front, so they come before the entry already in the
            // list when the index rotates.
            mDropDownList.addAll(0, iopBeanDropDownList);
        }
        if (mDropDownIndex == -1) {
            mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
        }
        if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
            mDropDownIndex = 0;
            mDropDownBean = null;
        }
        if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
            mDropDownIndex = 0;
        }
        if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
            mDropDownBean = mDropDownList.get(mDropDownIndex);
            setDropDownGuangGImg(mDropDownBean);
            mDropDownIndex++;
            SPUtils.put(mContext, "dropdown_index", (int) mDropDownIndex);
        }
    }

    private void accIcon(List<HomeIcon> iconList) {
        if (iconList == null || iconList.isEmpty() || mBizAdapter == null) {
            return;
        }
        List<HomeIcon> listIcons = mBizAdapter.getListIcons();
        for (int i = 0; i < iconList.size(); i++) {
            HomeIcon HomeIcon = iconList.get(i);
            // Each icon replaces the slot at its sort position. A sort at or past the list size is
            // ignored.
            if (listIcons != null && listIcons.size() > HomeIcon.getSort()) {
                listIcons.set(HomeIcon.getSort(), HomeIcon);
            }
        }
        mBizAdapter.notifyDataSetChanged();
    }

    private void initAdBannerLayout() {
    }

    private void popChongZhi(DropDownBean chongzhi) {
        isShowChongZhi = null;
        mShowChongzhiBean = null;
        mToVoucherRl.setVisibility(View.GONE);
        // State and visibility are reset first, so a null argument leaves the voucher view hidden
        // with nothing remembered.
        if (chongzhi == null) {
            this.mVoucherPopBean = chongzhi;
            return;
        }
        this.mVoucherPopBean = chongzhi;
        mToVoucherRl.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        Glide.with(MainApplication.getIns())
                .load(chongzhi.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mToVoucherImg);

        if (!TextUtils.isEmpty(chongzhi.getCloseImageUrl())) {
            Glide.with(MainApplication.getIns())
                    .load(chongzhi.getCloseImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mCloseVoucherImg);
        } else {
            mCloseVoucherImg.setImageResource(R.drawable.close_voucher_img);
        }
        // Start time "1" runs a 5000 ms countdown and stores today's date as an eight-digit
        // year-month-day string. commit writes synchronously. Any value other than "1" or "0"
        // sends an event map with no entry.
        if ("1".equals(chongzhi.getStartTime())) {
            Util.getCountDownAnimator(mToVoucherRl, 5000).start();
            String dataStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("to_voucher_date", dataStr).commit();
            map.put("WT.event", "余额不足-弹出");
        } else if ("0".equals(chongzhi.getStartTime())) {
            map.put("WT.event", "余额不足-iop-弹出");
        }
        wTEvent(map);
    }

    private void onHintResp(List<HomeBean2.SearchItemBean> latest) {
        if (latest != null && latest.size() > 0) {
            mSearchList = latest;
            // Math.random() is below 1, so the index always falls in [0, size). A null or empty
            // list keeps the previous hint.
            mSearchIndex = (int) (Math.random() * mSearchList.size());
            if (mSearchIndex < mSearchList.size()) {
                tv_search_hint.setHint(mSearchList.get(mSearchIndex).getSerarch());
            }
        }
    }

    class PullUpListener implements View.OnTouchListener {
        float lastY = -1;
        float detalY = -1;
        boolean canClick;
        boolean isNeedHideFlowView = false;//标志这个滑动事件需不需要去操作背景rl

        public PullUpListener(boolean yes) {
            canClick = yes;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A PullRelativeLayout supplies its own last Y. Other views measure from the
                    // ACTION_DOWN position.
                    if (v instanceof PullRelativeLayout) {
                        detalY = event.getY() - ((PullRelativeLayout) v).getLastY();
                    } else {
                        detalY = event.getY() - lastY;
                    }
                    // Finger movement upward gives a negative delta, so this is true once the drag
                    // passes a fifth of the screen height (384 px on a 1920 px screen). When
                    // canClick is set, any move is enough. A tap with no move event never sets the
                    // flag.
                    isNeedHideFlowView = detalY < -(MainApplication.getIns().getScreenHeight() / 5) || canClick;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isNeedHideFlowView) {
                        hideFlowView();
                        isNeedHideFlowView = false;
                        // This consumes the up event, so a click listener on the same view does
                        // not fire after the view is hidden.
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    public void jumpLogin() {
        // The request is started on the activity, so the result (request code 0) goes to the
        // activity's onActivityResult.
        getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        getActivity().overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_out_to_bottom);
    }

    private void initTitleBarMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // Each call adds the status bar height again, so this must run only once per inflated
        // layout. The casts require the title's parent to be a RelativeLayout and the banner's
        // parent a FrameLayout.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + StatusBarUtil.getStatusBarHeight(mContext), layoutParams.rightMargin, layoutParams.bottomMargin);
        mTitleLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBannerLl.getLayoutParams();
        layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin + StatusBarUtil.getStatusBarHeight(mContext), layoutParams2.rightMargin, layoutParams2.bottomMargin);
        mBannerLl.setLayoutParams(layoutParams2);
    }

    private void handleVoucher(Message message) {
    }

    private void onBackgroudImg(Object obj) {
    }

    private void initDashBoard() {
    }

    @Override
    public void onLoginChanged(BannerEntity entity) {
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onScrollStart() {
    }
}
