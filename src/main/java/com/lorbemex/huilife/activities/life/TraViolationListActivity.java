/*
 * Screen that shows the saved BreakRolsReqBean entries in a DragSortListView whose rows can be
 * dragged, dropped and removed. The drop, remove and scroll-profile callbacks are kept as fields
 * and set up by native code, which also handles creation, deletion, update and key handling.
 * Listener classes read carList and trAdapter through access$3 and access$2. The BaseActivity
 * delete and update callbacks come in success and failure pairs, and each failure variant receives
 * only a message.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_tra_violationlist)
public class TraViolationListActivity extends BaseActivity {

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	private DragSortListView list;
	private List<BreakRolsReqBean> carList;
	private TraViolationAdapter trAdapter;
	RelativeLayout lay_back;
	/**
	 * Package-private, so the listener classes in this package can read it without an accessor.
	 */
	int position;
	/**
	 * The three DragSortListView callback fields have no Java initializer, so they are null until
	 * the native code assigns them.
	 */
	private DragSortListView.DropListener onDrop;
	private DragSortListView.RemoveListener onRemove;
	private DragSortListView.DragScrollProfile ssProfile;

	// Method bodies are bound natively.
	static {
		// Runs at class initialization, before any instance method, including onCreate, can be
		// called.
		fixHelper.fixfunc(new int[]{2993, 2994, 2995, 2996, 2997, 2998, 2999, 3000, 3001, 3002, 3003, 3004, 3005, 3006});
	}

	// Accessors used by the listener classes.
	static List access$3(TraViolationListActivity activity) {
		// Returns a raw List; callers must cast its elements to BreakRolsReqBean themselves.
		return activity.carList;
	}

	static TraViolationAdapter access$2(TraViolationListActivity activity) {
		return activity.trAdapter;
	}

	public TraViolationListActivity() {
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	private native void initData();

	/**
	 * The activity is handed in as the Context for ArrayAdapter.
	 */
	static class TraViolationAdapter extends ArrayAdapter<BreakRolsReqBean> {

		// Method bodies are bound natively.
		static {
			fixHelper.fixfunc(new int[]{12068, 12069});
		}

		/**
		 * Passes 0 as the resource id, so rows are built by the overridden native getView and not
		 * inflated from a layout resource.
		 */
		public TraViolationAdapter(Context context, List<BreakRolsReqBean> carList) {
			super(context, 0, carList);
		}

		@Override
		public native View getView(int position, View convertView, ViewGroup parent);

		/**
		 * Holds the title text and remove icon of one row so that getView can reuse them with a
		 * recycled convertView.
		 */
		static class ViewHolder {
			TextView albumsView;
			ImageView click_remove;

			// Method bodies are bound natively.
			static {
				fixHelper.fixfunc(new int[]{9301, 1});
			}

			ViewHolder() {
			}
		}
	}

	/**
	 * The position argument selects which row the delete dialog applies to.
	 */
	protected native void showDeleteDialog(int position);

	@Override
	public native void deleteVehicleSuccess(String msg);

	@Override
	public native void deleteVehicleFailed(String msg);

	@Override
	public native void upDataVehicleSuccess(String result);

	@Override
	public native void upDataVehicleFailed(String msg);

	/**
	 * Takes a long argument for the entry to delete; the matching result arrives through
	 * deleteVehicleSuccess or deleteVehicleFailed.
	 */
	public native void VehicleDelete(long string);

	public native void VehicleUpData();

	@Override
	public native boolean dispatchKeyEvent(KeyEvent event);

	private native void initTitles(String title, String lefttitle);
}
