/*
 * Shows an email message's header: a subject that toggles between a two-line ellipsized view and a
 * fully expanded view when tapped, icons for flagged, read and reminder state, and a wrapping row
 * of coloured tag labels. The constructor inflates the title layout and adds it as a child, and
 * onFinishInflate then looks up the child views by id. populate fills every part from a message
 * and its account, reading reminder state from the alarm manager and tag names and colours from
 * the folder store. The listener and visibility setters do nothing until the views have been
 * found.
 */
package cn.cj.pe.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;

import com.melteza.alarm.EmailAlarmManager;
import com.melteza.folder.ExtraFolderStore;
import com.melteza.folder.mode.XrmTagMode;
import com.melteza.view.WrapLayout;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.StringUtils;
import ralrivia.mail139.common.view.RoundRectDradable;

public class MessageTitleView extends LinearLayout {
    private Context mContext;
    private TextView title;
    private ImageView mFlagged;
    private ImageView mReaded;
    private ImageView mTask;
    private WrapLayout mXrmLayout;

    /**
     * The layout is inflated without a parent and added here as a direct child, so its ids exist
     * by the time onFinishInflate searches for them.
     */
    public MessageTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        View childView = View.inflate(mContext, R.layout.pe_sdk_message_view_title, null);
        addView(childView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        // The subject size comes from the shared font-size setting rather than the layout, so it
        // follows the user's chosen text size.
        FontSizes.getInstance().setViewTextSize(title, FontSizes.getInstance().getMessageViewSubject());
        mXrmLayout = (WrapLayout) findViewById(R.id.xrm_flag_layout);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title showing exactly two lines is treated as collapsed and expands to
                // effectively unlimited lines with no ellipsis. Any other count collapses it back
                // to two lines with an end ellipsis. For example, a subject expanded to 5 lines
                // gives 5, not 2, so a tap collapses it.
                if (title.getLineCount() == 2) {
                    title.setMaxLines(1000);
                    title.setEllipsize(null);
                } else {
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setMaxLines(2);
                }
            }
        });
        mFlagged = (ImageView) findViewById(R.id.flag);
        mReaded = (ImageView) findViewById(R.id.read);
        mTask = (ImageView) findViewById(R.id.task);
    }

    /**
     * One listener serves all three icons, so it must tell them apart by the clicked view. Only
     * mFlagged is checked because the three views are looked up together.
     */
    public void setOnFlagListener(OnClickListener listener) {
        if (mFlagged == null) {
            return;
        }
        mFlagged.setOnClickListener(listener);
        mReaded.setOnClickListener(listener);
        mTask.setOnClickListener(listener);
    }


    public void setFlagVisibility(int visibility) {
        if (mFlagged == null) {
            return;
        }
        mFlagged.setVisibility(visibility);
    }

    /**
     * This must run after onFinishInflate, since title, the icons and the tag row are used without
     * null checks.
     */
    public void populate(@NonNull Message message, @NonNull Account account) {
        String subject = message.getSubject();

        // A null or empty subject shows the localized "no subject" text instead.
        if (StringUtils.isNullOrEmpty(subject)) {
            title.setText(mContext.getText(R.string.pe_sdk_general_no_subject));
        } else {
            title.setText(subject);
        }
        // Width is forced to match the parent and height to wrap the content, so a long subject
        // can grow to several lines. New params are created if none were assigned.
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        title.setLayoutParams(layoutParams);

        if (message.isSet(Flag.FLAGGED)) {
            mFlagged.setImageResource(R.drawable.pe_sdk_ic_details_flag);
        } else {
            mFlagged.setImageResource(R.drawable.pe_sdk_ic_details_unflag);
        }
        // The reminder lookup uses the account uuid, message uid and folder name. ALARM and TASK
        // share one icon, while NONE and any other value show the "off" icon.
        EmailAlarmManager.AlarmType type = EmailAlarmManager.getInstance(mContext).containsAlarm(account.getUuid(), message.getUid(), message.getFolder().getName());
        switch (type) {
            case ALARM:
            case TASK:
                mTask.setImageResource(R.drawable.pe_sdk_ic_remind);
                break;
            case NONE:
                mTask.setImageResource(R.drawable.pe_sdk_message_off);
                break;
            case COMPLETE:
                mTask.setImageResource(R.drawable.pe_sdk_ic_remind_completed);
                break;
            default:
                mTask.setImageResource(R.drawable.pe_sdk_message_off);
                break;

        }

        //xrm
        mXrmLayout.removeAllViews();
        // The tag row was emptied above so that calling populate again does not duplicate labels.
        // xrmFlags is a comma-separated list of tag ids: "3,,7" yields labels for 3 and 7 and
        // skips the empty entry.
        if (!TextUtils.isEmpty(message.getXrmFlags())) {
            String xrmFlags = message.getXrmFlags();
            String[] xrms = xrmFlags.split(",");
            for (int i = 0; i < xrms.length; i++) {
                if (!TextUtils.isEmpty(xrms[i])){
                    TextView textView = new TextView(mContext);
                    XrmTagMode xrmInfo = ExtraFolderStore.getInstance(mContext).getXrmInfo(account, xrms[i]);
                    // A 2dp right margin keeps neighbouring labels apart inside the wrapping row.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params).rightMargin = AndroidUtil.dp2px(mContext, 2.0F);
                    textView.setLayoutParams(params);
                    // The colour is looked up by the id after trimming and parsing it as an int. A
                    // non-numeric id throws NumberFormatException, and an unparseable colour
                    // string throws IllegalArgumentException.
                    textView.setBackgroundDrawable(new RoundRectDradable(Color.parseColor(ExtraFolderStore.getInstance(mContext).getxrmColorFromId(account, Integer.parseInt(xrms[i].trim())))));
                    FontSizes.getInstance().setViewTextSize(textView, 12.0F);
                    // This padding is in raw pixels, not dp.
                    textView.setPadding(4, 4, 4, 4);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    textView.setText(xrmInfo.getName());
                    mXrmLayout.addView(textView);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
