/*
 * An EditText that shows a delete icon on its right while it has text, and clears the text when a
 * touch ends over that icon while the field is focused. init loads the icons, adds a TextWatcher
 * that passes each callback to an optional EditTextWithDelTextChangedListener and then refreshes
 * the icons, and installs the focus listener. Most icon changes go through setDrawable, which
 * picks the right icon from the text length, scales each icon to the screen width and stores the
 * left icon in imgLeftDefault. onTouchEvent runs the delete hit test before the normal touch
 * handling.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

public class NewEditTextWithDel extends EditText
{
    private EditTextWithDelTextChangedListener mTextChangeListener;
    
    private final String TAG = "EditTextWithDel";
    
    /**
     * Written by the focus listener and by handleDelEvent; handleDelEvent clears text only while
     * this is true, so the first tap on an unfocused field only focuses it.
     */
    private boolean mHasFocus;
    
    /**
     * 标志是否有左边的图标的变量
     */
    private boolean mIsShowLeftIcon = false;
    
    /**
     * 只有可用的时候才显示图标的图片资源
     */
    private Drawable imgAble;
    
    /**
     * 屏幕参数
     */
    private DisplayMetrics dm;
    
    private Drawable imgLeftDefault;
    
    /**
     * On gaining focus, the delete icon is shown only for non-blank text, with the user-name icon
     * on the left when mIsShowLeftIcon is set. On losing focus, only imgLeftDefault is kept.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        public void onFocusChange(View v, boolean hasFocus)
        {
            mHasFocus = hasFocus;
            if (hasFocus)
            {
                // checkEdidLength is true when the trimmed text is null-or-empty according to
                // StringUtil, so this first branch handles text that is not blank.
                if (!checkEdidLength())
                {
                    if (mIsShowLeftIcon)
                    {
                        setDrawable(getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name),
                            null,
                            imgAble,
                            null);
                    }
                    else
                    {
                        setDrawable(null, null, imgAble, null, true);
                    }
                }
                else
                {
                    if (mIsShowLeftIcon)
                    {
                        setDrawable(getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name),
                            null,
                            null,
                            null);
                    }
                    else
                    {
                        // This bypasses setDrawable, so all slots are cleared while imgLeftDefault
                        // keeps its previous value.
                        setCompoundDrawables(null, null, null, null);
                    }
                }
                
            }
            else
            {
                hideRightIcon();
            }
        }
    };
    
    private Context mContext;
    
    public NewEditTextWithDel(Context context)
    {
        super(context);
        mContext = context;
        
        init();
    }
    
    public boolean isShowLeftIcon()
    {
        return mIsShowLeftIcon;
    }
    
    public void setShowLeftIcon(boolean mIsShowLeftIcon)
    {
        this.mIsShowLeftIcon = mIsShowLeftIcon;
    }
    
    public NewEditTextWithDel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        
        init();
    }
    
    public NewEditTextWithDel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        
        init();
    }
    
    public void setTextChangeListener(EditTextWithDelTextChangedListener textChangeListener)
    {
        mTextChangeListener = textChangeListener;
    }
    
    private void init()
    {
        // imgAble must be loaded before setDrawable first runs, because setDrawable falls back to
        // it for the right slot.
        imgAble = mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_edit_text_del_icon);
        imgLeftDefault = mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name);
        
        // 设置删除图片
        addTextChangedListener(new TextWatcher()
        {
            
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (mTextChangeListener != null)
                {
                    mTextChangeListener.onTextChanged(s, start, before, count);
                }
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (mTextChangeListener != null)
                {
                    mTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }
            
            public void afterTextChanged(Editable s)
            {
                if (mTextChangeListener != null)
                {
                    mTextChangeListener.afterTextChanged(s);
                }
                
                // 文字改变时重设左侧图标，右侧删除图标按文字长度决定是否显示
                // 假如要把左侧的图片去掉，只要将左侧的图标资源的参数传入null即可。
                if (imgLeftDefault != null)
                {
                    // A null right argument lets setDrawable choose: the delete icon if any
                    // character remains, nothing if the field is empty. This happens whatever the
                    // focus state is.
                    setDrawable(imgLeftDefault, null, null, null);
                }
                else
                {
                    setDrawable(null, null, null, null);
                }
            }
        });
        
        // setDrawable copies its left argument into imgLeftDefault, so this call sets that field
        // back to null right after it was loaded. It also fills dm, which handleDelEvent reads.
        setDrawable(null, null, null, null);
        
        setOnFocusChangeListener(focusChangeListener);
    }
    
    protected boolean checkEdidLength()
    {
        boolean result = false;
        
        String editStr = "";
        if (this != null)
        {
            editStr = getText().toString().trim();
        }
        result = StringUtil.isNullOrEmpty(editStr);
        
        return result;
    }
    
    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom, boolean isRevert)
    {
        setDrawable(left, top, right, bottom);
    }
    
    /**
     * 设置删除图标为不可见
     */
    public void hideRightIcon()
    {
        // Calls setCompoundDrawables directly, so imgLeftDefault is drawn with the bounds
        // drawableSetBounds last gave it.
        setCompoundDrawables(imgLeftDefault, null, null, null);
    }
    
    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        // A null right icon becomes imgAble when length() is at least 1. The text is not trimmed
        // here, unlike checkEdidLength, so a field holding only spaces still gets the delete icon.
        if (null == right)
        {
            if (length() < 1)
            {
                right = null;
            }
            else
            {
                right = imgAble;
            }
        }
        
        imgLeftDefault = left;
        
        dm = getResources().getDisplayMetrics();
        
        drawableSetBounds(right);
        drawableSetBounds(left);
        drawableSetBounds(top);
        setCompoundDrawables(left, top, right, null);
    }
    
    /**
     * Scales the drawable's intrinsic size by a factor chosen from the screen width. Example: a
     * 48-pixel icon on a 1080-pixel-wide screen falls in the under-1400 band and gets 72×72
     * bounds. At exactly 720 it skips the under-720 band and keeps 48. At 320 or less it gets 24.
     */
    private void drawableSetBounds(Drawable drawable)
    {
        dm = getResources().getDisplayMetrics();
        if (drawable != null)
        {
            if (dm.widthPixels <= 320)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            }
            else if (dm.widthPixels < 720)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
            }
            else if (dm.widthPixels <= 800)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            else if (dm.widthPixels < 1400)
            {
                drawable.setBounds(0,
                    0,
                    drawable.getIntrinsicWidth() * 3 / 2,
                    drawable.getIntrinsicHeight() * 3 / 2);
            }
            else
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
            }
            
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The delete check runs first, and the event still goes to super so caret placement and
        // focus handling still happen.
        handleDelEvent(event);
        return super.onTouchEvent(event);
    }
    
    private void handleDelEvent(MotionEvent event)
    {
        if (null == imgAble)
        {
            return;
        }
        switch (event.getAction())
        {
            // 判断手指抬起的位置是否在删除图片上
            case MotionEvent.ACTION_UP:
                // Raw screen coordinates are compared with the rect from getGlobalVisibleRect. The
                // hit zone is a strip at the right end of the view with a fixed pixel width.
                // Example: with a screen width of 1080 and rect.right of 1000, x from 850 up to
                // 999 counts, for y from 45 to the view's bottom.
                int eventX = (int)event.getRawX();
                int eventY = (int)event.getRawY();
                NLog.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
                Rect rect = new Rect();
                
                getGlobalVisibleRect(rect);
                // dm is not null here because init's setDrawable call has already filled it.
                if (dm.widthPixels <= 480)
                {
                    rect.left = rect.right - 100;
                }
                else if (dm.widthPixels <= 720)
                {
                    rect.left = rect.right - 130;
                }
                else if (dm.widthPixels <= 1080)
                {
                    rect.left = rect.right - 150;
                }
                else
                {
                    rect.left = rect.right - 200;
                }
                rect.top = 45;
                if (mHasFocus)
                {
                    if (rect.contains(eventX, eventY))
                    {
                        setText("");
                    }
                }
                else
                {
                    // mHasFocus is set right away instead of waiting for the focus callback, so
                    // the next tap on the icon can clear the text.
                    requestFocus();
                    mHasFocus = true;
                }
                break;
        }
    }
    
    /**
     * Has the same shape as TextWatcher. Only one listener is held; each setTextChangeListener
     * call replaces it, and a null value turns forwarding off.
     */
    public interface EditTextWithDelTextChangedListener
    {
        void onTextChanged(CharSequence s, int start, int before, int count);
        
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        
        void afterTextChanged(Editable s);
    }
    
    @Override
    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
    	super.setPadding(left, top, right, bottom);
    }
    
}
