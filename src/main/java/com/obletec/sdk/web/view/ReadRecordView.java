/*
 * A row view that shows a resume prompt for a reading record: an icon, the content text, a
 * continue label and an optional listen-time label. All three constructors inflate the same layout
 * into this LinearLayout through initView. setReadRecord then picks listen styling when
 * contentType is "5" and read styling otherwise, and builds the content text with a trailing "  >"
 * arrow. Each view field stays null if inflation fails, and setReadRecord skips any view that is
 * null.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.R;

public class ReadRecordView extends LinearLayout {
    private View mRootView;
    private ImageView mIconView;
    private TextView mContentView;
    private TextView mContinueView;
    private TextView mListenTimeView;

    public ReadRecordView(Context context) {
        super(context);
        initView(context);
    }

    public ReadRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * With attachToRoot true, inflate adds the layout's children to this view and returns this
     * view, so the lookups search this row. Exceptions are logged and leave the fields null.
     */
    private void initView(Context context) {
        if (context == null) {
            return;
        }
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.mg_read_sdk_comm_read_record,
                    this, true);
            mIconView = (ImageView) mRootView
                    .findViewById(R.id.read_record_icon);
            mContentView = (TextView) mRootView
                    .findViewById(R.id.read_record_chapter_name_tv);
            mContinueView = (TextView) mRootView
                    .findViewById(R.id.read_record_continue_tv);
            mListenTimeView = (TextView) mRootView
                    .findViewById(R.id.listen_time_tv);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置推荐阅读类型
     * 
     * @param contentType
     */
    public void setReadRecord(String contentID, String chapterID,
            String contentType, String curTime) {
        // The icon and continue label are set only when both views and a context exist;
        // contentType "5" picks the listen text and icon.
        if (mContinueView != null && mIconView != null && getContext() != null) {
            String strCon = "";

            if ("5".equals(contentType)) {
                // 推荐听
                strCon = getContext().getString(R.string.continue_listen);
                Drawable drawable = getContext().getResources().getDrawable(
                        R.drawable.mg_read_sdk_comm_icon_record_listen);
                mIconView.setImageDrawable(drawable);
            } else { // 推荐读
                strCon = getContext().getString(R.string.continue_read);
                Drawable drawable = getContext().getResources().getDrawable(
                        R.drawable.mg_read_sdk_comm_icon_record_reading);
                mIconView.setImageDrawable(drawable);
            }
              mContinueView.setText(strCon);
        }
        if(mListenTimeView != null){
            // The listen-time label is hidden first; only the listen branch below can show it
            // again.
            mListenTimeView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            // Listen branch. Example: contentID "A", chapterID "B" and an empty curTime give "A B
            // >". If the formatted time is "05:00", the content is "A B" and the label shows
            // "05:00  >". If mListenTimeView is null and curTime is set, no arrow is added.
            if ("5".equals(contentType)) {
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(contentID)) {
                     sb.append(contentID);
                     if (!TextUtils.isEmpty(chapterID)) {
                     sb.append(" ");
                     sb.append(chapterID);
                     } 
                } else if (!TextUtils.isEmpty(chapterID)) {
                    sb.append(chapterID);
                    
                }
                if(TextUtils.isEmpty(curTime)){ //没有时间信息，直接在内容后追加箭头
                    sb.append("  >");
                }else if(mListenTimeView != null){
                    String showTime = StringUtil.getTimeFormProgress(curTime);
                    if(!TextUtils.isEmpty(showTime)){
                        showTime += "  >";
                        mListenTimeView.setText(showTime);
                        mListenTimeView.setVisibility(View.VISIBLE);
                    }else{
                        sb.append("  >");
                    }
                }
                mContentView.setText(sb.toString());
            } else {
                // Read branch: the arrow follows whatever text is present, and when both IDs are
                // empty the text is set to "" with no arrow.
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(contentID)) {
                    sb.append(contentID);
                    if (!TextUtils.isEmpty(chapterID)) {
                        sb.append(" ");
                        sb.append(chapterID);
                        sb.append("  >");
                    } else {
                        sb.append("  >");
                    }
                } else if (!TextUtils.isEmpty(chapterID)) {
                    sb.append(chapterID);
                    sb.append("  >");
                }
                mContentView.setText(sb.toString());
            }
        }
    }

    /**
     * Only drops this object's reference; the inflated children stay attached to the row.
     */
    public void releaseResource() {
        if (mRootView != null) {
            mRootView = null;
        }
    }
}
