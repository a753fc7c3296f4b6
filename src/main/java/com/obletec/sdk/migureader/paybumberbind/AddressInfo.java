/*
 * Holds one contact for the binding screens: name, phone number, the contacts-provider photo row
 * id, and flags for having the app, being a recent contact and being selected. Instances travel as
 * Parcelables, with the three strings written first and then the three flags as 0/1 ints, and
 * createFromParcel reads them back in that order into the six-argument constructor. The Context is
 * kept only so getPhoto can load the avatar through loadImageFromUrl. It is not written to the
 * parcel, so an instance read back from a parcel has a null context.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

/**
 * Description:联系人实体类
 */
public class AddressInfo implements Parcelable {

    private String name;
    private String phone;

    private String photo_id;

    private boolean hasApp;//是否安装阅读基地

    private boolean isRecent;//是否是最近联系人
    
    private boolean isSelected;//是否被选中
    
    /**
     * Set only by the single-argument constructor; getPhoto needs it to reach the content
     * resolver.
     */
    private Context context;
    
    public AddressInfo(Context context){
    	this.context = context;
    }
    

    public AddressInfo(String name, String phone, String photo_id, boolean hasApp, boolean isSelected, boolean isRecent) {
	    this.name = name;
	    this.phone = phone;
	    this.photo_id = photo_id;
	    this.hasApp = hasApp;
	    this.isSelected = isSelected;
	    this.isRecent = isRecent;
    }

    public String getName() {
    	return name;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public String getPhone() {
    	return phone;
    }

    public void setPhone(String phone) {
    	this.phone = phone;
    }

    public String getPhotoId() {
    	return photo_id;
    }

    public void setPhotoId(String photoId) {
    	this.photo_id = photoId;
    }
    
    /**
     * Queries and decodes the avatar again on every call, since nothing is cached. It returns null
     * when no photo id is set or the lookup fails.
     */
    public Bitmap getPhoto(){
    	return loadImageFromUrl(context,photo_id);
    }

    public boolean isHasApp() {
    	return hasApp;
    }

    public void setHasApp(boolean hasApp) {
    	this.hasApp = hasApp;
    }
    
    public boolean isSelected() {
	    return isSelected;
    }


    public void setSelected(boolean isSelected) {
    	this.isSelected = isSelected;
    }
    

	public boolean isRecent() {
    	return isRecent;
    }


	public void setRecent(boolean isRecent) {
    	this.isRecent = isRecent;
    }


	/**
     * @Description:根据头像的id获取联系人头像
     */
    @SuppressLint("InlinedApi")
    public static synchronized Bitmap loadImageFromUrl(Context context, String photoId) {
        // Looks up the ContactsContract.Data row whose _ID equals photoId and decodes its PHOTO
        // blob. A null or empty photoId skips the query. Any exception during the query or decode
        // is printed and leaves bitmap null, and the cursor is closed in every case. The method is
        // synchronized on the class, so concurrent calls run one at a time.
        Bitmap bitmap = null;
        Cursor cursor = null;
        if (null != photoId && !photoId.equals("")) {
            String selection = ContactsContract.Data._ID + " = " + photoId;
            String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO };
            try {
                cursor = context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI, projection,
                        selection, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // A row whose photo column is null yields no bitmap.
                    if (cursor.getBlob(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO)) != null) {
                        byte[] headimg = cursor
                                .getBlob(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                        bitmap = BitmapFactory.decodeByteArray(headimg,0,
                                headimg.length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
            	if(cursor!=null){
            		cursor.close();
            	}
            }
        }
        return bitmap;
    }

    @Override
    public int describeContents() {
    	return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
	    // The write order here must match the reads in createFromParcel, because a parcel carries
	    // no field names.
	    parcel.writeString(name);
	    parcel.writeString(phone);
	    parcel.writeString(photo_id);
	    parcel.writeInt(hasApp ? 1 : 0);
	    parcel.writeInt(isSelected ? 1 : 0);
	    parcel.writeInt(isRecent ? 1 : 0);
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {

	    @Override
	    public AddressInfo createFromParcel(Parcel parcel) {
		    // Java evaluates the arguments left to right, so they read name, phone and photo id,
		    // then hasApp, isSelected and isRecent, matching the write order.
		    return new AddressInfo(parcel.readString(), parcel.readString(), parcel.readString(),
				    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
	    }

	    @Override
	    public AddressInfo[] newArray(int size) {
		    return null;
	    }

    };


}
