/*
 * Binds one mail message to a list row that has front views and a hidden layout of back actions.
 * onFinishInflate looks up the child views and wires the back layout's click callback; it must run
 * before setData, which needs those views. setData first rebuilds the back-action models for flag,
 * read, delete and task in mCurrentBackModels. The setters then update both the front views and
 * the matching model in place, and the back layout is redrawn from those models last. The setters
 * only change models that already exist, so relocationFolder must run before them and updateView
 * after them.
 */
package cn.cj.pe.enterprise.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.view.ViewUtil;
import cn.cj.pe.view.messagelistitem.IItemBackClickListener;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.ItemViewBackLayout;
import cn.cj.pe.view.messagelistitem.ItemViewBackModel;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;
import cn.cj.pe.view.messagelistitem.MessageEmailItemView;
import cn.cj.pe.view.messagelistitem.MessageListItemViewBase;

import com.melteza.account.util.AccountManager;
import com.melteza.alarm.EmailAlarmManager;

import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.FontSizes;

public class MessageHolder extends LinearLayout {

    private View mFrontLayout;
    private TextView subject;
    private ItemViewBackLayout mBackLayout;
    @NonNull
    private SparseArray<ItemViewBackModel> mCurrentBackModels = new SparseArray<>();
    /**
     * Shared font-size settings; setTextViewFontSizes reads them on every bind, so changes show up
     * when the row is next bound.
     */
    protected FontSizes fontSizes = FontSizes.getInstance();
    private Context mContext;

    /**
     * 时间
     */
    private TextView mDateView;
    /**
     * 未读标志
     */
    private ImageView mReadHintView;
    /**
     * 发件人
     */
    private TextView mSenderView;
    /**
     * 发件人头像
     */
    private MyContactImageView mHeadPortraitView;
    /**
     * 邮件主题
     */
    private TextView mSubjectView;
    /**
     * 预览文本
     */
    private TextView mPreviewView;
    /**
     * 删除标志
     */
    private ImageView mClickedView;
    /**
     * 对话邮件的邮件数量
     */
    private TextView mThreadCountView;
    /**
     * 当该邮件是会话邮件时显示总数量的图标
     */
    private View mThreadCountLayout;
    /**
     * 邮件选择比择
     */
    private View mSelectedLayout;
    /**
     * 是否星邮件
     */
    private ImageView mFlagView;

    /**
     * 邮件是否有闹钟提醒
     */
    private ImageView mClockView;

    /**
     * 闹钟提醒图标
     */
    private ImageView mClockRemindView;


    /**
     * 是否有附件图标
     */
    private ImageView mAttchmentView;

    /**
     * VIP联系人
     */
    private ImageView mVipView;

    private ImageView mHasCardData;
    /**
     * 发送/接收 的标志
     */
    private ImageView mSendReceiveView;

    /**
     * Replaced on each setData call. Until the first call it is null, and back-action clicks are
     * dropped.
     */
    protected IItemViewClickListener listener;

    public MessageHolder(Context context) {
        super(context);
    }

    public MessageHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * subject and mSubjectView are both bound to R.id.mail_subject. setData writes the subject
     * text through one, while size and boldness are applied through the other, and both reach the
     * same TextView.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();

        subject = (TextView) findViewById(R.id.mail_subject);
        mDateView = (TextView) findViewById(R.id.date);
        mReadHintView = (ImageView) findViewById(R.id.red_hint);
        mClickedView = (ImageView) findViewById(R.id.clicked);
        mSelectedLayout = findViewById(R.id.selected_layout);
        mFlagView = (ImageView) findViewById(R.id.flag);
        mVipView = (ImageView) findViewById(R.id.iv_vip);
        mClockView = (ImageView) findViewById(R.id.clock);
        mClockRemindView = (ImageView) findViewById(R.id.remind);
        mAttchmentView = (ImageView) findViewById(R.id.attachment);
        mSendReceiveView = (ImageView) findViewById(R.id.send_receive_img);
        mPreviewView = (TextView) findViewById(R.id.preview);
        mSubjectView = (TextView) findViewById(R.id.mail_subject);
        mSenderView = (TextView) findViewById(R.id.sender);
        mThreadCountView = (TextView) findViewById(R.id.thread_count);
        mThreadCountLayout = findViewById(R.id.thread_count_layout);
        mHeadPortraitView = (MyContactImageView) findViewById(R.id.head_portrait);
        mFrontLayout = findViewById(R.id.front);
        mHasCardData = (ImageView) findViewById(R.id.hasCardData);

        mBackLayout = (ItemViewBackLayout) findViewById(R.id.back);
        SkinManager.getInstance().setItemExpandBackground(mBackLayout);
        // The callback reads listener at click time, so a recycled row forwards clicks to the
        // listener from its latest setData.
        mBackLayout.setOnItemBackClickListener(mItemBackClickListener);
    }

    @NonNull
    protected IItemBackClickListener mItemBackClickListener = new IItemBackClickListener() {
        @Override
        public void onItemBackClick(View v, ItemViewEventType eventType) {
            if (listener != null)
                listener.onItemViewClick(v, eventType);
        }
    };

    /**
     * The sender text is first set from emailEntity.getFrom(); setSenderTextView may overwrite it
     * later. If local contact names are enabled and the address has no cache entry, the text set
     * here is kept. The clicked marker, thread count, attachment and send/receive icons are hidden
     * on every bind.
     */
    public void setData(EmailEntity emailEntity, IItemViewClickListener listener) {
        this.listener = listener;
        Message message = emailEntity.getMessage();
        relocationFolder();

        boolean seen = message.isSet(Flag.SEEN);
        boolean flagged = message.isSet(Flag.FLAGGED);
        subject.setText(message.getSubject());
        mSenderView.setText(emailEntity.getFrom());

        mPreviewView.setText(message.getPreview());
        mClickedView.setVisibility(View.GONE);
        mThreadCountLayout.setVisibility(View.GONE);
        mAttchmentView.setVisibility(View.GONE);
        mSendReceiveView.setVisibility((View.GONE));

        // The bundled bitmap is decoded again on every bind and used as the avatar for every
        // message.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pe_sdk_zhongguoyidong);
        mHeadPortraitView.setImage(bitmap);

        // This order matters: relocationFolder has already reset the models, each setter below
        // adjusts one of them, and updateView then draws the final set.
        setTextViewFontSizes();
        setReadOrUnreadToView(seen);
        setFlagViewVisibility(flagged);
        setVipViewVisibility(message);
        setDateTextView(emailEntity);
        setClockViewVisibility(message);
        setSenderTextView(message);
        mBackLayout.updateView(mCurrentBackModels);

    }

    protected void setTextViewFontSizes() {
        ViewUtil.setViewTextSize(mSenderView, fontSizes.getMessageListSender());
        ViewUtil.setViewTextSize(mSubjectView, fontSizes.getMessageListSubject());
        ViewUtil.setViewTextSize(mPreviewView, fontSizes.getMessageListPreview());
        ViewUtil.setViewTextSize(mDateView, fontSizes.getMessageListDate());
    }

    /**
     * isShow is the SEEN flag. An unseen message gets the hint icon, bold sender and subject, and
     * a different date color. The back read action is paired with the opposite tag: a seen message
     * gets the read drawable with the unread tag, and an unseen message gets the unread drawable
     * with the read tag.
     */
    protected void setReadOrUnreadToView(boolean isShow) {

        ViewUtil.setVisibility(mReadHintView, !isShow);
        ViewUtil.setImageViewResource(mReadHintView, "pe_sdk_ic_hint");
        ViewUtil.setFakeBoldText(mSenderView, !isShow);
        ViewUtil.setFakeBoldText(mSubjectView, !isShow);
        ViewUtil.setTextColor(mDateView, !isShow ? -1 : R.color.pe_sdk_text_gray, true);
        int read = isShow ? R.drawable.pe_sdk_ic_back_read : R.drawable.pe_sdk_ic_back_unread;
        int str = isShow ? R.string.pe_sdk_tag_unread : R.string.pe_sdk_tag_read;
        ItemViewBackModel model = mCurrentBackModels.get(ItemViewEventType.BACK_READ.getId());
        // The model is changed only if it exists and differs, so a missing BACK_READ entry, for
        // example before relocationFolder runs, leaves everything untouched.
        if (model != null && (model.getDrawableId() != read || model.getStringId() != str)) {
            model.setDrawableId(read);
            model.setStringId(str);
            mCurrentBackModels.put(ItemViewEventType.BACK_READ.getId(), model);
        }

    }

    /**
     * The tag string is the same star text in both states; only the back drawable switches between
     * the yellow and the plain flag.
     */
    protected void setFlagViewVisibility(boolean isShow) {
        ViewUtil.setVisibility(mFlagView, isShow);
        int str = R.string.pe_sdk_tag_star;
        int flag = isShow ? R.drawable.pe_sdk_ic_back_flag_yellow : R.drawable.pe_sdk_ic_back_flag;
        ItemViewBackModel model = mCurrentBackModels.get(ItemViewEventType.BACK_FLAG.getId());
        if (model != null && (model.getDrawableId() != flag || model.getStringId() != str)) {
            model.setDrawableId(flag);
            model.setStringId(str);
            mCurrentBackModels.put(ItemViewEventType.BACK_FLAG.getId(), model);
        }
    }

    /**
     * Sets the defaults for each bind. Because the flag default is the yellow drawable, an
     * unflagged message always has its flag model rewritten to the plain drawable by
     * setFlagViewVisibility.
     */
    protected void relocationFolder() {
        mCurrentBackModels.clear();
        mCurrentBackModels.put(ItemViewEventType.BACK_FLAG.getId(), ItemViewBackModel.getData(
                R.drawable.pe_sdk_ic_back_flag_yellow, R.string.pe_sdk_tag_star, ItemViewEventType.BACK_FLAG));
        mCurrentBackModels.put(ItemViewEventType.BACK_READ.getId(), ItemViewBackModel.getData(
                R.drawable.pe_sdk_ic_back_unread, R.string.pe_sdk_tag_read, ItemViewEventType.BACK_READ));
        mCurrentBackModels.put(ItemViewEventType.BACK_DELETE.getId(), ItemViewBackModel.getData(
                R.drawable.pe_sdk_ic_back_deleted, R.string.pe_sdk_tag_delete, ItemViewEventType.BACK_DELETE));
        mCurrentBackModels.put(ItemViewEventType.BACK_TASK.getId(), ItemViewBackModel.getData(
                R.drawable.pe_sdk_ic_back_task_no, R.string.pe_sdk_tag_task, ItemViewEventType.BACK_TASK));
    }

    /**
     * The alarm lookup uses the default account's uuid, not an account taken from the message,
     * together with the message id and folder name. If containsAlarm throws MessagingException,
     * type stays null and the message is treated as having no alarm. ALARM or TASK shows the
     * remind icon and offers the complete tag; COMPLETE shows the completed icon and offers the
     * cancel tag. Any other value leaves the transparent icon and the plain task back action.
     */
    protected void setClockViewVisibility(Message message) {
        EmailAlarmManager.AlarmType type = null;
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        try {
            type = EmailAlarmManager.getInstance(BaseApp.app).containsAlarm(account.getUuid(), message.getMessageId(),
                    message.getFolder().getName());
        } catch (cn.cj.pe.mail.MessagingException e) {
            e.printStackTrace();
        }
        int imgId = R.drawable.pe_sdk_transparent;
        int strId = R.string.pe_sdk_tag_task;
        int backDrawableId = R.drawable.pe_sdk_ic_back_task_no;
        boolean isShow = false;
        if (type == EmailAlarmManager.AlarmType.ALARM || type == EmailAlarmManager.AlarmType.TASK) {
            imgId = R.drawable.pe_sdk_ic_remind;
            backDrawableId = R.drawable.pe_sdk_ic_back_task_off;
            strId = R.string.pe_sdk_tag_complete;
            isShow = true;
        } else if (type == EmailAlarmManager.AlarmType.COMPLETE) {
            imgId = R.drawable.pe_sdk_ic_remind_completed;
            backDrawableId = R.drawable.pe_sdk_ic_back_task_cancel;
            strId = R.string.pe_sdk_tag_cancel;
            isShow = true;
        }
        // Accounts that are not 139 accounts never show the clock icon, but the back task model
        // below is still updated from the alarm type.
        if (!account.is139Account()) {
            isShow = false;
        }

        ViewUtil.setVisibility(mClockView, isShow);
        ViewUtil.setImageViewResource(mClockView, imgId, false);
        ItemViewBackModel model = mCurrentBackModels.get(ItemViewEventType.BACK_TASK.getId());
        if (model != null && (model.getDrawableId() != backDrawableId || model.getStringId() != strId)) {
            model.setDrawableId(backDrawableId);
            model.setStringId(strId);
            mCurrentBackModels.put(ItemViewEventType.BACK_TASK.getId(), model);
        }
    }

    /**
     * In a sent folder the VIP check uses the first TO recipient, or the first CC if there is no
     * TO. Elsewhere it uses the first From address. If reading recipients throws, both arrays stay
     * empty and mail stays null. The VIP icon shows only when the folder allows the special flag
     * and the address is a VIP. In that case the sender text turns orange, RGB 243,160,0;
     * otherwise it uses the black text color resource.
     */
    protected void setVipViewVisibility(Message message) {
        boolean isSendFold = FoldInfoUtil.isSendFold(message.getFolder().getName());
        Address[] from = message.getFrom();
        Address mail = null;
        if (isSendFold) {
            Address[] tos = new Address[0];
            Address[] ccs = new Address[0];
            try {
                tos = message.getRecipients(Message.RecipientType.TO);
                ccs = message.getRecipients(Message.RecipientType.CC);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            if (tos.length > 0) {
                mail = tos[0];
            } else if (ccs.length > 0) {
                mail = ccs[0];
            }
        } else {
            if (from.length > 0) {
                mail = from[0];
            }
        }
        boolean show = FoldInfoUtil.isNeedSpecailFlag(message.getFolder().getName())
                && ContactManager.isVip(mail != null ? mail.getAddress() : null);
        ViewUtil.setVisibility(mVipView, show);
        int textColor = show ? Color.rgb(0xf3, 0xa0, 0x00) : R.color.pe_sdk_text_black;
        ViewUtil.setTextColor(mSenderView, textColor, !show);
    }


    /**
     * lastWeekEndTime is the end of today minus (dayOfWeek − 1) whole days. For example, with
     * mDayOfWeek 3 it is todayEnd − 2 × 86,400,000 ms, which is todayEnd − 172,800,000.
     */
    @NonNull
    private MessageEmailItemView.TempDateObject getDateObj(long emailTime) {
        DateUtil.TodayDateCache cacheDate = DateUtil.getCacheDate();
        MessageEmailItemView.TempDateObject obj = new MessageEmailItemView.TempDateObject();
        obj.todayStart = cacheDate.mTodyStartMillis;
        obj.todayEnd = cacheDate.mTodyEndMillis;
        obj.lastWeekEndTime = obj.todayEnd - (cacheDate.mDayOfWeek - 1) * 3600 * 24 * 1000;
        obj.currentYearStart = cacheDate.mCurrentYearStartMillis;
        obj.emailTime = emailTime;
        return obj;
    }

    /**
     * The label from getEmailDate is used when it is non-empty. If it is null or empty, the label
     * comes from MessageEmailItemView.getFormatDateStr applied to the raw internal time.
     */
    protected void setDateTextView(EmailEntity emailEntity) {
        long emailTime = emailEntity.getMessage().getInternalDate().getTime();
        String emailDate = MessageListItemViewBase.getEmailDate(emailTime);
        if (!TextUtils.isEmpty(emailDate)) {
            mDateView.setText(emailDate);
        } else {
            getDateObj(emailTime);
            String formatDateStr = MessageEmailItemView.getFormatDateStr(emailTime);

            mDateView.setText(formatDateStr);
        }
    }

    /**
     * Only the first From address is used. If the local-contact-name setting is on and the address
     * is non-empty, the cached display name is shown, or the address if that name is empty. If the
     * cache has no entry, nothing is set here. Otherwise the friendly contact name is shown,
     * falling back to the address. With no From address the address value stays empty, and that is
     * what is shown.
     */
    protected void setSenderTextView(Message message) {
        Address from = null;
        Address[] froms = message.getFrom();
        if (froms != null && froms.length > 0) {
            from = froms[0];
        }

        String friendContactName = "";
        String email = "";
        if (from != null) {
            email = from.getAddress();
        }
        if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && !TextUtils.isEmpty(email)) {
            EmailContactModel emailContactModel = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap().get(email);
            if (emailContactModel != null) {
                String mTempName = emailContactModel.getDisplay_name();
                if (!TextUtils.isEmpty(mTempName)) {
                    ViewUtil.setTextViewValue(mSenderView, mTempName);
                } else {
                    ViewUtil.setTextViewValue(mSenderView, email);
                }
            }

        } else {
            if (from != null) {
                friendContactName = from.toFriendContactName().toString();

                if (!TextUtils.isEmpty(friendContactName)) {
                    ViewUtil.setTextViewValue(mSenderView, friendContactName);
                } else {
                    ViewUtil.setTextViewValue(mSenderView, email);
                }
            } else {
                ViewUtil.setTextViewValue(mSenderView, email);
            }
        }
    }
}
