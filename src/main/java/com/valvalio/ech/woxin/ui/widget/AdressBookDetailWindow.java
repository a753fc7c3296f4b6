/*
 * Full-width popup offering edit, delete and cancel actions for an address-book contact. The
 * constructor inflates the layout, tags each option view with a string and routes all three clicks
 * to the single onClick. onClick dispatches on the tag: cancel dismisses the popup itself, while
 * edit and delete are passed to the listener given through setOnoptionsSelectListener. That
 * listener must be set before the popup is shown, because onClick calls it without checking for
 * null.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.valvalio.ech.woxin.R;

public class AdressBookDetailWindow extends PopupWindow implements View.OnClickListener
{
    private View rootView;
    private View mEditView, mDeleteView, mCancelView;
    /**
     * Receives the edit and delete choices. It stays null until setOnoptionsSelectListener is
     * called.
     */
    private OnOptionsSelectListener optionsSelectListener;


    private static final String TAG_Edit = "submit";
    private static final String TAG_DELETE = "delete";
    private static final String TAG_CANCEL = "cancel";

    public AdressBookDetailWindow(Context context)
    {
        super(context);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for touches outside the popup to dismiss it on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.j_timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.address_book_detail_pop_layout, null);

        mEditView = rootView.findViewById(R.id.edit_contact_txt);
        // onClick casts the tag to String and compares it to these constants, so each option view
        // must keep exactly these tags.
        mEditView.setTag(TAG_Edit);
        mDeleteView  = rootView.findViewById(R.id.delete_contact_txt);
        mDeleteView.setTag(TAG_DELETE);
        mCancelView  = rootView.findViewById(R.id.cancel_txt);
        mCancelView.setTag(TAG_CANCEL);

        mEditView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v)
    {
        // Only cancel dismisses the popup here; edit and delete leave it showing after calling the
        // listener.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL))
        {
            dismiss();
        }
        else if (tag.equals(TAG_Edit))
        {
            optionsSelectListener.editContact();
        }
        else if (tag.equals(TAG_DELETE))
        {
            optionsSelectListener.deleteContact();
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener)
    {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener
    {
        public void editContact();

        public void deleteContact();

    }

}
