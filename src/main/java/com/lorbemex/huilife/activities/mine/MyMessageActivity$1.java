package com.lorbemex.huilife.activities.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.swipe.SwipeMenu;
import com.lorbemex.huilife.widget.swipe.SwipeMenuCreator;
import com.lorbemex.huilife.widget.swipe.SwipeMenuItem;

/**
 * 消息列表侧滑菜单
 */
class MyMessageActivity$1
  implements SwipeMenuCreator
{
  MyMessageActivity activity;

  MyMessageActivity$1(MyMessageActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Builds a single item, so the swipe menu only has index 0, which onMenuItemClick treats as
   * delete. The width is 60 dp converted to pixels for the screen density.
   */
  @Override
  public void create(SwipeMenu menu)
  {
    // create "delete" item
    SwipeMenuItem menuItem = new SwipeMenuItem(
            activity.getApplicationContext());
    // set item background
    menuItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
            0x3F, 0x25)));
    // set item width
    menuItem.setWidth(Utils.dip2px(activity, 60));
    // set item title
    menuItem.setTitle("删除");
    // set item title fontsize
    menuItem.setTitleSize(12);
    // set item title font color
    menuItem.setTitleColor(Color.WHITE);
    // add to menu
    menu.addMenuItem(menuItem);
  }
}
