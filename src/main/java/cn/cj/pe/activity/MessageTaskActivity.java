/*
 * Pairs a task list with a message pane in a ViewSwitcher. The list is in the first pane and the
 * opened message in the second. openMessage from the task fragment stores the reference and calls
 * showMessageView. That method refreshes the current MessageViewFragment for the same message or
 * replaces it and sets mNeedLoad, so onSwitchComplete loads new messages only after the slide.
 * onCreate also asks AlarmData for the default account's message ids before showing the list.
 * Going back from a message restarts the task fragment's loader.
 */
package cn.cj.pe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AnimationUtils;

import cn.cj.pe.R;
import cn.cj.pe.fragment.MessageTaskFragment;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.view.ViewSwitcher;

import com.melteza.account.util.AccountManager;
import com.melteza.alarm.mode.AlarmData;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.base.M9Activity;

public class MessageTaskActivity extends M9Activity implements MessageTaskFragment.MessageTaskListener, ViewSwitcher.OnSwitchCompleteListener{

	private MessageTaskFragment messageTaskFragment;
	private MessageViewFragment mMessageViewFragment;

	private MessageReference mMessageReference;
	private ViewSwitcher mViewSwitcher;
	private boolean mNeedLoad = false;
	private ContactInfo mContactInfo;
	private boolean isShowMessageView;

	/**
	 * No extras are passed. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
	 * instance in the task.
	 */
	public static void actionMessageTaskActivity(Activity activity) {
		Intent i = new Intent(activity, MessageTaskActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the inflated layout is themed.
		setTheme(R.style.pe_sdk_SampleTheme_Light_NoTitleBar);
		setContentView(R.layout.pe_sdk_message_task_activity_layout);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.message_task_container);
		mViewSwitcher.setOnSwitchCompleteListener(this);
		mViewSwitcher.setFirstInAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_in_left));
		mViewSwitcher.setFirstOutAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_out_right));
		mViewSwitcher.setSecondInAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_in_right));
		mViewSwitcher.setSecondOutAnimation(AnimationUtils.loadAnimation(this, R.anim.pe_sdk_slide_out_left));

		AlarmData d = new AlarmData(this);
		// The default account is used directly, so getDefaultAccount must return one here or
		// getUuid throws.
		d.getMessageIds(AccountManager.getInstance().getDefaultAccount(this).getUuid());

		showMessageList();
	}

	public void showMessageList() {
		isShowMessageView = false;
		mViewSwitcher.showFirstView();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The task fragment is built once and kept, so going back shows the same instance.
		if (messageTaskFragment == null) {
			messageTaskFragment = MessageTaskFragment.newInstance();
		}
		transaction.replace(R.id.message_task_list_container, messageTaskFragment);
		// The commit allows state loss, so it does not throw if it runs after state has been
		// saved.
		transaction.commitAllowingStateLoss();
	}


	public void showMessageView(MessageReference messageReference, boolean isTopShow) {
		isShowMessageView = true;
		mViewSwitcher.showSecondView();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//如果加载和当前显示的那个邮件的msgid相同，那么就不需要重新加载邮件
		if(mMessageViewFragment != null && messageReference.equals(mMessageViewFragment.getMessageReference())){
			// The same message stays in place: it is cleared and refreshed, and mNeedLoad false
			// tells onSwitchComplete not to load it again.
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
			// For a new message, the old fragment's headers are removed and the fragment leaves in
			// this same transaction. Its replacement gets 1 or 0 from isTopShow and waits for
			// onSwitchComplete to load.
			mNeedLoad = true;
			if(mMessageViewFragment != null){
				mMessageViewFragment.removeHeaderAllViews();
				transaction.remove(mMessageViewFragment);
			}
			mMessageViewFragment = MessageViewFragment.newInstance(messageReference,
					isTopShow ? 1 : 0 , false);
		}

		// Both the static listener and a reference from openMessage must be present before next
		// and previous are called with false.
		if(MessageViewFragment.messageViewListener != null && mMessageReference != null){
			MessageViewFragment.messageViewListener.next(mMessageReference, false);
			MessageViewFragment.messageViewListener.previous(mMessageReference, false);
		}

		transaction.replace(R.id.message_task_view_container, mMessageViewFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void openMessage(MessageReference messageReference) {
		mMessageReference = messageReference;
		// Opening from the task list always passes isTopShow false.
		showMessageView(messageReference, false);
	}

	@Override
	public void onSwitchComplete(int nextView) {
		// The message loads only once pane 2 has fully switched in, and only when showMessageView
		// created a new fragment.
		if (nextView == 2) {
			if (mNeedLoad) {
				mMessageViewFragment.displayMessage(mMessageReference);
			}
		}
	}

	public void onBackPressed(){
		if(isShowMessageView){
			showMessageList();
			// Returning to the list also restarts the task fragment's loader, so the list reloads
			// each time the user leaves a message. The null check covers the case where the
			// fragment does not exist.
			if(messageTaskFragment != null) messageTaskFragment.restartLoader();
		}else {
			super.onBackPressed();
		}
	}
}
