/*
 * Builds and shows one PopupWindow from a layout chosen by one of three constructors: a full-width
 * group list with a manage row, a single manage row whose label is the first menu item, or a menu
 * list. Each constructor wires the caller's listeners into the inflated layout, then hands it to
 * an init method that creates the popup, makes it focusable so its views get events, and closes it
 * on the Menu key. On dismissal the popup sends message 2 to the handler at most once. Callers
 * show it with showPOPBottom or showPOPBottom2 and close it with dismiss.
 */
package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.ContactMenuAdapter;
import com.cmic.numberportable.bean.GroupBean;

import java.util.List;

public class ContactPopupWindow {
	
	Context context = null;
	/**
	 * Only the group-list constructor sets this, so popups from the other two constructors send no
	 * message when dismissed.
	 */
	Handler handler = null;
	
	// 创建PopupWindow
	private PopupWindow menuPopUp = null;

	// 构造函数（展示菜单项）
	public ContactPopupWindow(Context context, List<GroupBean> list, OnItemClickListener onItemClick, OnClickListener onLayoutClick, Handler handler, boolean isShowAll){
		
		this.context = context;
		this.handler = handler;
		
		// menu布局
		View layout = LayoutInflater.from(context).inflate(R.layout.contact_pop_grouplist, null);
		ListView menuListView = (ListView) layout.findViewById(R.id.lv_Items);

		// A tap that reaches the root layout, meaning one not consumed by the list or the manage
		// row, closes the popup.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menuPopUp != null){
					menuPopUp.dismiss();
				}
			}
		});
		RelativeLayout layout_manage = (RelativeLayout) layout.findViewById(R.id.layout_manage);

		ContactGroupShowAdapter arr = new ContactGroupShowAdapter(context,list,isShowAll);
		menuListView.setAdapter(arr);
		menuListView.setOnItemClickListener(onItemClick);
		
		layout_manage.setOnClickListener(onLayoutClick);

		
		// pop初始化
		initPOPWindowDown(layout);
	}
	
	// 构造函数（展示菜单项）
	public ContactPopupWindow(Context context, String[] menuItems, OnClickListener onLayoutClick){
		
		this.context = context;
		
		// menu布局
		View layout = LayoutInflater.from(context).inflate(R.layout.contact_pop_manage2, null);
		
		TextView contact_pop_tv = (TextView) layout.findViewById(R.id.contact_pop_tv);
		// Only the first entry of menuItems is shown, so an empty array throws
		// ArrayIndexOutOfBoundsException here.
		contact_pop_tv.setText(menuItems[0]);
		View layout_manage = layout.findViewById(R.id.contact_pop_ry);
		layout_manage.setOnClickListener(onLayoutClick);

		// pop初始化
		initPOPWindowRight(layout,true);

	}

	// 构造函数（展示菜单项）
	public ContactPopupWindow(Context context, String[] menuItems, OnItemClickListener onItemClick, OnClickListener onLayoutClick){
		
		this.context = context;
		
		// menu布局
		View layout = LayoutInflater.from(context).inflate(R.layout.contact_pop_manage, null);
		ListView menuListView = (ListView) layout.findViewById(R.id.lv_Items);
		
		ContactMenuAdapter arr = new ContactMenuAdapter(context, menuItems);
		menuListView.setAdapter(arr);
		menuListView.setOnItemClickListener(onItemClick);

		// pop初始化
		initPOPWindowRight(layout,false);
	}

	// PopupWindow初始化(展开对应item项)
	private void initPOPWindowDown(View layout) {
		
		// The popup is as wide as the screen and as tall as its content, and the true argument
		// makes it focusable.
		menuPopUp = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());
		
		// menu菜单获取焦点 如果没有获取焦点menu菜单中的控件事件无法响应
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// onKey fires for both the down and the up event of the Menu key. The down event
				// dismisses the popup, so on the up event isShowing is false and the event is
				// returned unconsumed.
				if (keyCode == KeyEvent.KEYCODE_MENU && menuPopUp.isShowing()) {
					menuPopUp.dismiss();// 这里写明模拟menu的PopupWindow退出就行
					return true;
				}
				return false;
			}
		});

		// 设置触摸拦截器（不拦截任何事件）
		TosatTouchInterceptor listener = new TosatTouchInterceptor();
		menuPopUp.setTouchInterceptor(listener);
		menuPopUp.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(handler != null){
					handler.sendEmptyMessage(2);
				}
				// The handler is cleared after the first dismissal, so showing and dismissing the
				// same popup again sends no second message.
				handler = null;
			}
		});
	}
	
	// PopupWindow初始化(展开对应item项)
	private void initPOPWindowRight(View layout, boolean b) {

		// 取得view的宽高
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Measuring with UNSPECIFIED on both axes gives the layout's natural size. For example,
		// content that needs 200 px across yields a measured width of 200, which setWidth later
		// applies to the popup.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.width = layout.getMeasuredWidth();
		params.height = layout.getMeasuredHeight();
		
		// 实例化popupwindow
		menuPopUp = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// 设置pop透明效果
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());
		
		menuPopUp.setWidth(params.width);
		// b is true only for the single-row constructor, which fixes the height to the item_list_H
		// dimension. The menu-list version keeps its wrap-content height.
		if(b){
			menuPopUp.setHeight((int)context.getResources().getDimension(R.dimen.item_list_H));
		}
		
		// menu菜单获取焦点 如果没有获取焦点menu菜单中的控件事件无法响应
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_MENU && menuPopUp.isShowing()) {
					menuPopUp.dismiss();// 这里写明模拟menu的PopupWindow退出就行
					return true;
				}
				return false;
			}
		});

		// 设置触摸拦截器（不拦截任何事件）
		TosatTouchInterceptor listener = new TosatTouchInterceptor();
		menuPopUp.setTouchInterceptor(listener);
		menuPopUp.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(handler != null){
					handler.sendEmptyMessage(2);
				}
				handler = null;
			}
		});
	}

	public void showPOPBottom(View anchor) {
		// Calling this while the popup is already showing does nothing. Otherwise the popup opens
		// aligned to the anchor's left edge, 5 px below its bottom.
		if (!menuPopUp.isShowing()) {
			int xPos = 0;
			int yPos = 5;
			menuPopUp.showAsDropDown(anchor, xPos, yPos);
		}
	}
	
	/**
	 * Behaves exactly like showPOPBottom.
	 */
	public void showPOPBottom2(View anchor) {
		if (!menuPopUp.isShowing()) {
			int xPos = 0;
			int yPos = 5;
			menuPopUp.showAsDropDown(anchor, xPos, yPos);
		}
	}
	
	public void dismiss(){
		if(menuPopUp != null){
			menuPopUp.dismiss();
		}
		// Only the field is cleared here. Showing the popup again does not read it, although the
		// adapters still keep their own context.
		context = null;
	}
	
	// 不拦截任何触摸事件
	private class TosatTouchInterceptor implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false passes every touch on to the popup's normal handling.
			return false;
		}
	}
}
