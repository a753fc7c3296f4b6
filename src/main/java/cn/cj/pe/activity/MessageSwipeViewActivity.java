/*
 * Hosts one MessageViewFragment full screen with swipe-back. The running instance is exposed
 * through the static fields refreshView and messageSwipeViewActivity, set in onCreate and nulled
 * in onDestroy. On destroy the fragment is kept in a static SoftReference. The next onCreate
 * reuses it if it still holds the requested reference, and otherwise destroys it and builds a new
 * one from the intent bundle. Scroll events from EventBus change the swipe edge. Touch-downs go to
 * the attachment auto-open helper, and key-downs go to the fragment first.
 */
package cn.cj.pe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cj.pe.R;
import cn.cj.pe.attachment.operate.AttachmentAutoOpen;
import cn.cj.pe.event.ScrollChageEvent;
import cn.cj.pe.fragment.IRefreshView;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.view.SingleMessageView;

import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.utils.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public class MessageSwipeViewActivity extends M9SwipeFragmentActivity implements IRefreshView {
	/**
	 * This bundle key holds the parcelable MessageReference and is shared by actionDisplay,
	 * onCreate and refresh.
	 */
	private static final String ARG_REFERENCE = "reference";

	/**
	 * Points to the live activity between onCreate and onDestroy, and is null when no instance
	 * exists.
	 */
	public static IRefreshView refreshView;

	private MessageViewFragment mMessageViewFragment;

	/**
	 * A fragment cache that outlives instances. The garbage collector may clear it under memory
	 * pressure, so getCacheFragment can return null even after a destroy.
	 */
	private static SoftReference<MessageViewFragment> messageViewFragment;

	private static Activity messageSwipeViewActivity;

	public static Activity getMessageSwipeViewActivity() {
		return messageSwipeViewActivity;
	}

	public static void setMessageSwipeViewActivity(Activity messageSwipeViewActivity) {
		MessageSwipeViewActivity.messageSwipeViewActivity = messageSwipeViewActivity;
	}

	private MessageViewFragment getCacheFragment() {
		return null != messageViewFragment ? messageViewFragment.get() : null;
	}

	public static void actionDisplay(@NonNull Context context, MessageReference messageReference) {
		Intent intent = new Intent(context, MessageSwipeViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable(ARG_REFERENCE, messageReference);
		intent.putExtras(bundle);
		// With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top is not recreated, so onCreate
		// and its fragment choice do not run for that intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_message_swipeview_layout);
		// Registered here and unregistered in onDestroy, so scroll events arrive only while the
		// activity exists.
		EventBus.getDefault().register(this);

		setMessageSwipeViewActivity(this);
		Bundle bundle = getIntent().getExtras();
		// The bundle is read without a null check; actionDisplay always supplies one.
		MessageReference messageReference = bundle.getParcelable(ARG_REFERENCE);
		mMessageViewFragment = getCacheFragment();
		// The cached fragment is reused only when its reference is non-null and equal to the
		// requested one. For example, reopening the same message keeps the old fragment. Any other
		// message destroys it, and a new fragment takes the intent bundle as its arguments.
		if (mMessageViewFragment == null || mMessageViewFragment.getMessageReference() == null || !mMessageViewFragment.getMessageReference().equals(messageReference)) {
			if (mMessageViewFragment != null) {
				mMessageViewFragment.destroy();
			}

			mMessageViewFragment = new  MessageViewFragment();
			mMessageViewFragment.setArguments(bundle);
		}
		// This runs on both paths, so a reused fragment is marked as not finished again.
		mMessageViewFragment.setIsFinish(false);
		getSupportFragmentManager().
				beginTransaction()
				.replace(R.id.messageview_container, mMessageViewFragment)
				.commitAllowingStateLoss();

		refreshView = this;
		// The initial swipe edge is 70% of the screen width, for example 756 px on a 1080 px
		// screen.
		setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * 0.7));

		// A fresh helper goes into the static field on every create; dispatchTouchEvent calls it
		// on every touch-down.
		SingleMessageView.attachmentAutoOpen = new AttachmentAutoOpen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		refreshView = null;
		messageSwipeViewActivity = null;
		mMessageViewFragment.initNextandPreviousListener(false);
		getSupportFragmentManager()
				.beginTransaction()
				.remove(mMessageViewFragment);
		// The fragment is held softly so the next onCreate can pick it up through
		// getCacheFragment.
		messageViewFragment = new SoftReference<>(mMessageViewFragment);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void refresh(MessageReference messageReference) {


		Bundle bundle = new Bundle();
		bundle.putParcelable(ARG_REFERENCE, messageReference);

		mMessageViewFragment = new MessageViewFragment();
		mMessageViewFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.messageview_container, mMessageViewFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Swipe-back is switched off on attachment scroll events and on for others. An x of -1 keeps the edge. An x above 30
	 * narrows it to 20% (216 px of 1080), and anything else sets it to 70%.
	 */
	public void onEventMainThread(@NonNull ScrollChageEvent event) {
		if (event.isAttachment) {
			setSwipeBackEnable(false);
		} else {
			setSwipeBackEnable(true);

			if (event.x == -1) return;
			if (event.x > 30) {
				setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * 0.2));
			} else {
				setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * 0.7));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch-down is reported to the auto-open helper first. The event is not consumed and
		// still goes through normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SingleMessageView.attachmentAutoOpen.activityClick();
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-downs go to the fragment first, and if it handles one the activity stops there.
		// Key-ups, and key-downs that arrive before a fragment exists, go straight to normal
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && mMessageViewFragment != null) {
			if (mMessageViewFragment.onKeyDown(event.getKeyCode(), event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
