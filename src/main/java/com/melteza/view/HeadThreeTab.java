/*
 * Builds a three-tab header where show_state, from 1 to 3, picks the highlighted label and the
 * indicator's position. Each tap goes through onClick, which sets the state and calls the listener
 * even when that tab is already selected, then moves the indicator and recolours all three labels.
 * The constructor inflates the layout into this view, finds the children, wires clicks and applies
 * the skin, in that order. Unlike the two-tab header, it leaves the indicator's width as the
 * layout defines it.
 */
package com.melteza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.utils.LogUtil;

public class HeadThreeTab extends LinearLayout implements View.OnClickListener {
  private static final String TAG = "HeadThreeTab";
  public static final int show_state_tab1 = 1;
  public static final int show_state_tab2 = 2;
  public static final int show_state_tab3 = 3;
  /**
   * Public and writable. Assigning it directly does not move the indicator, and changeSkin only
   * recolours the labels from it.
   */
  public int show_state = show_state_tab1;
  private OnHeadThreeTabClickListener clickListener;// head事件
  private TextView show_tab1, show_tab2, show_tab3; // 三个页签
  private FontSizes fontSizes = FontSizes.getInstance();
  private View containerLayout;// 页签点击区域布局
  private View show_tab_line;

  public HeadThreeTab(Context context, AttributeSet attr) {
    super(context, attr);
    // 初始化布局
    inflate(context, R.layout.pe_sdk_hjl_contact_listview_three_head, this);
    init(context);
    setListener();
    changeSkin();
  }

  /**
   * 初始化界面
   */
  private void init(Context context) {
    show_tab1 = (TextView) findViewById(R.id.show_tab1);
    show_tab2 = (TextView) findViewById(R.id.show_tab2);
    show_tab3 = (TextView) findViewById(R.id.show_tab3);
    show_tab_line = findViewById(R.id.show_tab_line);
    containerLayout = findViewById(R.id.show_contact_head);
  }

  /**
   * 监听设置
   */
  private void setListener() {
    show_tab1.setOnClickListener(this);
    show_tab2.setOnClickListener(this);
    show_tab3.setOnClickListener(this);
  }

  /**
   * The argument is unboxed, so null throws; all three tabs always share the same enabled state.
   */
  public void isEnabledHead(Boolean b) {
    if (b) {
      show_tab1.setEnabled(true);
      show_tab2.setEnabled(true);
      show_tab3.setEnabled(true);
    } else {
      show_tab1.setEnabled(false);
      show_tab2.setEnabled(false);
      show_tab3.setEnabled(false);
    }
  }

  /**
   * 监听回调
   */
  public void setOnHeadTabClickListener(OnHeadThreeTabClickListener listener) {
    clickListener = listener;
  }

  public void changeSkin() {
    // 设置皮肤
    setHeadGroupBg(show_state);
    // 设置头部背景
    SkinManager.getInstance().setViewBackgroundColor(containerLayout, false);
  }

  /**
   * 设置页签名
   *
   * @param name1 第一个页签名称
   * @param name2 第二个页签名称
   * @param name3 第三个页签名称
   */
  public void setTabName(String name1, String name2, String name3) {
    show_tab1.setText(name1);
    show_tab2.setText(name2);
    show_tab3.setText(name3);
  }

  /**
   * 更改选中文字颜色和背景
   */
  private void setHeadGroupBg(int type) {
    // 设置皮肤
    SkinManager.getInstance().setViewBackground(show_tab_line, "pe_sdk_hjl_headtab_bg");
    // Exactly one label is selected when type is 1, 2 or 3; other values leave all three
    // unselected.
    SkinManager.getInstance().setHeadTabTextColor(show_tab1, (type == show_state_tab1));
    SkinManager.getInstance().setHeadTabTextColor(show_tab2, (type == show_state_tab2));
    SkinManager.getInstance().setHeadTabTextColor(show_tab3, (type == show_state_tab3));
  }

  private void moveIndicator(float position, int tabCount, boolean animate) { // position ≈ showState - 1
    // 1. 获取当前 params
    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) show_tab_line.getLayoutParams();

    // 2. 计算目标 leftMargin (确保实线跟随Tab中心)
    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    int currentMargin = params.leftMargin; // 获取动画起点时的当前 Margin
    // Centres the indicator under the tab: each tab spans screenWidth / tabCount in integer
    // division, minus half the indicator's laid-out width. For a 1080 px screen, 3 tabs and a 200
    // px indicator, tab 3 (position 2) gives 2.5 × 360 − 100 = 800. Before layout, getWidth() is
    // 0, which places the indicator half its width further right.
    int endMargin = (int) ((position + 0.5) * (screenWidth / tabCount) - (show_tab_line.getWidth() * 0.5)) ;
    // Logs the inputs and the result of each move.
    LogUtil.i(TAG,"moveIndicator: position:" + position + " screenWidth:" + screenWidth +" startMargin:" + currentMargin+" endMargin:" + endMargin+" params.width:" + params.width+" getWidth："+show_tab_line.getWidth());
    if (animate) {
      // --- 动画方式 ---
      ValueAnimator valueAnimator = ValueAnimator.ofInt(currentMargin, endMargin);
      valueAnimator.setInterpolator(new DecelerateInterpolator()); // 添加插值器
      valueAnimator.setDuration(400); // 动画时长

      // Each frame writes the animated value into the shared params and sets them again, so the
      // indicator is re-laid out over the 400 ms decelerating run.
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
          int value = (int) animation.getAnimatedValue();
          params.leftMargin = value;
          show_tab_line.setLayoutParams(params);
        }
      });
      valueAnimator.start();
    } else {
      // --- 非动画方式 (立即移动) ---
      params.leftMargin = endMargin;
      show_tab_line.setLayoutParams(params);
    }
  }

  @Override
  public void onClick(@NonNull View v) {
    int id = v.getId();
    if (id == R.id.show_tab1) {
      // There is no guard on the current state, so repeating a tap calls the listener again.
      show_state = show_state_tab1;
      if (clickListener != null) {
        clickListener.showTab1();
      }
    } else if (id == R.id.show_tab2) {
      show_state = show_state_tab2;
      if (clickListener != null) {
        clickListener.showTab2();
      }
    } else if (id == R.id.show_tab3) {
      show_state = show_state_tab3;
      if (clickListener != null) {
        clickListener.showTab3();
      }
    }
    // Moves without animation; the position is show_state − 1, so tab 1 maps to 0.
    moveIndicator(show_state - 1, 3, false);
    setHeadGroupBg(show_state);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      // 刷新font size
      refreshTextSize();
    }
  }

  /**
   * 点击的回调事件
   */
  public interface OnHeadThreeTabClickListener {
    void showTab1();

    void showTab2();

    void showTab3();
  }

  public void refreshTextSize() {
    if (show_tab1 != null) {
      fontSizes.setViewTextSize(show_tab1, fontSizes.getHeadTabAll());
    }
    if (show_tab2 != null) {
      fontSizes.setViewTextSize(show_tab2, fontSizes.getHeadTabGroup());
    }
    if (show_tab3 != null) {
      // The third tab uses the group size, the same as the second.
      fontSizes.setViewTextSize(show_tab3, fontSizes.getHeadTabGroup());
    }
  }
}
