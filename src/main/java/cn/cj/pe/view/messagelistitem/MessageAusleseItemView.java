/*
 * Renders a message-list row for an ad entry from the MessageListAd held by a MessageDataModel.
 * The base class inflates the layout and calls initView once. Each later setData call runs
 * bindView to refresh the texts, read hint, checkbox, font sizes and ad tag. The delete button
 * behind the row reports back through onClick to the shared click listener.
 */
package cn.cj.pe.view.messagelistitem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.MessageListAd;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.nineoldandroids.view.ViewHelper;

public class MessageAusleseItemView extends MessageListItemViewBase {
	
	private TextView mSenderView;
	private TextView mSubjectView;
	private ImageView mReadHintView;
	
	private ImageView mClickedView;
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	
	private TextView mAdTagView;
	private ImageView mAdBgView;
	private RelativeLayout ad_lay;
	
	public MessageAusleseItemView(Activity activity, ViewGroup parent, IItemViewOperate operate, IItemViewClickListener listener) {
		super(activity, parent, operate, listener);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.pe_sdk_message_list_auslese_item;
	}
	
	@Override
	protected void initView(Context context) {
		mSenderView = (TextView) mCommonViewHolder.getView(R.id.sender);
		mSubjectView = (TextView) mCommonViewHolder.getView(R.id.subject);
		mReadHintView = (ImageView) mCommonViewHolder.getView(R.id.red_hint);
		mClickedView = (ImageView) mCommonViewHolder.getView(R.id.clicked);
		
		mTextView1= (TextView) mCommonViewHolder.getView(R.id.textview1);
		mTextView2= (TextView) mCommonViewHolder.getView(R.id.textview2);
		mTextView3= (TextView) mCommonViewHolder.getView(R.id.textview3);
		mAdTagView = (TextView) mCommonViewHolder.getView(R.id.ad_tag);
		mAdBgView = (ImageView) mCommonViewHolder.getView(R.id.ad_bg);
		ad_lay = (RelativeLayout) mCommonViewHolder.getView(R.id.ad_lay);
		
		View mBackView = mCommonViewHolder.getView(R.id.back);
		View mBackDeleteView = mCommonViewHolder.getView(R.id.back_delete);
		mCommonViewHolder.setOnClickListener(mBackDeleteView, this);
		
		// Moves the back layer left by one full screen width so it starts hidden off-screen; e.g.
		// on a 1080-pixel-wide screen it sits at x = -1080.
		ViewHelper.setTranslationX(mBackView, -AndroidUtil.getScreenWidth(context));
		
	}
	
	@Override
	protected void bindView() {
		
		MessageListAd item = dataModel.getMessageListAd();
		// A row without ad data still binds, using the defaults of an empty MessageListAd for
		// title, guide and read state.
		if(item == null){
			item = new MessageListAd();
		}
		
        // Only a display_advert of exactly 1 counts as a picture ad, which gets the picture tag
        // background and shows ad_lay; any other value gets the text tag and hides ad_lay.
        boolean isDisplayAd = item.getDisplay_advert()==1?true:false;
		mCommonViewHolder.setTextViewValue(mSenderView, item.getTitle())
				.setTextViewValue(mSubjectView, item.getGuide())
				.setVisibility(mReadHintView, !item.isRead())
				.setImageViewResource(mReadHintView,"pe_sdk_ic_hint")
				.setFakeBoldText(mSenderView, !item.isRead())
				.setFakeBoldText(mSubjectView, !item.isRead())
				.setImageViewResource(mClickedView, R.drawable.pe_sdk_ic_check_disabled, false)
				.setVisibility(mClickedView, dataModel.isCheckBoxVisibie())
		
				.setViewTextSize(mSenderView, fontSizes.getMessageListSender())
				.setViewTextSize(mSubjectView, fontSizes.getMessageListSubject())
				.setViewTextSize(mTextView1, fontSizes.getMessageListSender())
				.setViewTextSize(mTextView2, fontSizes.getMessageListSubject())
				.setViewTextSize(mTextView3, fontSizes.getMessageListPreview())
				.setViewTextSize(mAdTagView, fontSizes.getMessageListDate())
				.setBackgroundResource(mAdBgView, isDisplayAd?R.drawable.pe_sdk_ic_tag_ad_pic:R.drawable.pe_sdk_ic_tag_ad_text)
				.setVisibility(ad_lay, isDisplayAd?true:false)
				;
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// A click on any view other than back_delete reaches the listener with a null event type.
		ItemViewEventType eventType = null;
		
		if (v.getId() == R.id.back_delete) {
			eventType = ItemViewEventType.BACK_DELETE;
		}
		
		if(listener != null){
			listener.onItemViewClick(v, eventType);
		}

	}
}
