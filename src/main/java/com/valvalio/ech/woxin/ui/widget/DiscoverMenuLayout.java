/*
 * Builds the discovery screen's menu block: a horizontally scrolling row of tabs above one content
 * panel, which shows either a four-cell grid or an eight-cell layout for the selected tab.
 * loadMenuView must be called first with a FindFloorBean and a JudgeUrlLogic. It resets the scroll
 * position, binds the tabs through FindMeunAdapter into MenuAdapterLayout, marks the first tab as
 * selected and fills the panel for tab 0. Tapping a tab moves the SelectLine indicator under it,
 * swaps the selected and unselected images, refills the panel through loadMenuContentInfo and logs
 * a tracking event. Taps on panel cells go to webJumpListener, which uses the shared mTabItems and
 * mSelectIndex to pick the floor entry whose URL it opens.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.find.FindFloorBean;
import com.valvalio.ech.woxin.model.find.HomeFloorsBean;
import com.valvalio.ech.woxin.model.find.HomeTabFloors;
import com.valvalio.ech.woxin.ui.adapter.menu.FindMeunAdapter;
import com.valvalio.ech.woxin.ui.adapter.menu.MeunBaseGridAdapter;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.AnimLowVersionUtil;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.FlowHorizontalScrollView;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.MenuAdapterLayout;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.SelectLine;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现界面菜单controller
 *
 */
public class DiscoverMenuLayout extends LinearLayout {
	/**
	 * Underline indicator: drawLine places it under a tab's center, and setLineLeft shifts it to
	 * follow horizontal scrolling.
	 */
	private SelectLine selectline;
	/**
	 * Loaded only on API 11 and above, so both stay null on older devices and are used only on
	 * that branch.
	 */
	private Animator animSelect, animUnSelect;
	private FlowHorizontalScrollView flowhorscrollview;
	/**
	 * Holds one child per tab; each child is a LinearLayout with the tab ImageView at index 0 and
	 * the TextView at index 1, and the casts below rely on that.
	 */
	private MenuAdapterLayout menuAdapterLayout;
	private FindMeunAdapter adapter;// 菜单adapter
	/**
	 * Kept so the layout listener in loadMenuView can read the first tab's left and width once
	 * layout has run.
	 */
	private View firstMenuView;
	private TextView mFourGridTitle01tx, mFourGridTitle02tx, mFourGridTx01,
			mFourGridTx02, mFourGridTx03, mFourGridTx04, mFourGridTipTx01,
			mFourGridTipTx02, mFourGridTipTx03, mFourGridTipTx04;
	private ImageView mFourGridImg01, mFourGridImg02, mFourGridImg03,
			mFourGridImg04, mSelectImgView;
	private LinearLayout mLookMore;
	/**
	 * True only while loadMenuView scrolls back to 0, so any offset callback during that reset
	 * neither overwrites flowOffsetx nor moves the line.
	 */
	private boolean refreshing;
	/**
	 * Last horizontal scroll offset of the tab row; it is subtracted from a tab's left edge so the
	 * line is drawn in visible coordinates.
	 */
	private int flowOffsetx;
	private RelativeLayout mFourGridLy01, mFourGridLy02, mFourGridLy03,
			mFourGridLy04;
	/**
	 * Only one of these two panels is visible at a time; loadFourGrid and loadShenghuo each show
	 * their own panel and hide the other.
	 */
	private RelativeLayout mFourGridly, mHaohengHuoly;
	private TextView mHaohengHuoTitle01tx, mHaohengHuoTitle02tx;
	private TextView mSelectTextView;
	private LinearLayout mHshTop01Ly, mHshTop02Ly, mHshTop03Ly, mHshRight01Ly,
			mHshRight02Ly, mHshRight03Ly;
	private ImageView mHshTop01Img, mHshTop02Img, mHshTop03Img, mHshRight01Img,
			mHshRight02Img, mHshRight03Img;
	// 八大区域更多
	private LinearLayout mAreaLookMore;
	private TextView mHshTop01Tx, mHshTop02Tx, mHshTop03Tx, mHshRight01Tx,
			mHshRight02Tx, mHshRight03Tx;
	private TextView mHshBottom01TipTx, mHshBottom02TipTx;
	private RelativeLayout mHshBottom01Ly, mHshBottom02Ly;
	private ImageView mHshBottom01Img, mHshBottom02Img;
	private TextView mHshBottom01Tx, mHshBottom02Tx;
	/**
	 * Tabs from the current FindFloorBean. The code reads it both with get(key) and with
	 * valueAt(index) for the same position, and these agree only when the keys are 0..n-1 in
	 * order.
	 */
	private SparseArray<HomeTabFloors> mTabItems;
	/**
	 * -1 means no tab has been marked since the last load; the layout listener sets it to 0, and a
	 * tab tap sets it to the tapped position.
	 */
	private int mSelectIndex = -1;
	private Context mContext;
	/**
	 * Null until loadMenuView runs; webJumpListener returns early while it is null.
	 */
	private JudgeUrlLogic mJudgeUrlLogic;

	/**
	 * Inflates nothing and leaves mContext unset; only the (Context, AttributeSet) constructor
	 * builds the child views.
	 */
	public DiscoverMenuLayout(Context context) {
		super(context);
	}

	public DiscoverMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before initView, because every findViewById call there looks inside
		// this inflated content.
		inflater.inflate(R.layout.include_home_discover_menu_layout, this, true);
		initView();
	}

	public DiscoverMenuLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DiscoverMenuLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Animator is only available from API 11, hence the version check before loading the select
	 * and unselect animators.
	 */
	private void initView() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			animSelect = AnimatorInflater.loadAnimator(mContext,
					R.anim.discover_meun_select);
			animUnSelect = AnimatorInflater.loadAnimator(mContext,
					R.anim.discover_meun_unselect);
		}
		menuAdapterLayout = (MenuAdapterLayout) findViewById(R.id.menu_adapter_layout);
		selectline = (SelectLine) findViewById(R.id.home_discover_selectline);
		mFourGridly = (RelativeLayout) findViewById(R.id.find_content_four_grid);
		// 好生活布局
		mHaohengHuoly = (RelativeLayout) findViewById(R.id.find_content_haoshenghuo_grid);
		// Registers the scroll listener; it reads selectline only when a callback fires, and
		// selectline was assigned above.
		scrollYArrow();
		initGridContent();
		initEightAreaLayout();
	}

	/**
	 * 好生活布局初始化
	 */
	private void initEightAreaLayout() {
		// Looks up the eight-cell panel: three top cells, three right cells and two bottom cells,
		// each with an image and text, plus tip texts on the bottom cells.
		mHaohengHuoly = (RelativeLayout) findViewById(R.id.find_content_haoshenghuo_grid);
		mHaohengHuoTitle01tx = (TextView) findViewById(R.id.find_haoshenghuo_title_01);
		mHaohengHuoTitle02tx = (TextView) findViewById(R.id.find_haoshenghuo_title_02);

		mHshTop01Img = (ImageView) findViewById(R.id.haoshenghuo_top_01_img);
		mHshTop02Img = (ImageView) findViewById(R.id.haoshenghuo_top_02_img);
		mHshTop03Img = (ImageView) findViewById(R.id.haoshenghuo_top_03_img);
		mHshTop01Tx = (TextView) findViewById(R.id.haoshenghuo_top_01_tx);
		mHshTop02Tx = (TextView) findViewById(R.id.haoshenghuo_top_02_tx);
		mHshTop03Tx = (TextView) findViewById(R.id.haoshenghuo_top_03_tx);
		mHshTop01Ly = (LinearLayout) findViewById(R.id.haoshenghuo_top_01_ly);
		mHshTop02Ly = (LinearLayout) findViewById(R.id.haoshenghuo_top_02_ly);
		mHshTop03Ly = (LinearLayout) findViewById(R.id.haoshenghuo_top_03_ly);

		mHshRight01Img = (ImageView) findViewById(R.id.find_rihgt01_img);
		mHshRight02Img = (ImageView) findViewById(R.id.find_rihgt02_img);
		mHshRight03Img = (ImageView) findViewById(R.id.find_rihgt03_img);

		mHshRight01Ly = (LinearLayout) findViewById(R.id.find_rihgt01_ly);
		mHshRight02Ly = (LinearLayout) findViewById(R.id.find_rihgt02_ly);
		mHshRight03Ly = (LinearLayout) findViewById(R.id.find_rihgt03_ly);

		mHshRight01Tx = (TextView) findViewById(R.id.find_rihgt01_tx);
		mHshRight02Tx = (TextView) findViewById(R.id.find_rihgt02_tx);
		mHshRight03Tx = (TextView) findViewById(R.id.find_rihgt03_tx);

		mHshBottom01Img = (ImageView) findViewById(R.id.find_haoshenghuo_bottom_01_img);
		mHshBottom02Img = (ImageView) findViewById(R.id.find_haoshenghuo_bottom_02_img);

		mHshBottom01Tx = (TextView) findViewById(R.id.find_haoshenghuo_bottom_01_txt);
		mHshBottom02Tx = (TextView) findViewById(R.id.find_haoshenghuo_bottom_02_txt);

		mHshBottom01TipTx = (TextView) findViewById(R.id.find_haoshenghuo_bottom_01_tip);
		mHshBottom02TipTx = (TextView) findViewById(R.id.find_haoshenghuo_bottom_02_tip);

		mHshBottom01Ly = (RelativeLayout) findViewById(R.id.find_haoshenghuo_bottom_01_ly);
		mHshBottom02Ly = (RelativeLayout) findViewById(R.id.find_haoshenghuo_bottom_02_ly);

		mAreaLookMore = (LinearLayout) findViewById(R.id.eight_area_more_ly);
		// The "more" link and every cell share webJumpListener, which tells them apart by view id.
		mAreaLookMore.setOnClickListener(webJumpListener);

		mHshRight01Ly.setOnClickListener(webJumpListener);
		mHshRight02Ly.setOnClickListener(webJumpListener);
		mHshRight03Ly.setOnClickListener(webJumpListener);

		mHshTop01Ly.setOnClickListener(webJumpListener);
		mHshTop02Ly.setOnClickListener(webJumpListener);
		mHshTop03Ly.setOnClickListener(webJumpListener);

		mHshBottom01Ly.setOnClickListener(webJumpListener);
		mHshBottom02Ly.setOnClickListener(webJumpListener);
	}

	/**
	 * 初始化4宫格布局
	 */
	private void initGridContent() {
		// Cell ids 0101, 0102, 0201 and 0202 map to floor entries 0, 1, 2 and 3, both in
		// loadFourGrid and in webJumpListener.
		mFourGridly = (RelativeLayout) findViewById(R.id.find_content_four_grid);
		mFourGridTitle01tx = (TextView) findViewById(R.id.find_content_title_01);
		mFourGridTitle02tx = (TextView) findViewById(R.id.find_content_title_02);
		mFourGridImg01 = (ImageView) findViewById(R.id.content_grid_0101_img);
		mFourGridImg02 = (ImageView) findViewById(R.id.content_grid_0102_img);
		mFourGridImg03 = (ImageView) findViewById(R.id.content_grid_0201_img);
		mFourGridImg04 = (ImageView) findViewById(R.id.content_grid_0202_img);
		mFourGridTx01 = (TextView) findViewById(R.id.content_grid_0101_txt);
		mFourGridTx02 = (TextView) findViewById(R.id.content_grid_0102_txt);
		mFourGridTx03 = (TextView) findViewById(R.id.content_grid_0201_txt);
		mFourGridTx04 = (TextView) findViewById(R.id.content_grid_0202_txt);
		mFourGridTipTx01 = (TextView) findViewById(R.id.content_grid_0101_imgtip);
		mFourGridTipTx02 = (TextView) findViewById(R.id.content_grid_0102_imgtip);
		mFourGridTipTx03 = (TextView) findViewById(R.id.content_grid_0201_imgtip);
		mFourGridTipTx04 = (TextView) findViewById(R.id.content_grid_0202_imgtip);

		mFourGridLy01 = (RelativeLayout) findViewById(R.id.content_grid_0101_ly);
		mFourGridLy02 = (RelativeLayout) findViewById(R.id.content_grid_0102_ly);
		mFourGridLy03 = (RelativeLayout) findViewById(R.id.content_grid_0201_ly);
		mFourGridLy04 = (RelativeLayout) findViewById(R.id.content_grid_0202_ly);
		mLookMore = (LinearLayout) findViewById(R.id.content_four_grid_more);

		mLookMore.setOnClickListener(webJumpListener);
		mFourGridLy01.setOnClickListener(webJumpListener);
		mFourGridLy02.setOnClickListener(webJumpListener);
		mFourGridLy03.setOnClickListener(webJumpListener);
		mFourGridLy04.setOnClickListener(webJumpListener);
		// The "more" link is registered with webJumpListener, the same handler as the four cells.
		mLookMore.setOnClickListener(webJumpListener);
	}

	protected void scrollYArrow() {
		flowhorscrollview = (FlowHorizontalScrollView) findViewById(R.id.horscollview);
		// Each offset report stores the offset and shifts the line by its negative, so the
		// indicator moves left as the row scrolls right and stays under its tab.
		flowhorscrollview
				.setScrollChangeListener(new FlowHorizontalScrollView.ScrollChangeListener() {
					@Override
					public void offsetX(int offx) {
						if (!refreshing) {
							flowOffsetx = offx;
							selectline.setLineLeft(-offx);
						}
					}
				});
	}

	/**
	 * 选择菜单动画
	 * 
	 * @param imgView
	 *            菜单图像view
	 * @param textView
	 *            菜单文字view
	 * @param selectIndex
	 */
	private void selectItem(ImageView imgView, TextView textView, int selectIndex) {
		// Used only on the API 11+ path, where animSelect exists. The image swap and the selection
		// bookkeeping happen before the grow animation starts on the new image.
		imgBackGroundSwitch(imgView, textView, selectIndex);
		animSelect.setTarget(imgView);
		animSelect.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animSelect.start();
	}

	/**
	 * mSelectImgView is null only before the first load, when there is nothing to shrink.
	 */
	private void unSelectImg(ImageView imgView) {
		if (imgView == null) {
			return;
		}
		animUnSelect.setTarget(imgView);
		animUnSelect.start();
	}

	/**
	 * Marks the new tab's text as selected and loads its selected image. It then reverts the
	 * previous text and loads the previous tab's unselected image, using the old mSelectIndex. The
	 * new view and index are recorded last, because the revert needs the old values.
	 */
	@SuppressWarnings("deprecation")
	private void imgBackGroundSwitch(ImageView imgView, TextView textView,
			int selectIndex) {
		textView.setSelected(true);
		ImageLoader.getInstance().displayImage(
				mTabItems.valueAt(selectIndex).getImage(), imgView);
		// Skipped when nothing was selected yet, so the first selection has nothing to revert.
		if (mSelectTextView != null) {

			mSelectTextView.setSelected(false);
			ImageLoader.getInstance().displayImage(
					mTabItems.valueAt(mSelectIndex).getImageUnSelect(),
					mSelectImgView);
		}
		mSelectTextView = textView;
		mSelectImgView = imgView;
		mSelectIndex = selectIndex;
	}

	/**
	 * 菜单点击事件
	 */
	private MeunBaseGridAdapter.OnItemClickListener clickListener = new MeunBaseGridAdapter.OnItemClickListener() {
		// position is the tapped tab's index from the adapter, and view is that tab's
		// LinearLayout.
		@Override
		public void onClick(final int position, View view) {
			Map<String, String> map = new HashMap<String, String>();
			// Tab center minus scroll offset. Example: left 300, width 100, offset 120 gives 300 +
			// 50 - 120 = 230.
			selectline.drawLine(view.getLeft() + view.getWidth() / 2
					- flowOffsetx);
			LinearLayout vg = (LinearLayout) view;
			final ImageView imgView = (ImageView) vg.getChildAt(0);
			final TextView textView = (TextView) vg.getChildAt(1);
			// On API 11+, tapping the tab whose image is already selected skips both animations
			// and the image swap. Below API 11, every tap scales the image through
			// AnimLowVersionUtil and swaps the images again.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if (imgView != mSelectImgView) {
					unSelectImg(mSelectImgView);
					selectItem(imgView, textView, position);
				}
			} else {
				AnimLowVersionUtil.selectScale(imgView, null);
				imgBackGroundSwitch(imgView, textView, position);
			}
			// Refills the content panel with the tapped tab's floors.
			if (mTabItems != null && mTabItems.size() > 0) {
				loadMenuContentInfo(position);
			}
			// The tracking event name carries the tapped tab's name; Util.wTEvent receives the map
			// with the page labels.
			map.put("WT.event", "发现-楼层标题-"
					+ mTabItems.valueAt(position).getName());
			Util.wTEvent(map, "发现", "faxian");
		}
	};

	/**
	 * Entry point, called with fresh data each time. The adapter is created once with
	 * clickListener attached, and later calls only replace its data.
	 */
	public void loadMenuView(final FindFloorBean findFloorBean,
			JudgeUrlLogic judgeUrlLogic) {
		mJudgeUrlLogic = judgeUrlLogic;
		// refreshing brackets the scroll reset so the scroll listener ignores the jump back to 0.
		refreshing = true;
		mSelectIndex = -1;
		flowhorscrollview.scrollTo(0, 0);
		flowOffsetx = 0;
		refreshing = false;
		// findFloorBean must be non-null; its tabs become the shared mTabItems read by every
		// handler.
		mTabItems = findFloorBean.getHomeTabs();
		if (adapter == null) {
			adapter = new FindMeunAdapter(mTabItems, mContext);
			adapter.setClick(clickListener);
		} else {
			adapter.setData(mTabItems);
		}
		// Rebuilds the tab children from the adapter; firstMenuView is then read from child 0.
		menuAdapterLayout.loadChildView(adapter);
		// The first tab is marked selected directly, with its image scaled to 1.25 by hand rather
		// than through animSelect.
		if (adapter.getCount() > 0) {
			firstMenuView = menuAdapterLayout.getChildAt(0);
			ImageView firstImgView = (ImageView) ((LinearLayout) firstMenuView)
					.getChildAt(0);
			ImageLoader.getInstance().displayImage(mTabItems.get(0).getImage(),
					firstImgView);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				firstImgView.setScaleX(1.25f);
				firstImgView.setScaleY(1.25f);
			}
			mSelectImgView = firstImgView;
			mSelectTextView = (TextView) ((LinearLayout) firstMenuView)
					.getChildAt(1);
			mSelectTextView.setSelected(true);
			// The line is drawn after layout, since left and width are zero before it. The -1
			// check lets only the first layout after a load draw it; a later layout leaves the
			// line alone once an index is set.
			firstMenuView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									if (mSelectIndex == -1) {
										DiscoverMenuLayout.this.selectline
												.setLineLeft(0);
										DiscoverMenuLayout.this.selectline.drawLine(
												firstMenuView.getLeft()
														+ firstMenuView
																.getWidth() / 2);
										mSelectIndex = 0;
									}
								}
							});
			// Fills the panel for tab 0 so content matches the preselected tab.
			loadMenuContentInfo(0);
		}
	}

	/**
	 * 加载4宫格和好生活界面信息
	 * 
	 * @param position
	 */
	protected void loadMenuContentInfo(int position) {
		// The floor count picks the layout: 4 gives the grid and 8 gives the eight-cell panel. A
		// null list or any other count leaves the panel showing its previous content.
		HomeTabFloors tabFloors = mTabItems.get(position);
		SparseArray<HomeFloorsBean> homeFloorsBean = tabFloors.getHomeFloors();
		if (homeFloorsBean != null) {
			if (homeFloorsBean.size() == 4) {
				loadFourGrid(tabFloors, homeFloorsBean);
			} else if (homeFloorsBean.size() == 8) {
				loadShenghuo(tabFloors, homeFloorsBean);
			}
		}
	}

	private void loadShenghuo(HomeTabFloors tabFloors,
			SparseArray<HomeFloorsBean> homeFloorsBean) {
		// Shows the eight-cell panel and hides the grid, so the two never appear together.
		if (mHaohengHuoly.getVisibility() == View.GONE) {
			mHaohengHuoly.setVisibility(View.VISIBLE);
		}
		if (mFourGridly.getVisibility() == View.VISIBLE) {
			mFourGridly.setVisibility(View.GONE);
		}
		mHaohengHuoTitle01tx.setText(tabFloors.getName());
		mHaohengHuoTitle02tx.setText(tabFloors.getContent());
		// 配置右边三块图片数据
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(3).getImage(), mHshRight01Img);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(4).getImage(), mHshRight02Img);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(5).getImage(), mHshRight03Img);

		mHshRight01Tx.setText(homeFloorsBean.valueAt(3).getName());
		mHshRight02Tx.setText(homeFloorsBean.valueAt(4).getName());
		mHshRight03Tx.setText(homeFloorsBean.valueAt(5).getName());

		// 配置上面三块
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(0).getImage(), mHshTop01Img);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(1).getImage(), mHshTop02Img);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(2).getImage(), mHshTop03Img);

		mHshTop01Tx.setText(homeFloorsBean.valueAt(0).getName());
		mHshTop02Tx.setText(homeFloorsBean.valueAt(1).getName());
		mHshTop03Tx.setText(homeFloorsBean.valueAt(2).getName());
		// 配置下面两块的图片和文字
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(6).getImage(), mHshBottom01Img);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(7).getImage(), mHshBottom02Img);
		// Bottom cells show getContents as main text and getName as tip, the same pairing the grid
		// uses.
		mHshBottom01Tx.setText(homeFloorsBean.valueAt(6).getContents());
		mHshBottom02Tx.setText(homeFloorsBean.valueAt(7).getContents());
		mHshBottom01TipTx.setText(homeFloorsBean.valueAt(6).getName());
		mHshBottom02TipTx.setText(homeFloorsBean.valueAt(7).getName());
	}

	private void loadFourGrid(HomeTabFloors tabFloors,
			SparseArray<HomeFloorsBean> homeFloorsBean) {
		// Hides the eight-cell panel and shows the grid.
		if (mHaohengHuoly.getVisibility() == View.VISIBLE) {
			mHaohengHuoly.setVisibility(View.GONE);
		}
		if (mFourGridly.getVisibility() == View.GONE) {
			mFourGridly.setVisibility(View.VISIBLE);
		}

		mFourGridTitle01tx.setText(tabFloors.getName());
		mFourGridTitle02tx.setText(tabFloors.getContent());
		// Entries 0 to 3 fill the cells in row-major order: 0101, 0102, 0201, 0202.
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(0).getImage(), mFourGridImg01);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(1).getImage(), mFourGridImg02);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(2).getImage(), mFourGridImg03);
		ImageLoader.getInstance().displayImage(
				homeFloorsBean.valueAt(3).getImage(), mFourGridImg04);
		mFourGridTx01.setText(homeFloorsBean.valueAt(0).getContents());
		mFourGridTx02.setText(homeFloorsBean.valueAt(1).getContents());
		mFourGridTx03.setText(homeFloorsBean.valueAt(2).getContents());
		mFourGridTx04.setText(homeFloorsBean.valueAt(3).getContents());
		mFourGridTipTx01.setText(homeFloorsBean.valueAt(0).getName());
		mFourGridTipTx02.setText(homeFloorsBean.valueAt(1).getName());
		mFourGridTipTx03.setText(homeFloorsBean.valueAt(2).getName());
		mFourGridTipTx04.setText(homeFloorsBean.valueAt(3).getName());
	}

	/**
	 * Handles every panel tap. It returns without logging when there are no tabs, no tab under
	 * mSelectIndex, or no JudgeUrlLogic. Otherwise it maps the clicked id to a floor entry of the
	 * selected tab and opens its URL.
	 */
	View.OnClickListener webJumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			if (mTabItems == null) {
				return;
			}
			// get uses mSelectIndex as a key; a -1 key, before any tab is marked, returns null and
			// ends the handler here.
			HomeTabFloors mOneTab = mTabItems.get(mSelectIndex);
			if (mOneTab == null) {
				return;
			}
			SparseArray<HomeFloorsBean> mUttlineLists = mOneTab.getHomeFloors();
			// Stays empty unless a cell case runs; it is used only to build the event name.
			String texts = "";
			if (mJudgeUrlLogic == null) {
				return;
			}
			// Each cell case checks that the floor count matches its own panel (4 or 8) before
			// reading an entry, so valueAt stays within range.
			switch (v.getId()) {
			// 4个方块的
			case R.id.content_grid_0101_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 4) {
					HomeFloorsBean mUttlineBody0 = mUttlineLists.valueAt(0);
					// 标题内容
					texts = mUttlineBody0.getName();
					// The login flag is true only when the entry's login value equals "1"; null or
					// any other value passes false.
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody0.getUrl(),
							mUttlineBody0.getName(),
							mUttlineBody0.getSharingLink(),
							mUttlineBody0.getLogin() == null ? false
									: mUttlineBody0.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.content_grid_0102_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 4) {
					HomeFloorsBean mUttlineBody1 = mUttlineLists.valueAt(1);
					texts = mUttlineBody1.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody1.getUrl(),
							mUttlineBody1.getName(),
							mUttlineBody1.getSharingLink(),
							mUttlineBody1.getLogin() == null ? false
									: mUttlineBody1.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.content_grid_0201_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 4) {
					HomeFloorsBean mUttlineBody2 = mUttlineLists.valueAt(2);
					texts = mUttlineBody2.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody2.getUrl(),
							mUttlineBody2.getName(),
							mUttlineBody2.getSharingLink(),
							mUttlineBody2.getLogin() == null ? false
									: mUttlineBody2.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.content_grid_0202_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 4) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(3);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),
							mUttlineBody3.getLogin() == null ? false
									: mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.content_four_grid_more:
				// Falls back to an empty URL when no tab exists under the selected key.
				String moreUrl = mTabItems.get(mSelectIndex) != null ? mTabItems
						.get(mSelectIndex).getMoreUrl() : "";
				WebViewUtil.jumpShowBottomWap(mContext, null, moreUrl);
				map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName()
						+ "-查看更多");
				break;
			// Right-column cells map to entries 3, 4 and 5, matching the images loaded in
			// loadShenghuo.
			case R.id.find_rihgt01_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(3);
					texts = mUttlineBody3.getName();
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
				}
				break;
			case R.id.find_rihgt02_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(4);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.find_rihgt03_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(5);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			// Bottom cells map to entries 6 and 7.
			case R.id.find_haoshenghuo_bottom_01_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(6);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.find_haoshenghuo_bottom_02_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(7);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			// Top cells map to entries 0, 1 and 2.
			case R.id.haoshenghuo_top_01_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(0);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.haoshenghuo_top_02_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(1);
					texts = mUttlineBody3.getName();
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
				}
				break;
			case R.id.haoshenghuo_top_03_ly:
				if (mUttlineLists != null && mUttlineLists.size() == 8) {
					HomeFloorsBean mUttlineBody3 = mUttlineLists.valueAt(2);
					texts = mUttlineBody3.getName();
					map.put("WT.event", "发现-" + mTabItems.valueAt(mSelectIndex).getName() + "-" + texts);
					mJudgeUrlLogic.jumpUrl(
							mUttlineBody3.getUrl(),
							mUttlineBody3.getName(),
							mUttlineBody3.getSharingLink(),mUttlineBody3.getLogin() == null ? false : mUttlineBody3.getLogin().equals("1"));
				}
				break;
			// Opens the selected tab's "more" URL, or an empty one, the same way as the grid's
			// "more" link.
			case R.id.eight_area_more_ly:
				WebViewUtil.jumpShowBottomWap(mContext, null,  mTabItems.get(mSelectIndex) != null ? mTabItems.get(mSelectIndex).getMoreUrl()
								: "");
				map.put("WT.event", "发现-"
						+ mTabItems.valueAt(mSelectIndex).getName() + "-查看更多");
			default:
				break;
			}
			// Runs for every tap that passed the early returns, even when no case put an event
			// into the map.
			Util.wTEvent(map, "发现", "faxian");
		}
	};

}
