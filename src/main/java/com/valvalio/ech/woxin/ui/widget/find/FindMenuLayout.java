/*
 * Builds a discover menu: a horizontally scrolling row of tab buttons with a select line under it,
 * and below them a content area that shows either a four-cell grid or an eight-cell area for the
 * chosen tab. loadMenuView receives the tab data, binds it through FindMeunAdapter into
 * MenuAdapterLayout, marks the first tab as selected and fills the content for it. Tapping a tab
 * moves the line, swaps selected and unselected icons, animates the icon and reloads the content.
 * Every content cell shares one click listener, which reads the floors of the tab at mSelectIndex
 * and hands the chosen floor's url to JudgeUrlLogic. mTabItems, mSelectIndex, the selected icon
 * and text views and flowOffsetx are state shared by all these paths, so loadMenuView must run
 * before tab or cell clicks can do anything.
 */
package com.valvalio.ech.woxin.ui.widget.find;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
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
 * Inflating with attachToRoot true makes the layout's views direct children of this LinearLayout,
 * so every findViewById below searches that inflated tree.
 */
public class FindMenuLayout extends LinearLayout {
	/**
	 * Assigned only in the one-argument constructor, before initView; used to load animators,
	 * build the adapter and open web pages.
	 */
	private Context mContext;

	private LinearLayout mLookMore;

	private RelativeLayout mFourGridly;
	private TextView mFourGridTitle01tx;
	private TextView mFourGridTitle02tx;
	private ImageView mFourGridImg01;
	private ImageView mFourGridImg02;
	private ImageView mFourGridImg03;
	private ImageView mFourGridImg04;
	private TextView mFourGridTx01;
	private TextView mFourGridTx02;
	private TextView mFourGridTx03;
	private TextView mFourGridTx04;
	private TextView mFourGridTipTx01;
	private TextView mFourGridTipTx02;
	private TextView mFourGridTipTx03;
	private TextView mFourGridTipTx04;
	private RelativeLayout mFourGridLy01;
	private RelativeLayout mFourGridLy02;
	private RelativeLayout mFourGridLy03;
	private RelativeLayout mFourGridLy04;

	/**
	 * Parallel arrays in the same order as the cells 0101, 0102, 0201, 0202, so loadFourGrid can
	 * fill cell i from floor position i in one loop.
	 */
	private ImageView[] mFourGridImgArray;
	private TextView[] mFourGridTxArray;
	private TextView[] mFourGridTipTxArray;

	private RelativeLayout mHaohengHuoly;
	private TextView mHaohengHuoTitle01tx;
	private TextView mHaohengHuoTitle02tx;
	private ImageView mHshTop01Img;
	private ImageView mHshTop02Img;
	private ImageView mHshTop03Img;
	private TextView mHshTop01Tx;
	private TextView mHshTop02Tx;
	private TextView mHshTop03Tx;
	private LinearLayout mHshTop01Ly;
	private LinearLayout mHshTop02Ly;
	private LinearLayout mHshTop03Ly;

	private ImageView mHshRight01Img;
	private ImageView mHshRight02Img;
	private ImageView mHshRight03Img;
	private LinearLayout mHshRight01Ly;
	private LinearLayout mHshRight02Ly;
	private LinearLayout mHshRight03Ly;
	private TextView mHshRight01Tx;
	private TextView mHshRight02Tx;
	private TextView mHshRight03Tx;

	private ImageView mHshBottom01Img;
	private ImageView mHshBottom02Img;
	private TextView mHshBottom01Tx;
	private TextView mHshBottom02Tx;
	private TextView mHshBottom01TipTx;
	private TextView mHshBottom02TipTx;

	private RelativeLayout mHshBottom01Ly;
	private RelativeLayout mHshBottom02Ly;

	private LinearLayout mAreaLookMore;

	/**
	 * Indicator under the tabs; setLineLeft shifts it by the negative scroll offset and drawLine
	 * places it at a tab's centre.
	 */
	private SelectLine selectline;

	/**
	 * Loaded only on API 11 and above, so both stay null on older devices; the tab click path
	 * checks SDK_INT before using them.
	 */
	private Animator animSelect;
	private Animator animUnSelect;

	/**
	 * Kept in a field so the global layout listener can read its left and width once the first tab
	 * has been measured.
	 */
	private View firstMenuView;

	private ImageView mSelectImgView;// 选中按钮的图片
	private TextView mSelectTextView;//选中按钮的文本
	/**
	 * -1 means the initial select line has not been drawn for the current load; the layout
	 * listener in loadMenuView draws it and then sets 0, and imgBackGroundSwitch later stores the
	 * tapped position.
	 */
	private int mSelectIndex = -1;//选中按钮的下标
	/**
	 * The same index is read both with get (by key) and valueAt (by position), which reach the
	 * same tab when keys run 0..n-1 in order.
	 */
	private SparseArray<HomeTabFloors> mTabItems;//菜单标签数据

	/**
	 * Held true while loadMenuView scrolls back to the start, so the scroll callback leaves the
	 * select line alone during that reset.
	 */
	private boolean refreshing;//刷新中，忽略滚动回调
	/**
	 * Subtracted from a tab's left when drawing the line, so the line centre is measured in
	 * visible coordinates rather than content coordinates.
	 */
	private int flowOffsetx;//水平滚动偏移量

	/**
	 * Replaced on every loadMenuView; webJumpListener returns without navigating or logging while
	 * it is null.
	 */
	private JudgeUrlLogic mJudgeUrlLogic;

	private FlowHorizontalScrollView flowhorscrollview;

	/**
	 * Created on the first loadMenuView together with its click listener; later loads only call
	 * setData, so that listener is kept.
	 */
	private FindMeunAdapter adapter;
	private MenuAdapterLayout menuAdapterLayout;

	public FindMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflation must finish before initView, since initView looks up every child view by id;
	 * mContext is set first because initView uses it to load animators.
	 */
	public FindMenuLayout(Context context) {
		super(context);
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.include_home_discover_menu_layout,
				this, true);
		initView();
	}

	public FindMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public FindMenuLayout(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Order matters: animators are loaded before any click can use them, and the scroll view and
	 * select line are looked up before scrollYArrow registers the listener that moves the line.
	 */
	private void initView() {
		// HONEYCOMB is API 11; AnimatorInflater does not exist below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			animSelect = AnimatorInflater.loadAnimator(mContext,
					R.anim.discover_meun_select);
			animUnSelect = AnimatorInflater.loadAnimator(mContext,
					R.anim.discover_meun_unselect);
		}


		menuAdapterLayout = (MenuAdapterLayout) findViewById(R.id.menu_adapter_layout);
		selectline = (SelectLine) findViewById(R.id.home_discover_selectline);

		// 四宫格、8个的宫格
		mFourGridly = (RelativeLayout) findViewById(R.id.find_content_four_grid);
		mHaohengHuoly = (RelativeLayout) findViewById(R.id.find_content_haoshenghuo_grid);

		// Registers the scroll listener so the select line follows the tabs as the row scrolls.
		scrollYArrow();
		// 初始化四宫格、8个的宫格
		initGridContent();
		initEightAreaLayout();
	}

	/**
	 * Positions map to cells as loadShenghuo fills them: top 01 to 03 show floors 0 to 2, right 01
	 * to 03 show floors 3 to 5, bottom 01 and 02 show floors 6 and 7; webJumpListener uses the
	 * same mapping by view id.
	 */
	private void initEightAreaLayout() {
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

		// 注册8个区域及查看更多的点击事件
		mHshRight01Ly.setOnClickListener(webJumpListener);
		mHshRight02Ly.setOnClickListener(webJumpListener);
		mHshRight03Ly.setOnClickListener(webJumpListener);

		mHshTop01Ly.setOnClickListener(webJumpListener);
		mHshTop02Ly.setOnClickListener(webJumpListener);
		mHshTop03Ly.setOnClickListener(webJumpListener);

		mHshBottom01Ly.setOnClickListener(webJumpListener);
		mHshBottom02Ly.setOnClickListener(webJumpListener);

		mAreaLookMore.setOnClickListener(webJumpListener);

	}

	/**
	 * The four cells 0101, 0102, 0201, 0202 show floor positions 0, 1, 2 and 3 in that order,
	 * matching the cases in webJumpListener.
	 */
	private void initGridContent() {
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

		mLookMore.setOnClickListener(webJumpListener);

		// Built after the lookups so the arrays hold the found views rather than nulls.
		mFourGridImgArray = new ImageView[] { mFourGridImg01, mFourGridImg02,
				mFourGridImg03, mFourGridImg04 };
		mFourGridTxArray = new TextView[] { mFourGridTx01, mFourGridTx02,
				mFourGridTx03, mFourGridTx04 };
		mFourGridTipTxArray = new TextView[] { mFourGridTipTx01,
				mFourGridTipTx02, mFourGridTipTx03, mFourGridTipTx04 };
	}

	/**
	 * 监听水平滚动，同步选中线的位置
	 */
	protected void scrollYArrow() {
		// Each reported dx is stored and applied to the line, keeping it under its tab while the
		// row scrolls; for example a scroll of 80 gives setLineLeft(-80).
		flowhorscrollview = (FlowHorizontalScrollView) findViewById(R.id.horscollview);
		flowhorscrollview.setScrollChangeListener(new FlowHorizontalScrollView.ScrollChangeListener() {
			@Override
			public void offsetX(int dx) {
				// 刷新不需要滚动
				if (refreshing) {
					return;
				}
				flowOffsetx = dx;
				selectline.setLineLeft(-dx);
			}
		});
	}

	// 选中item
	private void selectItem(ImageView view, TextView tx, int index) {
		// Icons and text state are swapped before the animation starts, so the previous tab has
		// its unselected icon back while the new one scales up.
		imgBackGroundSwitch(view, tx, index);

		// The shared animator is retargeted on each call, so only the latest tapped icon runs the
		// select animation.
		animSelect.setTarget(view);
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

	// 恢复item
	private void unSelectImg(ImageView view) {
		// Null on a load with no tabs, so there is nothing to shrink.
		if (view == null) {
			return;
		}
		animUnSelect.setTarget(view);
		animUnSelect.start();
	}

	/**
	 * Shows the selected icon for position index, then, if a tab was selected before, clears its
	 * text state and reloads its unselected icon using the old mSelectIndex before overwriting it.
	 * The order matters: the previous index and views must be read before the fields are replaced.
	 */
	private void imgBackGroundSwitch(ImageView img, TextView tx, int index) {
		tx.setSelected(true);

		ImageLoader.getInstance().displayImage(
				mTabItems.valueAt(index).getImage(), img);

		// 不是第一次
		if (mSelectTextView != null) {
			mSelectTextView.setSelected(false);

			// 恢复上一个选中项的未选中图片
			ImageLoader.getInstance().displayImage(
					mTabItems.valueAt(mSelectIndex).getImageUnSelect(),
					mSelectImgView);
		}
		// 记录当前选中项
		mSelectTextView = tx;
		mSelectImgView = img;
		mSelectIndex = index;
	}

	/**
	 * 加载菜单
	 * 
	 * @param floorBean
	 * @param judgeUrl
	 */
	public void loadMenuView(FindFloorBean floorBean, JudgeUrlLogic judgeUrl) {
		// Steps: store the jump logic, reset scroll and selection, bind tabs through the adapter,
		// then select and show the first tab.
		this.mJudgeUrlLogic = judgeUrl;

		refreshing = true;
		mSelectIndex = -1;
		// Scrolling back to the origin keeps the line offset and flowOffsetx consistent with the
		// new tab row.
		flowhorscrollview.scrollTo(0, 0);
		flowOffsetx = 0;
		refreshing = false;

		mTabItems = floorBean.getHomeTabs();

		if (adapter == null) {
			adapter = new FindMeunAdapter(mTabItems, mContext);
			adapter.setClick(new MeunBaseGridAdapter.OnItemClickListener() {
				@Override
				public void onClick(int index, View view) {
					Map<String, String> params = new HashMap<String, String>();
					// Centre of the tapped tab in visible coordinates; for a tab at left 300,
					// width 100, with the row scrolled by 120, drawLine gets 300 + 50 - 120 = 230.
					selectline.drawLine(view.getLeft() + view.getWidth() / 2
							- flowOffsetx);
					// Relies on each tab view being a LinearLayout whose child 0 is the icon and
					// child 1 is the text.
					LinearLayout select = (LinearLayout) view;
					ImageView img = (ImageView) select.getChildAt(0);
					TextView tx = (TextView) select.getChildAt(1);

					// On API 11 and above, tapping the tab already selected skips the animation
					// and icon swap but still reloads the content and logs the event.
					if (Build.VERSION.SDK_INT >= 11) {
						if (img != mSelectImgView) {
							unSelectImg(mSelectImgView);
							selectItem(img, tx, index);
						}
					} else {
						// Older devices use AnimLowVersionUtil for the scaling and always swap
						// icons, even when the same tab is tapped again.
						AnimLowVersionUtil.selectScale(img, null);
						imgBackGroundSwitch(img, tx, index);
					}

					if (mTabItems != null && mTabItems.size() > 0) {
						loadMenuContentInfo(index);
					}

					// The event label includes the tapped tab's name, read by position.
					params.put("WT.event",
							"发现-楼层标题-" + mTabItems.valueAt(index).getName());
					Util.wTEvent(params, "发现", "faxian");

				}
			});
		} else {
			adapter.setData(mTabItems);
		}

		// Builds the tab child views from the adapter; the first tab's view is read back from
		// menuAdapterLayout just below.
		menuAdapterLayout.loadChildView(adapter);

		// With zero tabs nothing is selected and the content area keeps what it showed before.
		if (adapter.getCount() > 0) {
			// 默认选中第一个menu
			firstMenuView = menuAdapterLayout.getChildAt(0);
			ImageView img = (ImageView) ((LinearLayout) firstMenuView)
					.getChildAt(0);
			// The default tab shows its selected icon directly; no select animation runs for it.
			ImageLoader.getInstance().displayImage(mTabItems.get(0).getImage(),
					img);

			// 放大第一个选中图标
			if (Build.VERSION.SDK_INT >= 11) {
				// Enlarged without animation so the default tab matches how a tapped tab looks.
				img.setScaleX(1.25F);
				img.setScaleY(1.25F);
			}

			// Recorded as the current selection so the next tap restores this tab's unselected
			// look and scales it back down.
			mSelectImgView = img;

			mSelectTextView = (TextView) ((LinearLayout) firstMenuView)
					.getChildAt(1);

			mSelectTextView.setSelected(true);
			// 布局完成后为第一个menu绘制选中线
			firstMenuView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							if (mSelectIndex == -1) {
								selectline.setLineLeft(0);
								// For a first tab at left 0 and width 120 the line is drawn at 60;
								// setLineLeft(0) clears any earlier scroll shift.
								selectline.drawLine(firstMenuView.getLeft()
										+ firstMenuView.getWidth() / 2);
								mSelectIndex = 0;
							}

						}

					});

			// Content for the first tab is filled at once, without waiting for layout.
			loadMenuContentInfo(0);
		}
	}

	/**
	 * Picks the content layout by floor count: up to 4 floors use the four-cell grid, exactly 8
	 * use the eight-cell area, and counts 5 to 7 or null floors leave the content area unchanged.
	 */
	protected void loadMenuContentInfo(int index) {

		HomeTabFloors homes = mTabItems.get(index);
		SparseArray<HomeFloorsBean> beans = homes.getHomeFloors();
		if (beans == null) {
			return;
		}

		if (beans.size() <= 4) {
			loadFourGrid(homes, beans);
		} else if (beans.size() == 8) {
			loadShenghuo(homes, beans);
		}
	}

	/**
	 * Called only with exactly 8 floors, since it reads positions 0 to 7; it shows the eight-cell
	 * area and hides the four-cell grid.
	 */
	private void loadShenghuo(HomeTabFloors homes,
			SparseArray<HomeFloorsBean> beans) {
		if (mHaohengHuoly.getVisibility() == View.GONE) {
			mHaohengHuoly.setVisibility(View.VISIBLE);
		}

		if (mFourGridly.getVisibility() == View.VISIBLE) {
			mFourGridly.setVisibility(View.GONE);
		}

		// Title rows show the tab's name and content text.
		mHaohengHuoTitle01tx.setText(homes.getName());
		mHaohengHuoTitle02tx.setText(homes.getContent());

		// 右边图片
		ImageLoader.getInstance().displayImage(beans.valueAt(3).getImage(),
				mHshRight01Img);
		ImageLoader.getInstance().displayImage(beans.valueAt(4).getImage(),
				mHshRight02Img);
		ImageLoader.getInstance().displayImage(beans.valueAt(5).getImage(),
				mHshRight03Img);

		// 右边描述
		mHshRight01Tx.setText(beans.valueAt(3).getContents());
		mHshRight02Tx.setText(beans.valueAt(4).getContents());
		mHshRight03Tx.setText(beans.valueAt(5).getContents());

		// 上面图片
		ImageLoader.getInstance().displayImage(beans.valueAt(0).getImage(),
				mHshTop01Img);
		ImageLoader.getInstance().displayImage(beans.valueAt(1).getImage(),
				mHshTop02Img);
		ImageLoader.getInstance().displayImage(beans.valueAt(2).getImage(),
				mHshTop03Img);
		// 上面描述
		mHshTop01Tx.setText(beans.valueAt(0).getContents());
		mHshTop02Tx.setText(beans.valueAt(1).getContents());
		mHshTop03Tx.setText(beans.valueAt(2).getContents());

		// 底部图片
		ImageLoader.getInstance().displayImage(beans.valueAt(6).getImage(),
				mHshBottom01Img);
		ImageLoader.getInstance().displayImage(beans.valueAt(7).getImage(),
				mHshBottom02Img);
		// 底部描述
		mHshBottom01Tx.setText(beans.valueAt(6).getContents());
		mHshBottom02Tx.setText(beans.valueAt(7).getContents());
		// Bottom cells are the only eight-area cells that also show each floor's name as a tip.
		mHshBottom01TipTx.setText(beans.valueAt(6).getName());
		mHshBottom02TipTx.setText(beans.valueAt(7).getName());
	}

	/**
	 * Called with at most 4 floors; hides the eight-cell area, shows the grid and then clears
	 * every cell before filling, so a tab with fewer floors does not keep cells from the tab shown
	 * before.
	 */
	private void loadFourGrid(HomeTabFloors homes,
			SparseArray<HomeFloorsBean> beans) {
		if (mHaohengHuoly.getVisibility() == View.VISIBLE) {
			mHaohengHuoly.setVisibility(View.GONE);
		}

		if (mFourGridly.getVisibility() == View.GONE) {
			mFourGridly.setVisibility(View.VISIBLE);
		}

		mFourGridTitle01tx.setText(homes.getName());
		mFourGridTitle02tx.setText(homes.getContent());

		// All four images are reset before the loop, since the loop only reaches as many cells as
		// there are floors.
		ImageLoader.getInstance().displayImage(null, mFourGridImg01);
		ImageLoader.getInstance().displayImage(null, mFourGridImg02);
		ImageLoader.getInstance().displayImage(null, mFourGridImg03);
		ImageLoader.getInstance().displayImage(null, mFourGridImg04);

		mFourGridTx01.setText("");
		mFourGridTx02.setText("");
		mFourGridTx03.setText("");
		mFourGridTx04.setText("");

		mFourGridTipTx01.setText("");
		mFourGridTipTx02.setText("");
		mFourGridTipTx03.setText("");
		mFourGridTipTx04.setText("");

		// Tips stay hidden unless the loop below fills them; an empty floor list leaves all four
		// cells blank.
		mFourGridTipTx01.setVisibility(View.GONE);
		mFourGridTipTx02.setVisibility(View.GONE);
		mFourGridTipTx03.setVisibility(View.GONE);
		mFourGridTipTx04.setVisibility(View.GONE);

		// The caller guarantees at most 4 floors, so i stays within the four-element arrays; with
		// 3 floors, cells 0 to 2 are filled and cell 3 stays blank.
		for (int i = 0; i < beans.size(); i++) {
			ImageLoader.getInstance().displayImage(beans.valueAt(i).getImage(),
					mFourGridImgArray[i]);
			mFourGridTxArray[i].setText(beans.valueAt(i).getContents());

			mFourGridTipTxArray[i].setVisibility(View.VISIBLE);
			mFourGridTipTxArray[i].setText(beans.valueAt(i).getName());
		}
	}

	/**
	 * Shared by every content cell: it reads the floors of the tab at mSelectIndex, picks the
	 * floor by the clicked view's id, and calls jumpUrl with its url, name, sharing link and a
	 * login flag that is true only when getLogin equals "1" (null gives false). Grid cells need
	 * more floors than their position; eight-area cells need exactly 8.
	 */
	View.OnClickListener webJumpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, String> params = new HashMap<String, String>();
			// Before any load there are no tabs, so nothing is opened or logged.
			if (mTabItems == null) {
				return;
			}
			SparseArray<HomeFloorsBean> beans = mTabItems.get(mSelectIndex)
					.getHomeFloors();
			if (mJudgeUrlLogic == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.content_four_grid_more:
			case R.id.eight_area_more_ly:// 查看更多
				// Falls back to an empty url when no tab is found at that key; both more buttons
				// share this branch.
				String lookMoreUrl = mTabItems.get(mSelectIndex) != null ? mTabItems
						.get(mSelectIndex).getMoreUrl() : "";
				WebViewUtil.jumpShowBottomWap(mContext, null, lookMoreUrl);

				params.put("WT.event",
						"发现-"
								+ mTabItems.valueAt(mSelectIndex).getName()
								+ "-查看更多");
				break;
			case R.id.content_grid_0101_ly://四宫格1

				// Each grid case checks the size against its own position, so a click on a cell
				// with no floor does nothing.
				if (beans != null && beans.size() > 0) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(0).getUrl(), beans
							.valueAt(0).getName(),beans.valueAt(0).getSharingLink(), beans.valueAt(0).getLogin() == null ? false : beans.valueAt(0).getLogin().equals("1"));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(0).getContents());
				}
				break;
			case R.id.content_grid_0201_ly://四宫格3
				if (beans != null && beans.size() > 2) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(2).getUrl(), beans
							.valueAt(2).getName(),beans.valueAt(2).getSharingLink(), beans.valueAt(2).getLogin() != null ? beans.valueAt(2).getLogin().equals("1") : false);
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(2).getContents());
				}
				break;
			case R.id.content_grid_0202_ly://四宫格4
				if (beans != null && beans.size() > 3) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(3).getUrl(), beans
							.valueAt(3).getName(), beans.valueAt(3).getSharingLink(), beans.valueAt(3).getLogin() != null ? beans.valueAt(3).getLogin().equals("1") : false);
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(3).getContents());
				}
				break;
			case R.id.content_grid_0102_ly://四宫格2
				if (beans != null && beans.size() > 1) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(1).getUrl(), beans
							.valueAt(1).getName(),beans.valueAt(1).getSharingLink(), beans.valueAt(1).getLogin() != null ? beans.valueAt(1).getLogin().equals("1") : false);
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(1).getContents());
				}
				break;
			case R.id.find_rihgt01_ly:

				// Eight-area cases require exactly 8 floors, matching the count that makes
				// loadShenghuo run.
				if (beans != null && beans.size() == 8) {
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(3).getContents());
					mJudgeUrlLogic.jumpUrl(beans.valueAt(3).getUrl(), beans
							.valueAt(3).getName(), beans.valueAt(3)
							.getSharingLink(),(beans.valueAt(3).getLogin() != null ? beans.valueAt(3).getLogin().equals("1") : false));
				}
				break;
			case R.id.find_rihgt02_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(4).getUrl(), beans
							.valueAt(4).getName(), beans.valueAt(4)
							.getSharingLink(),(beans.valueAt(4).getLogin() != null ? beans.valueAt(4).getLogin().equals("1") : false));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(4).getContents());
				}
				break;
			case R.id.find_rihgt03_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(5).getUrl(), beans
							.valueAt(5).getName(), beans.valueAt(5)
							.getSharingLink(),(beans.valueAt(5).getLogin() != null ? beans.valueAt(5).getLogin().equals("1") : false));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(5).getContents());
				}
				break;
			case R.id.haoshenghuo_top_01_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(0).getUrl(), beans
							.valueAt(0).getName(), beans.valueAt(0)
							.getSharingLink(), beans.valueAt(0).getLogin() == null ? false : beans.valueAt(0).getLogin().equals("1"));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(0).getContents());
				}
				break;
			case R.id.haoshenghuo_top_02_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(1).getUrl(), beans
							.valueAt(1).getName(), beans.valueAt(1)
							.getSharingLink(),(beans.valueAt(1).getLogin() != null ? beans.valueAt(1).getLogin().equals("1") : false));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(1).getContents());
				}
				break;
			case R.id.haoshenghuo_top_03_ly:

				if (beans != null && beans.size() == 8) {
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(2).getContents());
					mJudgeUrlLogic.jumpUrl(beans.valueAt(2).getUrl(), beans
							.valueAt(2).getName(), beans.valueAt(2)
							.getSharingLink(),(beans.valueAt(2).getLogin() != null ? beans.valueAt(2).getLogin().equals("1") : false));
				}
				break;
			case R.id.find_haoshenghuo_bottom_01_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(6).getUrl(), beans
							.valueAt(6).getName(), beans.valueAt(6)
							.getSharingLink(),(beans.valueAt(6).getLogin() != null ? beans.valueAt(6).getLogin().equals("1") : false));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(6).getContents());
				}
				break;
			case R.id.find_haoshenghuo_bottom_02_ly:

				if (beans != null && beans.size() == 8) {
					mJudgeUrlLogic.jumpUrl(beans.valueAt(7).getUrl(), beans
							.valueAt(7).getName(), beans.valueAt(7)
							.getSharingLink(),(beans.valueAt(7).getLogin() != null ? beans.valueAt(7).getLogin().equals("1") : false));
					params.put("WT.event",
							"发现-"
									+ mTabItems.valueAt(mSelectIndex).getName()
									+ "-"
									+ beans.valueAt(7).getContents());
				}
				break;
			default:
				break;
			}
			// Runs after every case, including the default and failed guards, in which case params
			// is empty.
			Util.wTEvent(params, "发现", "faxian");

		}

	};

}
