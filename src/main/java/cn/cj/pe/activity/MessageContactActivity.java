/*
 * Shows a contact's messages and one opened message in a two-pane ViewSwitcher, with the list in
 * the first pane and the message in the second. The list fragment calls openMessage, which stores
 * the reference and hands it to showMessageView. showMessageView either refreshes the current
 * MessageViewFragment in place or swaps in a new one and sets mNeedLoad. onSwitchComplete then
 * loads a new fragment's message once the second pane has switched in. isShowMessageView records
 * which pane is up, so back returns to the list before leaving the activity.
 */
package cn.cj.pe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AnimationUtils;

import cn.cj.pe.R;
import cn.cj.pe.fragment.MessageContactFragment;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.view.ViewSwitcher;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.base.M9Activity;

public class MessageContactActivity extends M9Activity implements MessageContactFragment.MessageContactListener, ViewSwitcher.OnSwitchCompleteListener{

	private MessageContactFragment mMessageContactFragment;
	private MessageViewFragment mMessageViewFragment;

	private MessageReference mMessageReference;
	private ViewSwitcher mViewSwitcher;
	private boolean mNeedLoad = false;
	private ContactInfo mContactInfo;
	private boolean isShowMessageView;

	/**
	 * Passes the contact as a serializable extra under "click_contact_info".
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task.
	 */
	public static void actionMessageContactActivity(Activity activity, ContactInfo contactInfo) {
		Intent i = new Intent(activity, MessageContactActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("click_contact_info",contactInfo);
		activity.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView, so the inflated layout uses it.
		setTheme(R.style.pe_sdk_SampleTheme_Light_NoTitleBar);
		setContentView(R.layout.pe_sdk_activity_message_contact);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.message_contact_container);
		mViewSwitcher.setOnSwitchCompleteListener(this);
		mViewSwitcher.setFirstInAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_in_left));
		mViewSwitcher.setFirstOutAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_out_right));
		mViewSwitcher.setSecondInAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_in_right));
		mViewSwitcher.setSecondOutAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_out_left));
		// This is null if the activity was started without the extra, and it is passed to
		// MessageContactFragment.newInstance as it is.
		mContactInfo = (ContactInfo)getIntent().getSerializableExtra("click_contact_info");
		showMessageList();
	}

	public void showMessageList() {
		isShowMessageView = false;
		mViewSwitcher.showFirstView();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The list fragment is built only once and then reused, so coming back from a message
		// keeps the same list instance.
		if (mMessageContactFragment == null) {
			mMessageContactFragment = MessageContactFragment.newInstance(mContactInfo);
		}
		transaction.replace(R.id.message_contact_list_container, mMessageContactFragment);
		// Committing with state loss allowed keeps the commit from throwing when it happens after
		// the state has been saved.
		transaction.commitAllowingStateLoss();
	}


	public void showMessageView(MessageReference messageReference, boolean isTopShow) {
		isShowMessageView = true;
		mViewSwitcher.showSecondView();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//如果加载和当前显示的那个邮件的msgid相同，那么就不需要重新加载邮件
		if(mMessageViewFragment != null && messageReference.equals(mMessageViewFragment.getMessageReference())){
			// With mNeedLoad false, onSwitchComplete skips displayMessage, so the same message is
			// only cleared and refreshed, not loaded again.
			mNeedLoad = false;
			if (mMessageViewFragment != null) {
				mMessageViewFragment.clearViews();
			}
			mMessageViewFragment.setIsFinish(false);
			if (mMessageViewFragment == null) {
				mMessageViewFragment = MessageViewFragment.newInstance(messageReference, isTopShow? 1 : 0 , false);
			}
			mMessageViewFragment.RefreshMessageView(true);

		}else{
			// A different message, or no fragment yet: the old fragment's headers are cleared and
			// it is removed in this same transaction. A new fragment is built, with isTopShow
			// mapped to 1 or 0. Its load waits for onSwitchComplete.
			mNeedLoad = true;
			if(mMessageViewFragment != null){
				mMessageViewFragment.removeHeaderAllViews();
				transaction.remove(mMessageViewFragment);
			}
			mMessageViewFragment = MessageViewFragment.newInstance(messageReference,
					isTopShow ? 1 : 0 , false);
		}

		// mMessageReference is the reference from the last openMessage call. The shared static
		// listener gets next and previous with false for it, but only if both are set.
		if(MessageViewFragment.messageViewListener != null && mMessageReference != null){
			MessageViewFragment.messageViewListener.next(mMessageReference, false);
			MessageViewFragment.messageViewListener.previous(mMessageReference, false);
		}

		transaction.replace(R.id.message_contact_view_container, mMessageViewFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void openMessage(MessageReference messageReference) {
		mMessageReference = messageReference;
		showMessageView(messageReference, false);
	}

	@Override
	public void onSwitchComplete(int nextView) {
		// A value of 2 marks the second pane, the message view, as fully switched in. The message
		// is loaded only after that, and only for a newly created fragment.
		if (nextView == 2) {
			if (mNeedLoad) {
				mMessageViewFragment.displayMessage(mMessageReference);
			}
		}
	}

	/**
	 * On the message pane, back shows the list again instead of finishing. On the list pane it
	 * falls through to the normal behaviour.
	 */
	public void onBackPressed(){
		if(isShowMessageView){
			showMessageList();
		}else {
			super.onBackPressed();
		}
	}
}
