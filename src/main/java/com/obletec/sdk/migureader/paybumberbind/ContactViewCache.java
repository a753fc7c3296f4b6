/*
 * Groups the widgets of one contact row: the name and phone text, the photo and app-marker images,
 * and the selection check box.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description:联系人条目中各个控件的缓存
 */
public class ContactViewCache {
	
	public TextView name;
	public ImageView photo;
	public TextView phone;
	public ImageView hasApp;
	public CheckBox select;
	
}
