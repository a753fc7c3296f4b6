/*
 * A message-list row that shows an advertisement instead of a mail, either as text with title and
 * guide or as a full-width picture. initView caches the child views, moves the swipe back layout
 * one screen width to the left and hooks up the delete button. bindView fills the row from the
 * data model's MessageListAd on each bind. onClick reports a press on the delete button as
 * BACK_DELETE to the item click listener.
 */
package cn.cj.pe.view.messagelistitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.ad.MailListAdManager;

import ralrivia.common.MessageListAd;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.nineoldandroids.view.ViewHelper;

public class MessageAdItemView extends MessageListItemViewBase {

    private ImageView mReadHintView;
    private TextView mSenderView;
    private TextView mSubjectView;
    private ImageView mClickedView;
    private TextView mAdTagView;
    private ImageView mAdBgView;
    private ImageView mAdPicView;
    private View mAdPicLayout;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private RelativeLayout ad_lay;
    private View mBackLayout;

    public MessageAdItemView(Activity activity, ViewGroup parent, IItemViewOperate mAccountOperate,
                              IItemViewClickListener listener) {
        super(activity, parent, mAccountOperate, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pe_sdk_message_list_ad_item;
    }

    @Override
    protected void initView(Context context) {
        mView.setOnTouchListener(onTouchListener);

        mSenderView = mCommonViewHolder.getView(R.id.sender);
        mSubjectView = mCommonViewHolder.getView(R.id.subject);
        mReadHintView = mCommonViewHolder.getView(R.id.red_hint);
        mClickedView = mCommonViewHolder.getView(R.id.clicked);
       
        mAdTagView = mCommonViewHolder.getView(R.id.ad_tag);
        mAdBgView = mCommonViewHolder.getView(R.id.ad_bg);
        mAdPicView = mCommonViewHolder.getView(R.id.ad_pic);
        mAdPicLayout = mCommonViewHolder.getView(R.id.ad_pic_layout);
        mTextView1 = mCommonViewHolder.getView(R.id.textview1);
        mTextView2 = mCommonViewHolder.getView(R.id.textview2);
        mTextView3 = mCommonViewHolder.getView(R.id.textview3);
        ad_lay = mCommonViewHolder.getView(R.id.ad_lay);


        View backLayout = mCommonViewHolder.getView(R.id.back);
        View deleteBtn = mCommonViewHolder.getView(R.id.back_delete);
        // Starting the back layout a full screen width to the left keeps it out of sight until it
        // is moved in.
        ViewHelper.setTranslationX(backLayout, -AndroidUtil.getScreenWidth(context));
        mCommonViewHolder.setOnClickListener(deleteBtn, this);
    }

    @Override
    protected void bindView() {
        MessageListAd messageListAd = dataModel.getMessageListAd();
        // A missing ad is replaced by a default MessageListAd, so the chain below needs no null
        // checks.
        if (messageListAd == null) {
            messageListAd = new MessageListAd();
        }
        // Picture mode needs ad type 2 and a non-empty image reference; otherwise the text form is
        // used.
        boolean adPic = messageListAd.getAdType() == 2 && !TextUtils.isEmpty(messageListAd.getAdImg());
        // A display_advert value of 1 shows ad_lay, and any other value hides it.
        boolean isDisplayAdvert = messageListAd.getDisplay_advert() == 1;
        // In picture mode the sender and subject are blanked and the unread dot and checkbox are
        // hidden, so only the picture and its tag background show; the bold weight still follows
        // the read flag.
        mCommonViewHolder
                .setTextViewValue(mSenderView, adPic ? "" : messageListAd.getTitle())
                .setTextViewValue(mSubjectView, adPic ? "" : messageListAd.getGuide())
                .setVisibility(mReadHintView, !adPic && !messageListAd.isRead())
                .setImageViewResource(mReadHintView, "pe_sdk_ic_hint")
                .setFakeBoldText(mSenderView, !messageListAd.isRead())
                .setFakeBoldText(mSubjectView, !messageListAd.isRead())
                .setImageViewResource(mClickedView, R.drawable.pe_sdk_ic_check_disabled, false)
                .setVisibility(mClickedView, !adPic && dataModel.isCheckBoxVisibie())

                .setViewTextSize(mSenderView, fontSizes.getMessageListSender())
                .setViewTextSize(mSubjectView, fontSizes.getMessageListSubject())
                .setViewTextSize(mAdTagView, fontSizes.getMessageListDate())
                .setViewTextSize(mTextView1, fontSizes.getMessageListSender())
                .setViewTextSize(mTextView2, fontSizes.getMessageListSubject())
                .setViewTextSize(mTextView3, fontSizes.getMessageListPreview())
                
                .setBackgroundResource(mAdBgView, adPic ? R.drawable.pe_sdk_ic_tag_ad_pic : R.drawable.pe_sdk_ic_tag_ad_text)
                .setVisibility(mAdPicView, adPic)
                .setVisibility(mAdPicLayout, adPic)
                .setVisibility(ad_lay, isDisplayAdvert);
        
        if (adPic) {
        	 	try {
        	 		 // The picture is sized only when it has not been measured yet: measuring the
        	 		 // whole row with unspecified specs gives its natural height, and the picture
        	 		 // then takes that height at full width.
        	 		 if (mAdPicView.getMeasuredHeight() == 0){
                         mView.measure(0, 0);
                         ViewGroup.LayoutParams lp = mAdPicView.getLayoutParams();
                         if (lp == null) {
                             lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mView.getMeasuredHeight());
                         } else {
                             lp.height = mView.getMeasuredHeight();
                             lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                         }
                         mAdPicView.setLayoutParams(lp);
                     }
        	 		 // MailListAdManager loads the image into the view; any exception during
        	 		 // sizing or loading is printed, and the bind finishes without it.
        	 		 MailListAdManager.getInstance().setImageBitmap(mAdPicView, messageListAd.getAdImg());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
		}
        
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; eventType stays null for any view but the delete button, and
        // the listener is still called.
        super.onClick(view);
        //视图被点击
        ItemViewEventType eventType = null;
        int id = view.getId();
        if (id == R.id.back_delete) {
            //删除操作
            eventType = ItemViewEventType.BACK_DELETE;
        }
        if (listener != null) {
            listener.onItemViewClick(view, eventType);
        }
    }

}
