/*
 * Screen that shows SortModel entries in a ListView, with a SortAdapter, a CharacterParser, a
 * PinyinComparator, a SideBar with its TextView, and a ClearEditText. All of its behaviour is
 * native: creating the views, building and filtering the list, and the bus-ticket area and site
 * query callbacks. The three static accessors hand out the private list view and adapter and
 * forward calls to filterData. Through them, other classes in this package can work with these
 * private members.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.SortAdapter;
import com.lorbemex.huilife.bean.SortModel;
import com.lorbemex.huilife.customerview.ClearEditText;
import com.lorbemex.huilife.customerview.SideBar;
import com.lorbemex.huilife.util.CharacterParser;
import com.lorbemex.huilife.util.PinyinComparator;

import java.util.List;

public class BusTicketCityActivity extends BaseActivity
{

	   // 汉字转换成拼音的类  
	  private CharacterParser characterParser;  
	  /**
	   * Two separate SortModel lists are held, sorts and SourceDateList, and neither is
	   * initialised in the Java shown, so both start out null.
	   */
	  private List<SortModel> sorts;  
	  // 根据拼音来排列ListView里面的数据类  
	  private PinyinComparator pinyinComparator;
	  private String fromAdr;

    private List<SortModel> SourceDateList;

    private SortAdapter adapter;

    private ClearEditText mClearEditText;

    private ImageView iv_back;
    private ListView sortListView;
    private SideBar sideBar;

    private TextView dialog;

	static {
		// Runs once when the class is initialised, before the constructor and before any native
		// method below can be called.
		fixHelper.fixfunc(new int[]{12800, 12801, 12802, 12803, 12804, 12805, 12806, 12807, 12808, 12809, 12810, 12811,
				12812, 12813});
	}

	/**
	 * Package-private static getter for the private sortListView; it returns null until the field
	 * has been assigned.
	 */
	static ListView access$3(BusTicketCityActivity activity) {
		return activity.sortListView;
	}

	/**
	 * Returns the private adapter field as it stands, which may be null before it is set.
	 */
	static SortAdapter access$2(BusTicketCityActivity activity) {
		return activity.adapter;
	}

	/**
	 * Forwards s unchanged to the private filterData, so a caller outside the class can trigger
	 * filtering without direct access to it.
	 */
	static void access$4(BusTicketCityActivity activity, String s) {
		activity.filterData(s);
	}

	public BusTicketCityActivity() {
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native String getHuyuPinyin(String hanziStr);

	private native void initViews();

	  /** 
	    * 为ListView填充数据 
	    */  
	   private native List<SortModel> filledData(List<SortModel> date);
	   /** 
	    * 根据输入框中的值来过滤数据并更新ListView 
	    * @param filterStr 
	    */  
	   private native void filterData(String filterStr);
	/**
	 * Inherited success and failure callbacks for the area request; the success form receives the
	 * parsed SortModel list.
	 */
	@Override
	public native void getBusTicketAreaSuccess(List<SortModel> array);

	@Override
	public native void getBusTicketAreaFailed(String msg);

    /**
     * Inherited callbacks for the site query: a SortModel list on success, a message string on
     * failure.
     */
    @Override
    public  native void getBusTicketSitequerySuccess(List<SortModel> array);

    @Override
    public native void getBusTicketSitequeryFailed(String msg);

	private native void getBusTicketArea();
	private native void getBusTicketAreaByFromAdress(String from);

	/**
	 * Both LayoutInflater.Factory overloads are overridden; a null return lets the default
	 * inflation go ahead.
	 */
	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);
}
