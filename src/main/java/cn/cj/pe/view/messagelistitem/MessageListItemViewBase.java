/*
 * Base class for message-list row views. The constructor inflates the subclass layout through
 * CommonViewHolder, paints the front layer white, lets the subclass find its views in initView and
 * tags the root view with this object. setData stores a MessageDataModel and calls the subclass
 * bindView. Static helpers keep a softly referenced cache of formatted email dates keyed by
 * timestamp that lasts one day.
 */
package cn.cj.pe.view.messagelistitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.FontSizes;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public abstract class MessageListItemViewBase implements View.OnClickListener {
    public static final int VIEW_TYPE_EMAIL = 0;
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_AUSLESE = 2;
    public static final int VIEW_TYPE_EMAIL_THREAD = 3;
    public static final int VIEW_TYPE_AD_AUSLESE = -1;
    /**
     * Local midnight of the day the date cache was created; getEmailDate drops the cache once 24
     * hours have passed since then.
     */
    private static long mCacheDateStart;
    private static SoftReference<Map<Long, String>> emailTimeReference;
    
    /**
     * Returns null when there is no cache, when the collector has cleared the soft reference, or
     * when the day has expired. E.g. a cache started at 15:00 has mCacheDateStart at 00:00 that
     * day, so the first lookup at or after the next midnight drops it and returns null, and the
     * next addEmailDate starts a fresh map.
     */
    public static String getEmailDate(long emailTime) {
        if (emailTimeReference != null) {
            Map<Long, String> cache = emailTimeReference.get();
            if (cache != null) {
                
                // 超过1天了
                if (System.currentTimeMillis() - mCacheDateStart >= 86400000L) {
                    emailTimeReference = null;
                    return null;
                    
                } else {
                    return cache.get(emailTime);
                }
            }
        }
        return null;
    }
    
    public static void addEmailDate(long emailTime, String emailDate) {
        
        // A new map is created when none exists or the old one was collected, and the day start is
        // reset only then.
        if (emailTimeReference == null || emailTimeReference.get() == null) {
            /**
             * 新增一个软引用，当有内存不足时，可以自动回收，避免报错
             */
            emailTimeReference = new SoftReference<Map<Long, String>>(new HashMap<Long, String>());
            
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mCacheDateStart = calendar.getTimeInMillis();
        }
        
        emailTimeReference.get().put(emailTime, emailDate);
    }
    
    protected FontSizes fontSizes = FontSizes.getInstance();
    protected MessageDataModel dataModel;
    protected ViewGroup parent;
    protected Activity activity;
    protected IItemViewOperate operate;
    protected IItemViewClickListener listener;
    protected CommonViewHolder mCommonViewHolder;
    @NonNull
    protected IItemBackClickListener mItemBackClickListener = new IItemBackClickListener() {
        @Override
        public void onItemBackClick(View view, ItemViewEventType eventType) {
            if (listener != null) {
                listener.onItemViewClick(view, eventType);
            }
        }
    };
    @NonNull
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes every touch it receives, so the view's own onTouchEvent is skipped.
            return true;
        }
    };
    protected View mView;
    
    public MessageListItemViewBase(Activity activity, ViewGroup parent, IItemViewOperate operate, IItemViewClickListener listener){
        this.activity = activity;
        this.parent = parent;
        this.operate = operate;
        this.listener = listener;
    
        // getLayoutId and initView are virtual calls made before the subclass constructor body
        // runs, so they may rely only on what this constructor has already set.
        mCommonViewHolder = CommonViewHolder.get(activity, null, parent, this.getLayoutId());
        mView = mCommonViewHolder.getConvertView();
        mCommonViewHolder.setBackgroundColor(R.id.front, Color.WHITE);
        initView(activity);
        // MessageListAdapter.bindView uses this tag to find the item object again from a recycled
        // view.
        mView.setTag(this);
    }
    
    protected abstract int getLayoutId();
    
    protected abstract void initView(Context context);
    
    public void setData(MessageDataModel data) {
        this.dataModel = data;
        bindView();
    }
    
    protected abstract void bindView();
    
    public View getView() {
        return mView;
    }
    
    @Override
    public void onClick(View view) {
    
    }
    
    protected void setTextViewValue(TextView textView, CharSequence newValue) {
        if (textView == null)
            return;
        
        CharSequence oldValue = textView.getText();
        // Only a changed value goes through setText; an equal value just triggers a redraw through
        // invalidate.
        boolean isDiffer = oldValue == null || !oldValue.equals(newValue);
        if (isDiffer) {
            textView.setText(newValue);
        } else {
            textView.invalidate();
        }
    }
    
    @NonNull
    protected <T extends View> T findViewById(@NonNull View parent, @IdRes int id) {
        return parent.findViewById(id);
    }
    
    /**
     * 转义特殊字符
     */
    protected static String escapeSpecialCharacter(String searchKey) {
        // Each listed character gets a backslash in front of it, e.g. "a.b" becomes "a\.b"; the
        // backslash is processed first so the backslashes added for later characters aren't
        // doubled. Empty or null input is returned as is.
        if (!TextUtils.isEmpty(searchKey)) {
            String[] special_ch = {"\\", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String ch : special_ch) {
                if (searchKey.contains(ch)) {
                    searchKey = searchKey.replaceAll("\\" + ch, Matcher.quoteReplacement("\\" + ch));
                }
            }
        }
        return searchKey;
    }
    
}
