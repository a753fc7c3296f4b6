/*
 * Binds one mail summary to a list row: read marker, sender photo, sender name, date, subject and
 * preview text. setViewData looks up the sender address once in the shared ContactsCache and
 * passes the match to the photo and name steps. In those steps a cached contact takes precedence
 * over the name and address carried by the mail. The adapter calls setShowContactPhone and
 * setShowMessageSummary once after construction, and the photo visibility then decides on every
 * bind whether the photo step runs at all.
 */
package com.lannovo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.view.messagelistitem.MessageEmailItemView;

import com.lannovo.data.EmailAddress;
import com.lannovo.data.IEmailDataModel;

import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.view.recyclerview.holder.BaseHolder;

public class EmailDataModelHolder extends BaseHolder<IEmailDataModel> {
    private final Context context;
    private final ImageView readFlag;
    private final MyContactImageView photo;
    private final TextView sendName;
    private final TextView sendDate;
    private final TextView mailTitle;
    private final TextView mailContent;


    public EmailDataModelHolder(@NonNull View view, int itemWidth) {
        super(view);
        this.readFlag = view.findViewById(R.id.sdk_mail_item_read_flag);
        this.photo = view.findViewById(R.id.sdk_mail_item_photo);
        this.sendName = view.findViewById(R.id.sdk_mail_item_send_name);
        this.sendDate = view.findViewById(R.id.sdk_mail_item_send_date);
        this.mailTitle = view.findViewById(R.id.sdk_mail_item_title);
        this.mailContent = view.findViewById(R.id.sdk_mail_item_content);
        this.context = view.getContext();
        // A positive width swaps in new RecyclerView layout params of that width while keeping the
        // inflated height. Callers pass -1, or leave the default of zero, to keep the layout's own
        // width.
        if(itemWidth > 0){
            ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
            if(params != null){
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, params.height));
            }
        }
    }

    @Override
    public void setViewData(IEmailDataModel dataModel) {
        EmailAddress fromAddress = dataModel.getFromAddress();
        String email = "";
        if(fromAddress != null){
            email = fromAddress.getAddress();
        }

        // The cached map is keyed by email address, and the cast assumes every value is an
        // EmailContactModel. A miss yields null, which the photo and sender steps treat as no
        // contact.
        EmailContactModel emailContactModel = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap().get(email);


        setMailReadState(dataModel.isSeen());
        setHeadPhoto(dataModel, emailContactModel);
        setMailDate(dataModel.getEmailTime());
        setSenderText(dataModel.getFromAddress(), emailContactModel);
        setMailSummary(dataModel.getSummary());
        setMailSubject(dataModel.getSubject());
    }


    private void setMailReadState(boolean isRead) {
        // Unread mails show the marker and shift the photo right by a margin converted from 5
        // through AndroidUtil.px2dp. Read mails hide the marker and set that margin to 0. The cast
        // requires the photo's parent to be a RelativeLayout.
        readFlag.setVisibility(isRead ? View.GONE : View.VISIBLE);
        ((RelativeLayout.LayoutParams)photo.getLayoutParams()).setMargins(AndroidUtil.px2dp(itemView.getContext(), isRead?0f:5f),0,0,0);
    }

    private void setMailSubject(String subject) {
        // Both branches set text, so a recycled row never keeps the subject of the mail it showed
        // before. An empty or null subject gets the fixed placeholder.
        if(!TextUtils.isEmpty(subject)) {
            mailTitle.setText(subject);
        }else{
            mailTitle.setText("无主题");
        }
    }

    private void setMailSummary(String mailContentText) {
        if(!TextUtils.isEmpty(mailContentText)) {
            mailContent.setText(mailContentText);
        } else {
            mailContent.setText("");
        }
    }

    private void setHeadPhoto(IEmailDataModel iEmailDataModel,  EmailContactModel emailContactModel) {
        // Skips all photo work while setShowContactPhone has hidden the view.
        if(photo.getVisibility() != View.VISIBLE){
            return;
        }

        String photUrl = "";
        EmailAddress fromAddress = iEmailDataModel.getFromAddress();
        String display_name = fromAddress != null ? fromAddress.getName() : "";
        String email = fromAddress != null ? fromAddress.getAddress() : "";

        // A cached contact overrides the mail's own name and address and supplies the photo URL.
        // The URL is set only from a contact found in the cache.
        if (emailContactModel != null) {
            ContactInfo contactInfo = emailContactModel.getContactInfo();
            if (contactInfo != null) {
                photUrl = contactInfo.getPhotoUrl();
            }
            email = emailContactModel.getEmail();
            display_name = emailContactModel.getDisplay_name();
        }

        String md5 = "";
        photo.setData(md5, display_name, email, photUrl);
    }

    private void setSenderText(EmailAddress senderObj, EmailContactModel emailContactModel) {
        String senderName = "";
        // A cached contact's display name wins. Otherwise the mail's own sender name is used, with
        // every double quote removed when the name starts with one, so "Sales Team" in quotes
        // shows as Sales Team.
        if (emailContactModel != null) {
            senderName = emailContactModel.getDisplay_name();
        } else {
            String sender = senderObj != null ? senderObj.getName() : "";
            // When the sender object exists but its name is null, startsWith throws and the catch
            // leaves senderName at its initial value.
            try {
                if (sender.startsWith("\"")) {
                    sender = sender.replace("\"", "");
                }
                senderName = sender;
            } catch (Exception e) {
            }
        }

        if(senderName.length() > 0){
        }
        sendName.setText(senderName);
    }

    private void setMailDate(long sendTime) {
        // Uses the relative date text first and falls back to the formatted date string only when
        // that comes back null or empty.
        String mailDate = MessageEmailItemView.getEmailDate(sendTime);
        if(TextUtils.isEmpty(mailDate)){
            mailDate = MessageEmailItemView.getFormatDateStr(sendTime);
        }

        if(mailDate.length() > 0){
        }
        sendDate.setText(mailDate);
    }

    /**
     * 显示联系人头像
     */
    public void setShowContactPhone(boolean enable){
        // Changes the visibility only when it differs from the current one. setHeadPhoto reads
        // this visibility on each bind to decide whether to load a photo.
        if(photo != null) {
            int visibility = enable ? View.VISIBLE : View.GONE;
            if(photo.getVisibility() != visibility){
                photo.setVisibility(visibility);
            }
        }
    }

    /**
     * 显示邮件正文摘要，不显示时条目高度缩为原来的0.7倍
     * @param enable
     */
    public void setShowMessageSummary(boolean enable){
        if(mailContent != null) {
            int visibility = enable? View.VISIBLE : View.GONE;
            if(mailContent.getVisibility() != visibility){
                mailContent.setVisibility(visibility);
            }
            // Hiding the summary also shrinks the row to 70 percent of its current height, so 200
            // px becomes 140. The new params keep the current width, including any width set in
            // the constructor.
            if(!enable){
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if(params != null){
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(params.width, (int)(params.height * 0.7)));
                }
            }
        }
    }


    private MessageEmailItemView.TempDateObject getDateObj(long emailTime){
        DateUtil.TodayDateCache todayDateCache = DateUtil.getCacheDate();
        MessageEmailItemView.TempDateObject dateObject = new MessageEmailItemView.TempDateObject();
        dateObject.todayStart = todayDateCache.mTodyStartMillis;
        dateObject.todayEnd = todayDateCache.mTodyEndMillis;
        dateObject.lastWeekEndTime = dateObject.todayEnd - ((todayDateCache.mDayOfWeek -1) * 24 * 60 * 60 * 1000L);
        dateObject.currentYearStart = todayDateCache.mCurrentYearStartMillis;
        dateObject.emailTime = emailTime;

        return dateObject;
    }
}
