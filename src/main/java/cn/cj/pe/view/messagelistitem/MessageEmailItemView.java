/*
 * Binds one email row of a message list. bindView reads the row's dataModel and the list's operate
 * callbacks, then sets sender, subject, preview, date, flags, selection, thread badge and avatar
 * on views that initView looked up once. mCurrentBackModels describes the actions in the
 * swipe-revealed back panel: relocationFolder rebuilds it for the folder, the flag, read and clock
 * setters adjust entries already in it, and bindView hands it to mBackLayout last. Sender
 * highlighting, preview highlighting and the debug card icon finish on CommonThreadPool and post
 * back to the UI thread, so a row can still change after bindView returns. The public update*
 * methods patch an already bound row and refresh the back panel themselves.
 */
package cn.cj.pe.view.messagelistitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.mail.Address;
import cn.cj.pe.search.operate.SearchType;

import com.melteza.alarm.EmailAlarmManager;
import com.melteza.utils.MessageUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.StringUtils;
import ralrivia.nineoldandroids.view.ViewHelper;
import ralrivia.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Email row built on MessageListItemViewBase. The fields used here but not declared in this class
 * (mView, mCommonViewHolder, dataModel, operate, listener, activity, fontSizes, onTouchListener,
 * mItemBackClickListener) come from that base class.
 */
public class MessageEmailItemView extends MessageListItemViewBase
{
	/**
	 * Panel of swipe actions behind the row. initView moves it one screen width to the left, and
	 * it is refilled from mCurrentBackModels on each bind.
	 */
	private ItemViewBackLayout mBackLayout;
	private TextView mSenderView;
	private TextView mPreviewView;
	private TextView mSubjectView;
	private ImageView mAttchmentView;
	private ImageView mClockRemindView;
	private ImageView mClockView;
	private ImageView mFlagView;
	private ImageView mVipView;
	private TextView mDateView;
	private View mSelectedLayout;
	private ImageView mClickedView;
	private ImageView mReadHintView;
	private TextView mThreadCountView;
	private View mThreadCountLayout;
	private MyContactImageView mHeadPortraitView;
	private ImageView mSendReceiveView;
	private ImageView mHasCardData;
	private View mFrontLayout;

	protected Account account;
	protected ServiceNumber serviceNumber;

	/**
	 * These defaults apply only while operate is null. Otherwise bindView overwrites them from
	 * operate on every bind, and the other setters read these fields rather than asking operate
	 * again.
	 */
	protected String folderName = "INBOX";
	protected String searchKey = "";
	protected int threadCount = 1;
	protected int threadedLevel = 0;
	protected int searchType = 0;
	protected boolean isSendReceive = false;

	/**
	 * Sender addresses parsed from dataModel.getFromList() on each bind. Outside sent folders,
	 * setHeadPhoto, setVipViewVisibility and setSenderTextView all take element 0 of this array as
	 * the counterpart.
	 */
	private Address[] mFromAddress;
	private String mCurrentFolderName = null;
	/**
	 * Back-panel actions keyed by ItemViewEventType id, so each action can appear at most once.
	 * The same SparseArray instance is reused across binds and cleared in relocationFolder. The
	 * setters and update* methods edit the stored model objects in place.
	 */
	@NonNull
	private SparseArray<ItemViewBackModel> mCurrentBackModels = new SparseArray<>();

	public MessageEmailItemView(Activity activity, ViewGroup recyclerView, IItemViewOperate operate, IItemViewClickListener listener)
	{
		super(activity, recyclerView, operate, listener);
		
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.pe_sdk_message_list_item;
	}
	
	@Override
	protected void initView(Context context)
	{
	    // Touch handling comes from the inherited onTouchListener and is attached to the row's
	    // root view.
	    mView.setOnTouchListener(onTouchListener);
	    // Every child view is resolved once here and kept in fields, so the bind methods never
	    // search the view tree.
	    mDateView = (TextView) mCommonViewHolder.getView(R.id.date);
        mReadHintView = (ImageView) mCommonViewHolder.getView(R.id.red_hint);
        mClickedView = (ImageView) mCommonViewHolder.getView(R.id.clicked);
        mSelectedLayout = mCommonViewHolder.getView(R.id.selected_layout);
        mFlagView = (ImageView) mCommonViewHolder.getView(R.id.flag);
        mVipView = (ImageView) mCommonViewHolder.getView(R.id.iv_vip);
        mClockView = (ImageView) mCommonViewHolder.getView(R.id.clock);
        mClockRemindView = (ImageView) mCommonViewHolder.getView(R.id.remind);
        mAttchmentView = (ImageView) mCommonViewHolder.getView(R.id.attachment);
        mSendReceiveView = (ImageView) mCommonViewHolder.getView(R.id.send_receive_img);
        mPreviewView = (TextView) mCommonViewHolder.getView(R.id.preview);
        mSubjectView = (TextView) mCommonViewHolder.getView(R.id.mail_subject);
        mSenderView = (TextView) mCommonViewHolder.getView(R.id.sender);
        mThreadCountView = (TextView) mCommonViewHolder.getView(R.id.thread_count);
        mThreadCountLayout = mCommonViewHolder.getView(R.id.thread_count_layout);
        mHeadPortraitView = (MyContactImageView) mCommonViewHolder.getView(R.id.head_portrait);
        mFrontLayout = mCommonViewHolder.getView(R.id.front);
        mHasCardData = (ImageView) mCommonViewHolder.getView(R.id.hasCardData);
        
        // 这部分主要为了手势操作！
        mBackLayout = (ItemViewBackLayout) mCommonViewHolder.getView(R.id.back);
        // Clicks on back-panel actions go to the inherited mItemBackClickListener. Clicks on
        // selected_layout go to onClick below, which reports them as BACK_SELECTED.
        mBackLayout.setOnItemBackClickListener(mItemBackClickListener);
        mCommonViewHolder.setOnClickListener(mSelectedLayout, this);
        
        // Shifting the panel left by a full screen width keeps it out of sight until a gesture
        // moves it. For example, on a 1080 px wide screen translationX becomes -1080.
        ViewHelper.setTranslationX(mBackLayout, -AndroidUtil.getScreenWidth(context));
	}

	@Override
	protected void bindView()
	{
		// The date shows as "-" when the email time is 0 or negative, so the log call never
		// formats an invalid timestamp.
		LogUtil.i(
				getClass().getSimpleName(),
				"bindView uid: " + dataModel.getUid() + ",date:"
						+ (dataModel.getEmailTime() > 0 ? DateUtil.getDefaultDatetime(dataModel.getEmailTime()) : "-") + " ,subject:"
						+ dataModel.getSubject() + " , from: " + dataModel.getFromList());
		// 设置底板背景
		SkinManager.getInstance().setItemExpandBackground(mBackLayout);

		mFromAddress = null;
		if (operate != null)
		{
			// The key goes through escapeSpecialCharacter here because matcherSearchContent later
			// compiles it into a regular expression. Every highlight in this class uses this
			// escaped field or the value passed down from it.
			searchKey = operate.getSearchKey();
			searchKey = escapeSpecialCharacter(searchKey);
			searchType = operate.getSearchType();
			folderName = operate.getFolderName(dataModel.getFolder());
			account = operate.getCurrentAccount();
			// threadCount later decides whether the subject is stripped, whether the thread badge
			// shows and which grandId label replaces the sender.
			threadCount = operate.getThreadCount(dataModel.getCursor(), this);
			threadedLevel = operate.getMessageListThreadedLevel();
			isSendReceive = operate.isSendReceive();
		}
		serviceNumber = dataModel.getServiceNumber();
		// A row with no from list asks MessagingController to delete that message from folderName.
		// Binding still carries on with whatever Address.unpack returns for the empty list.
		if (TextUtils.isEmpty(dataModel.getFromList()))
		{
			MessagingController.getInstance(activity.getApplication()).DeleteErrorMessage(account, dataModel.getUid(), folderName);

		}
		mFromAddress = Address.unpack(dataModel.getFromList());
		// This must run before the clock, flag and read setters. Those setters only edit back
		// models that relocationFolder has put into mCurrentBackModels, and they return early when
		// an entry is absent.
		relocationFolder();
		setAttchmentViewVisibility();
		setClockViewVisibility();// 一定要在relocationFolder方法之后，因为相关信息会用到
		setSelectedStateToView();
		setCheckBoxVisibie();
		setPreviewTextView(searchType);
		setFlagViewVisibility();
		setVipViewVisibility();
		// The sender text goes through several stages: setSenderTextView, then
		// setSenderThreadTextView, which may overwrite it, then setHeadPhoto, which reads the
		// final text as the avatar label. Reordering these calls changes which name and avatar
		// text a row ends up showing.
		setSenderTextView(searchKey, searchType);
		setSubjectTextView(searchKey, searchType);
		setReadOrUnreadToView();
		setDateTextView();
		setSenderThreadTextView();
		setThreadCountViewVisibility();
		setTextViewFontSizes();
		setHeadPhoto();
		setSendReceiveVisibility(isSendReceive);
		// Hands over the back models only after every setter above has adjusted their icons and
		// labels.
		mBackLayout.updateView(mCurrentBackModels);
		// In non-debug builds mHasCardData is never touched here, so it keeps whatever visibility
		// the layout or an earlier bind gave it.
		if (DevConfig.DEBUG) {
			showCardDataIcon();
		}
	}

	/**
	 * Runs the enterprise-message check on the thread pool and posts the result to the UI thread
	 * through AppInfo.post. The account and dataModel fields are read when the task runs, not when
	 * it is submitted.
	 */
	private void showCardDataIcon() {
		CommonThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				final boolean ret = MessageUtil.isEnterpriseMessage(account, dataModel.getUid());
				AppInfo.post(new Runnable() {
					@Override
					public void run() {
						mHasCardData.setVisibility(ret? View.VISIBLE:View.GONE);
					}
				});
			}
		});

    }

	@Override
	public void onClick(@NonNull View view) {
		super.onClick(view);
		ItemViewEventType eventType = null;
		if (view.getId() == R.id.selected_layout) {
			eventType = ItemViewEventType.BACK_SELECTED;
		}
		
		if (listener != null) {
			listener.onItemViewClick(view, eventType);
		}
	}

	/**
	 * Chooses the counterpart whose avatar is shown. In sent folders that is the first To address,
	 * or the first Cc address when there is no To. In other folders it is the first From address.
	 * With no counterpart the default head drawable is shown.
	 */
	private void setHeadPhoto()
	{
		boolean isSendFolder = FoldInfoUtil.isSendFold(folderName);
		
		Address[] recipients = null;
		Address[] ccRecipient = null;

		Address[] fromAddresses = mFromAddress;
		Address fromAddress = null;
		if (isSendFolder)
		{
			recipients = Address.unpack(dataModel.getToList());
			ccRecipient = Address.unpack(dataModel.getCcList());

			if (recipients.length > 0)
			{
				fromAddress = recipients[0];
			}
			else if (ccRecipient.length > 0)
			{
				fromAddress = ccRecipient[0];
			}
		}
		else
		{
			if (fromAddresses.length > 0)
			{
				fromAddress = fromAddresses[0];
			}
		}

		int mFillColor;
			// In multi-select mode the avatar's fill uses the selection color, matching the
			// highlighted row; otherwise it is opaque white.
			if (operate.isMultiSelectMode())
			{
				mFillColor = activity.getResources().getColor(R.color.pe_sdk_message_item_select);
			}else{
				//白色
				mFillColor = 0XFFFFFFFF;
			}
		mHeadPortraitView.setFillColor(mFillColor);
	
		
		if (fromAddress != null)
		{
			String mailAddress = fromAddress.getAddress();
			// The contact cache is looked up by the exact address string, so an address that
			// differs only in case or spacing finds no contact.
			EmailContactModel contactModel = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap()
					.get(mailAddress);
			ContactInfo contactInfo = null;
			if(contactModel != null){
				contactInfo = contactModel.getContactInfo();
			}
			final String thumb_image;
			// Image priority is the service-number icon, then the contact photo, then an empty
			// string.
			if (serviceNumber != null)
			{
				thumb_image = serviceNumber.getIconUrl();
			}else if (contactInfo != null)
			{
				thumb_image = contactInfo.getPhotoUrl();
			}else {
				thumb_image = "";
			}


			// Messages whose send id is in MessageUtil.sendList get a fixed drawable and return
			// here, so the sender text and address never reach setData.
			if (MessageUtil.sendList.contains(dataModel.getSendId()))
			{
				Drawable drawable;
				drawable = activity.getResources().getDrawable(R.drawable.pe_sdk_zhongguoyidong);
				if (drawable != null)
				{
					// The drawable is cast to BitmapDrawable because setImage takes a Bitmap.
					Bitmap photo = ((BitmapDrawable) drawable).getBitmap();
					mHeadPortraitView.setImage(photo);
				}
				return;
			}
			
			// 广告邮件不显示头像链接，广告会话也不使用邮箱地址
			boolean isAdvertisement = dataModel.getGrandId() == 5;
			// For example, a grandId 5 row with threadCount 3 passes an empty address and an empty
			// image, leaving only the text. A grandId 5 single message keeps the address but still
			// drops the image.
			boolean isAdvertisementThread = threadCount > 1 && isAdvertisement;
			// The avatar label is taken from the sender view, so this method must run after the
			// sender setters have finished writing that view.
			String thumb_text = mSenderView.getText().toString();
			
			mHeadPortraitView.setData("", thumb_text, isAdvertisementThread ? "" : mailAddress,
					isAdvertisement ? "" : thumb_image);
		} else
		{
			Drawable drawable;
			drawable = activity.getResources().getDrawable(R.drawable.pe_sdk_ic_head_photo);
			if (drawable != null)
			{
				Bitmap photo = ((BitmapDrawable) drawable).getBitmap();
				mHeadPortraitView.setImage(photo);
			}
		}
	}

	protected void setTextViewFontSizes()
	{
		// Sender, subject, preview and date sizes come from the shared fontSizes settings on every
		// bind. The thread-count badge uses a fixed 10.
		mCommonViewHolder.setViewTextSize(mSenderView, fontSizes.getMessageListSender())
		.setViewTextSize(mSubjectView, fontSizes.getMessageListSubject())
		.setViewTextSize(mPreviewView, fontSizes.getMessageListPreview())
		.setViewTextSize(mDateView, fontSizes.getMessageListDate())
		.setViewTextSize(mThreadCountView, 10);
	}

	/**
	 * Decides which swipe actions this row offers, from the folder and the account. Sent folder:
	 * forward and delete. Drafts or outbox: send and delete. Trash or spam: delete and move. The
	 * ALARM folder offers task actions. Every other folder offers flag, read toggle and delete.
	 * The first matching branch wins.
	 */
	protected void relocationFolder()
	{
		boolean isAllowFlag = false;// 标记
		boolean isAllowReadOrRead = false;// 已读/未读
		boolean isAllowMove = false;// 移动
		boolean isAllowDelete = false;// 删除
		boolean isAllowForward = false;// 转发
		boolean isAllowSend = false;// 发送
		boolean isAllowEdit = false;// 编辑
		boolean isAllowCencel = false;// 取消任务
		boolean isAllowFinish = false;// 完成任务
		// 已发送
		if (folderName.equals(account.getSentFolderName()))
		{
			isAllowForward = true;// 转发
			isAllowDelete = true;// 删除
		} else if (folderName.equals(account.getDraftsFolderName()) || folderName.equals(account.getOutboxFolderName()))
		{
			isAllowSend = true;// 发送
			isAllowDelete = true;// 删除
		} else if (folderName.equals(account.getTrashFolderName()) || folderName.equals(account.getSpamFolderName()))
		{
			isAllowDelete = true;// 删除
			isAllowMove = true;// 移动
		} else if (folderName.equals(Account.ALARM))// 邮件提醒文件夹的布局
		{ // 判断是否显示
			// The task actions depend on the alarm manager's current display mode, not on this
			// message. In COMPELET mode every row offers only cancel.
			EmailAlarmManager mAlarmManager = EmailAlarmManager.getInstance(activity);
			EmailAlarmManager.AlarmMode emailAlarmMode = mAlarmManager.getDisplayMode();
			if (emailAlarmMode.equals(EmailAlarmManager.AlarmMode.COMPELET))
			{
				// 已完成状态 取消任务
				isAllowCencel = true;
			} else
			{
				// 编辑 取消任务 完成任务
				isAllowEdit = true;
				isAllowCencel = true;
				isAllowFinish = true;
			}
		} else
		{
			isAllowFlag = true;// 标记
			isAllowReadOrRead = true;// 已读/未读
			isAllowDelete = true;// 删除
		}
		// 只支持139的服务器
		if (!account.is139Account())
		{
			// Only the ALARM branch sets these three flags, so for accounts where is139Account is
			// false, rows in the alarm folder end up with no back actions at all.
			isAllowEdit = false;
			isAllowCencel = false;
			isAllowFinish = false;
		}
		// 置空所有元素
		mCurrentBackModels.clear();
		// ItemViewBackModel.getData supplies the icon, label and event for each allowed action.
		// The later setters then swap the icon and label of the BACK_FLAG and BACK_READ entries to
		// match the message's state.
		if (isAllowFlag)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_flag_yellow,
					R.string.pe_sdk_tag_star, ItemViewEventType.BACK_FLAG);
			mCurrentBackModels.put(ItemViewEventType.BACK_FLAG.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_FLAG.getId());
		}

		if (isAllowReadOrRead)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_unread,
					R.string.pe_sdk_tag_read, ItemViewEventType.BACK_READ);
			mCurrentBackModels.put(ItemViewEventType.BACK_READ.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_READ.getId());
		}

		if (isAllowMove)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_move,
					R.string.pe_sdk_tag_move, ItemViewEventType.BACK_MOVE);
			mCurrentBackModels.put(ItemViewEventType.BACK_MOVE.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_MOVE.getId());
		}

		if (isAllowDelete)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_deleted,
					R.string.pe_sdk_tag_delete, ItemViewEventType.BACK_DELETE);
			mCurrentBackModels.put(ItemViewEventType.BACK_DELETE.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_DELETE.getId());
		}

		if (isAllowForward)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_forward,
					R.string.pe_sdk_tag_forward, ItemViewEventType.BACK_FORWARD);
			mCurrentBackModels.put(ItemViewEventType.BACK_FORWARD.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_FORWARD.getId());
		}

		if (isAllowSend)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_send,
					R.string.pe_sdk_tag_send, ItemViewEventType.BACK_SEND);
			mCurrentBackModels.put(ItemViewEventType.BACK_SEND.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_SEND.getId());
		}
		// BACK_TASK is removed on every bind and never added here. Because of that, the BACK_TASK
		// lookups in setClockViewVisibility and updateClockView find nothing after a bind and
		// return early.
		mCurrentBackModels.remove(ItemViewEventType.BACK_TASK.getId());

		if (isAllowEdit)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_edit,
					R.string.pe_sdk_tag_edit, ItemViewEventType.BACK_EDIT);
			mCurrentBackModels.put(ItemViewEventType.BACK_EDIT.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_EDIT.getId());
		}

		if (isAllowCencel)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_task_cancel,
					R.string.pe_sdk_tag_cancel, ItemViewEventType.BACK_CANCEL);
			mCurrentBackModels.put(ItemViewEventType.BACK_CANCEL.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_CANCEL.getId());
		}
		if (isAllowFinish)
		{
			ItemViewBackModel itemBackModel = ItemViewBackModel.getData(R.drawable.pe_sdk_ic_back_task_off,
					R.string.pe_sdk_tag_complete, ItemViewEventType.BACK_FINISH);
			mCurrentBackModels.put(ItemViewEventType.BACK_FINISH.getId(), itemBackModel);
		} else
		{
			mCurrentBackModels.remove(ItemViewEventType.BACK_FINISH.getId());
		}

	}

	/**
	 * Maps the message's alarm record, looked up by account uuid, message id and folder, onto the
	 * clock icon and a task back-model. ALARM or TASK shows the remind icon and a "complete"
	 * action. COMPLETE shows the completed icon and a "cancel" action. No record gives a
	 * transparent, hidden icon and a "task" action. Accounts for which is139Account is false never
	 * show the icon.
	 */
	protected void setClockViewVisibility()
	{
		int imageViewId = -1;// 要设置的图片的资源id
		int imgResource = -1;
		int stringResource = -1;

		EmailAlarmManager alarmManager = EmailAlarmManager.getInstance(activity);
		// 此视图是否显示是由邮件提醒记录的存在以及类型确定的
		EmailAlarmManager.AlarmType alarmType = alarmManager.containsAlarm(account.getUuid(), dataModel.getMessageId(), dataModel.getFolder());
		boolean visible = false;
		if (alarmType == EmailAlarmManager.AlarmType.ALARM || alarmType == EmailAlarmManager.AlarmType.TASK)
		{// 未到期定时提醒，任务
			visible = true;
			imageViewId = R.drawable.pe_sdk_ic_remind;
			stringResource = R.string.pe_sdk_tag_complete;
			imgResource = R.drawable.pe_sdk_ic_back_task_off;
		} else if (alarmType == EmailAlarmManager.AlarmType.COMPLETE)
		{// 已完成
			visible = true;
			imageViewId = R.drawable.pe_sdk_ic_remind_completed;
			stringResource = R.string.pe_sdk_tag_cancel;
			imgResource = R.drawable.pe_sdk_ic_back_task_cancel;
		} else
		{// 没有定时提醒
			visible = false;
			imageViewId = R.drawable.pe_sdk_transparent;
			stringResource = R.string.pe_sdk_tag_task;
			imgResource = R.drawable.pe_sdk_ic_back_task_no;
		}

		boolean isShowClock = account.is139Account();

		if (!isShowClock)
		{
			visible = false;
		}

		// The image is set even when the view is hidden, so a reused row never keeps the previous
		// message's clock icon.
		mCommonViewHolder.setVisibility(mClockView, visible).setImageViewResource(mClockView, imageViewId, false);
		
		// Rows in the alarm folder keep the task actions that relocationFolder chose from the
		// display mode.
		if (Account.ALARM.equals(folderName))
		{// 定时提醒文件夹不更新底板
			return;
		}
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_TASK.getId());
		if(itemBackModel == null) return;
		// The stored model is rewritten only when its drawable or its string differs from the
		// computed pair.
		if(itemBackModel.getDrawableId() != imgResource || itemBackModel.getStringId() != stringResource){
			itemBackModel.setDrawableId(imgResource);
			itemBackModel.setStringId(stringResource);
			mCurrentBackModels.put(ItemViewEventType.BACK_TASK.getId(), itemBackModel);
		}
	

	}


	/**
	 * 收发标识显示
	 * 
	 * @param isSendReceive 是否显示
	 */
	protected void setSendReceiveVisibility(boolean isSendReceive)
	{
		// The incoming-arrow icon is the default; only the account's sent folder gets the outgoing
		// icon. The isSendReceive flag from operate decides whether either icon is visible.
		int id = R.drawable.pe_sdk_contacts_tag_in;
		if (((folderName.equals(account.getSentFolderName())))) // 是否是已发送文件夹
		{
			id = R.drawable.pe_sdk_contacts_tag_out;
		}
		mCommonViewHolder.setVisibility(mSendReceiveView, isSendReceive).setImageViewResource(mSendReceiveView, id, false);
	}

	/**
	 * Uses the same counterpart rule as setHeadPhoto: first To, else first Cc in sent folders,
	 * else first From. A row is VIP only when the folder wants special flags and
	 * ContactManager.isVip accepts the address; isVip receives null when there is no counterpart.
	 */
	protected void setVipViewVisibility()
	{
		boolean visible = false;
		Address firstAddress = null;
		
		boolean isSendFolder = FoldInfoUtil.isSendFold(folderName);
		
		Address[] recipients = null;
		Address[] ccRecipient = null;

		Address[] fromAddresses = mFromAddress;

		if (isSendFolder)
		{
			recipients = Address.unpack(dataModel.getToList());
			ccRecipient = Address.unpack(dataModel.getCcList());

			if (recipients.length > 0)
			{
				firstAddress = recipients[0];
			}
			else if (ccRecipient.length > 0)
			{
				firstAddress = ccRecipient[0];
			}
		}
		else
		{
			if (fromAddresses.length > 0)
			{
				firstAddress = fromAddresses[0];
			}
		}

		if (FoldInfoUtil.isNeedSpecailFlag(folderName) 
				&& ContactManager.isVip(firstAddress != null ? firstAddress.getAddress() : null)
				){
			visible = true;
		}

		// VIP senders get a literal orange, rgb(243, 160, 0). Everyone else gets the
		// pe_sdk_text_black color resource, and the third argument differs between the two cases.
		mCommonViewHolder.setVisibility(mVipView, visible).setTextColor(
				mSenderView,
				visible ? Color.rgb(243, 160, 0) : R.color.pe_sdk_text_black,
				!visible);
	}

	/**
	 * Fills the sender view in up to three stages. First it shows the counterpart's friendly name.
	 * During a search it then highlights that name off the UI thread. Finally, when the
	 * local-contact preference is on, it overrides the name with the cached contact's display
	 * name.
	 */
	protected void setSenderTextView(@NonNull final String searchKey, final int searchType)
	{
		Address[] fromAddresses = mFromAddress;

		boolean isSendFolder = FoldInfoUtil.isSendFold(folderName);
		Address[] recipients = null;
		Address[] ccRecipient = null;
		Address fromAddress = null;
		if (isSendFolder)
		{
			recipients = Address.unpack(dataModel.getToList());
			ccRecipient = Address.unpack(dataModel.getCcList());

			if (recipients.length > 0)
			{
				fromAddress = recipients[0];
			}
			else if (ccRecipient.length > 0)
			{
				fromAddress = ccRecipient[0];
			}
		}
		else
		{
			if (fromAddresses.length > 0)
			{
				fromAddress = fromAddresses[0];
			}
		}
		String emailAddress = "";
		if (fromAddress != null)
		{
			emailAddress = fromAddress.getAddress();
		}

		if (fromAddress != null)
		{
			if (TextUtils.isEmpty(searchKey))
			{
				// With no search active the name is shown plain, and the background highlighting
				// step below is skipped entirely.
				mCommonViewHolder.setTextViewValue(mSenderView, fromAddress.toFriendContactName());
			}
			else
			{
				if (!TextUtils.isEmpty(fromAddress.toFriendContactName()))
				{
					final Address counterpartyAddress = fromAddress;
					final Object boundModel = dataModel;
					mCommonViewHolder.setTextViewValue(mSenderView, fromAddress.toFriendContactName());
					CommonThreadPool.getInstance().submit(new Runnable()
					{
						@Override
						public void run()
						{
							// The friendly name is computed on the pool thread, and only the view
							// update is posted back to the UI thread.
							final String senderName = counterpartyAddress.toFriendContactName().toString();
							
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// The posted update is dropped if the row has been rebound to
									// another dataModel, or if the text has changed since. For
									// example, when the contact override below has already
									// replaced "alice" with the contact name "Alice Wang", the
									// texts differ and no highlight is applied.
									if (dataModel != boundModel || !senderName.equals(mSenderView.getText().toString()))
									{
										return;
									}
									if (!TextUtils.isEmpty(senderName)
											&& (searchType == SearchType.ALL.getTypeNumber() || searchType == SearchType.SENDER
													.getTypeNumber()))
									{
										
										mCommonViewHolder.setTextViewValue(mSenderView,matcherSearchContent(senderName, searchKey));
									} else
									{
										mCommonViewHolder.setTextViewValue(mSenderView,senderName);
									}
									
									// The avatar is redrawn because its label comes from the
									// sender text that was just replaced.
									setHeadPhoto();
								}
							});
						}
					});
				}
			}

		} else
		{
			// Without a counterpart address the sender view is cleared, so a reused row never
			// shows the previous message's name.
			mCommonViewHolder.setTextViewValue(mSenderView,"");
		}
		
		boolean vipEnabledInKeychain = ContactPreferencesUtil.getInstance().isShowLocalContanctName();

		// This override runs synchronously, before the background task posts, so a matching
		// contact name is what the user sees and what the guard at the posted update compares
		// against.
		if (vipEnabledInKeychain && !TextUtils.isEmpty(emailAddress))
		{// 显示本地联系人名字
			EmailContactModel model = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap().get(emailAddress);

			if (model != null)
			{
				LogUtil.i("MessageEmailItemView", "uid: " + dataModel.getUid() + " , " + "匹配: " + model.getEmail() + ", "
						+ model.getDisplay_name() + "，标题: " + dataModel.getSubject());
			} else
			{
				LogUtil.i("MessageEmailItemView", "uid: " + dataModel.getUid() + " , " + "匹配不成功: " + dataModel.getFromList()
						+ " , " + "标题: " + dataModel.getSubject());
			}
			if (model != null)
			{
				String contactName = model.getDisplay_name();
				// Only search types ALL and SENDER highlight the contact name. Any other type
				// shows it plain.
				if (!TextUtils.isEmpty(contactName)
						&& (searchType == SearchType.ALL.getTypeNumber() || searchType == SearchType.SENDER
								.getTypeNumber()))
				{
					mCommonViewHolder.setTextViewValue(mSenderView,matcherSearchContent(contactName, searchKey));
				}else{
					mCommonViewHolder.setTextViewValue(mSenderView,contactName);
				}
			}
		} else
		{
			LogUtil.i("MessageEmailItemView", "uid: " + dataModel.getUid() + " , " + "不匹配联系人了, 开关isshow=" + vipEnabledInKeychain);
		}
	}

	/**
	 * Colors every match of searchKey in content opaque red. The "(?i)" prefix makes the match
	 * case-insensitive, and the key itself is read as a regular expression, which is why bindView
	 * escapes it. For example, content "Re: Report" with key "re" gets spans [0,2) and [4,6).
	 */
	public static SpannableString matcherSearchContent(String content, String searchKey)
	{
		SpannableString spannableString = new SpannableString(content);
		String patternStr = "(?i)" + searchKey;
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find())
		{
			int start = matcher.start();
			int end = matcher.end();

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff0000);

			spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return spannableString;
	}

	protected void setFlagViewVisibility()
	{
		boolean visible = false;
		int flag = dataModel.getFlag();
		// Only a flag value of exactly 1 counts as starred; any other value hides the star.
		if (flag == 1)
		{
			visible = true;
		}
		mCommonViewHolder.setVisibility(mFlagView, visible);

		int stringResId = R.string.pe_sdk_tag_star;// 标记

		// The back panel's star action shows the yellow icon when the message is flagged and the
		// plain icon otherwise, while its label stays the same.
		int drawResId = visible ? R.drawable.pe_sdk_ic_back_flag_yellow : R.drawable.pe_sdk_ic_back_flag;// 星标状态
		
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_FLAG.getId());
		
		// Rows in folders without a flag action have no BACK_FLAG entry, so only the list icon is
		// updated for them.
		if(itemBackModel == null) return;
		if(itemBackModel.getDrawableId() != drawResId || itemBackModel.getStringId() != stringResId){
			itemBackModel.setDrawableId(drawResId);
			itemBackModel.setStringId(stringResId);
			mCurrentBackModels.put(ItemViewEventType.BACK_FLAG.getId(), itemBackModel);
		}
	}

	protected void setSelectedStateToView()
	{
		boolean selected = false;
		long uniqueId = dataModel.getUniqueId();
		// Without operate the empty set makes the row count as unselected with no selection in
		// progress.
		Set<Long> set = new HashSet<Long>();
		if (operate != null)
		{
			set = operate.getSelectedSet();
		}
		selected = set.contains(uniqueId);

		// There are three cases. If this row is selected, it shows a checked box and the selection
		// background. If other rows are selected but this one is not, it shows an unchecked box on
		// white. If nothing is selected, the front layout is also marked not selected.
		if (selected || set.size() > 0)
		{
			int colorResId;
			if (selected)
			{
				mCommonViewHolder.setImageViewResource(mClickedView,"pe_sdk_ic_check_true");
				mCommonViewHolder.setBackgroundColor(mFrontLayout,R.color.pe_sdk_message_item_select);
				colorResId = R.attr.pe_sdk_messageListSelectedBackgroundColor;
			} else
			{
				colorResId = R.attr.pe_sdk_messageListUnreadItemBackgroundColor;
				mCommonViewHolder.setImageViewResource(mClickedView, R.drawable.pe_sdk_ic_check_false,true);
				mCommonViewHolder.setBackgroundColor(mFrontLayout,Color.WHITE);
			}
			
			TypedValue tv = new TypedValue();
			activity.getTheme().resolveAttribute(colorResId, tv, true);
		}
		else
		{
			mFrontLayout.setSelected(false);
			mCommonViewHolder.setImageViewResource(mClickedView,R.drawable.pe_sdk_ic_check_false,true);
			mCommonViewHolder.setBackgroundColor(mFrontLayout,Color.WHITE);
		}
	}

	protected void setCheckBoxVisibie()
	{
		// The data model alone decides whether the checkbox shows; the selection state set above
		// only chooses its icon.
		boolean visible = dataModel.isCheckBoxVisibie();
		mCommonViewHolder.setVisibility(mClickedView, visible);
	}

	protected void setSubjectTextView(@NonNull final String searchKey, final int searchType)
	{
		String subject = dataModel.getSubject();
		String printSubject = subject;
		// An empty subject becomes the no-subject placeholder. That placeholder is never stripped,
		// but it can still be highlighted.
		if (StringUtils.isNullOrEmpty(subject))
		{
			printSubject = activity.getString(R.string.pe_sdk_general_no_subject);
		} else
		{
			if (threadCount > 1)
			{// 对话模式标题
				// In conversation rows (threadCount > 1) the subject is passed through
				// Utility.stripSubject, so every message in the thread shows the same title.
				printSubject = Utility.stripSubject(printSubject);
			}
		}
		CharSequence showTitle = printSubject;
		if (!TextUtils.isEmpty(printSubject)
				&& (searchType == SearchType.ALL.getTypeNumber() || searchType == SearchType.SUBJECT.getTypeNumber()))
		{
			showTitle = matcherSearchContent(printSubject, searchKey);
		}

		boolean isPublic = AndroidUtil.isPublicVersion();
		if (!isPublic)
		{

			// Non-public builds prefix the cursor position. For example, row 12 with subject
			// "Hello" shows "12 # Hello".
			showTitle = dataModel.getCursor().getPosition() + " # " + showTitle;
		}
		mCommonViewHolder.setTextViewValue(mSubjectView,showTitle);
	}

	protected void setReadOrUnreadToView()
	{
		String red_hint_resName = "pe_sdk_ic_hint";
		int drawResId = R.drawable.pe_sdk_ic_back_unread;
		int stringResId = R.string.pe_sdk_tag_read;// 已读
		// An unread row shows its date in opaque white; a read row uses the gray color resource
		// instead.
		int color = 0XFFFFFFFF; // 未读时的日期颜色
		boolean isRead = dataModel.isRead();
		// 已读邮件
		if (isRead)
		{
			color = R.color.pe_sdk_text_gray;// 日期
			drawResId = R.drawable.pe_sdk_ic_back_read;
			stringResId = R.string.pe_sdk_tag_unread;// 未读
		}
		
		// The red hint and the bold sender and subject all mark the row as unread. The back action
		// offers the opposite of the current read state: "read" for unread rows, "unread" for read
		// rows.
		mCommonViewHolder.setVisibility(mReadHintView, !isRead).setImageViewResource(mReadHintView, red_hint_resName)
		.setFakeBoldText(mSenderView, !isRead).setFakeBoldText(mSubjectView, !isRead)
		.setTextColor(mDateView, color, true);
		
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_READ.getId());
		if(itemBackModel == null) return;
		if(itemBackModel.getDrawableId() != drawResId || itemBackModel.getStringId() != stringResId){
			itemBackModel.setDrawableId(drawResId);
			itemBackModel.setStringId(stringResId);
			mCurrentBackModels.put(ItemViewEventType.BACK_READ.getId(), itemBackModel);
		}
				
	}

	protected void setPreviewTextView(final int searchType)
	{
		int lines = 1;// 默认预览一行
		if (operate != null)
		{
			// A line count of zero or less from operate clears the preview entirely.
			lines = operate.getPreviewLines();
		}
		if (lines > 0)
		{
			String preview = dataModel.getPreview();
			if (preview == null)
			{
				preview = "";
			} else if (preview.length() > 70)
			{
				preview = preview.substring(0, 70) + "...";
			} else if (preview.length() == 70)
			{
				preview = preview + "...";
			}

			// The field searchKey is read here, not a parameter, so this method relies on bindView
			// having refreshed that field first.
			if (TextUtils.isEmpty(searchKey))
			{
				mCommonViewHolder.setTextViewValue(mPreviewView,preview);
			} else if (!TextUtils.isEmpty(preview))
			{
				if (searchType == SearchType.ALL.getTypeNumber() || searchType == SearchType.PREVIEW.getTypeNumber())
				{
					final String mpreview = preview;
					// When highlighting applies, the pool task only posts back to the UI thread,
					// and the highlighted preview is set there after bindView has returned.
					CommonThreadPool.getInstance().submit(new Runnable()
					{
						@Override
						public void run()
						{
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mCommonViewHolder.setTextViewValue(mPreviewView,matcherSearchContent(mpreview, searchKey));
								}
							});
						}
					});
				} else
				{
					mCommonViewHolder.setTextViewValue(mPreviewView,preview);
				}
			}else{
				mCommonViewHolder.setTextViewValue(mPreviewView,"");
			}
		} else
		{
			mCommonViewHolder.setTextViewValue(mPreviewView,"");
		}
	}

	protected void setAttchmentViewVisibility()
	{
		List<String> largeAttList = null;
		if (operate != null)
		{
			largeAttList = operate.getLargeAttUids();
		}
		boolean visible = false;
		// The icon shows for any counted attachment, or when operate lists this uid among messages
		// with large attachments.
		visible = dataModel.getAttachmentCount() > 0;
		if (largeAttList != null && largeAttList.contains(dataModel.getUid()))
		{
			visible = true;// 设置可能存在的大附件邮件附件显示情况
		}
		
		mCommonViewHolder.setVisibility(mAttchmentView, visible);
	}


	/**
	 * Day, week and year boundaries in epoch milliseconds, compared against one email time. The
	 * checks overlap, so getFormatDateStr must try them from the most specific to the least
	 * specific.
	 */
	public static class TempDateObject {
		public long todayStart;
		public long todayEnd;
		public long lastWeekEndTime;
		public long currentYearStart;
		public long emailTime;

		public boolean isCurrentYear() {
			return emailTime >= currentYearStart;
		}

		public boolean isToday() {
			// Both ends are exclusive, so an email exactly at todayStart is not counted as today.
			return emailTime > todayStart && emailTime < todayEnd;
		}

		public boolean isYesterday() {
			// There is only a lower bound (todayStart minus 24 hours), so this is true for today's
			// and future times too. It works only after those cases have been handled first.
			return emailTime > todayStart - 1000 * 60 * 60 * 24;
		}

		public boolean isThisWeek() {
			return emailTime > lastWeekEndTime;
		}
	}

	@NonNull
	private static TempDateObject getDateObj(long emailTime) {
		DateUtil.TodayDateCache cacheDate = DateUtil.getCacheDate();

		TempDateObject tempDateObj = new TempDateObject();
		tempDateObj.todayStart = cacheDate.mTodyStartMillis;
		tempDateObj.todayEnd = cacheDate.mTodyEndMillis;
		int mDayOfWeek = cacheDate.mDayOfWeek;
		// The 1000L literal makes the arithmetic long. For example, mDayOfWeek 3 puts
		// lastWeekEndTime two days before todayEnd, and mDayOfWeek 1 makes it equal to todayEnd.
		tempDateObj.lastWeekEndTime = tempDateObj.todayEnd - (1000L * 60 * 60 * 24) * (mDayOfWeek-1);
		tempDateObj.currentYearStart = cacheDate.mCurrentYearStartMillis;
		tempDateObj.emailTime = emailTime;

		return tempDateObj;
	}

	protected void setDateTextView()
	{
		long time;
		time = dataModel.getEmailTime();
		// A cached label is reused when it is non-empty. An empty cached string counts as a miss
		// and is recomputed.
		String formatDateStr = getEmailDate(time);
		if (!TextUtils.isEmpty(formatDateStr)) {
			mCommonViewHolder.setTextViewValue(mDateView,formatDateStr);
			return;
		}
		formatDateStr = getFormatDateStr(time);
		// add formatted date to cache
		addEmailDate(time, formatDateStr);
		mCommonViewHolder.setTextViewValue(mDateView,formatDateStr);
	}

	protected void setSenderThreadTextView()
	{
		final int resid;
		// Applies only in conversation mode (threadedLevel 1). For threads, grandId 1 shows the
		// province name, grandIds 2 to 5 show fixed labels, and any other grandId keeps the sender
		// set earlier.
		if (threadCount > 1 && threadedLevel == 1)
		{
			long grandId = dataModel.getGrandId();
			if (grandId == 1L)
			{
				String mailDomain = ProvinceManager.getInstance().getProvinceName();
				mCommonViewHolder.setTextViewValue(mSenderView, mailDomain);
				resid = 0;
			}
			else if (grandId == 2L)
			{// 区域或分公司群发
				resid = R.string.pe_sdk_special_mailbox_name_sub;
			}
			else if (grandId == 3L)
			{
				resid = R.string.pe_sdk_special_mailbox_name_chaozhou;
			}
			else if (grandId == 4L)
			{
				resid = R.string.pe_sdk_special_mailbox_name_receipt;
			}
			else if (grandId == 5L)
			{
				resid = R.string.pe_sdk_special_mailbox_name_ad;
			} else
			{
				resid = 0;
			}
			// A resid of 0 means the sender text has either been set already (grandId 1) or should
			// stay as it is.
			if (resid > 0)
			{
				mCommonViewHolder.setTextViewValue(mSenderView, resid);
			}
		} else if (threadCount >= 1 && threadedLevel == 1)
		{
			boolean isSpecialLogo = MessageUtil.sendList.contains(dataModel.getSendId());
			if (isSpecialLogo)
			{
				String mailDomain = ProvinceManager.getInstance().getProvinceName();
				mCommonViewHolder.setTextViewValue(mSenderView, mailDomain);
			}
		}
		// Service-number emails outside a search show the service name last, overriding every
		// label above.
		if (dataModel.isServiceNumberEmail() && serviceNumber != null && TextUtils.isEmpty(searchKey))
		{
			mCommonViewHolder.setTextViewValue(mSenderView, serviceNumber.getServiceNumberName());
		}
	}

	protected void setThreadCountViewVisibility()
	{
		boolean threadCountLayoutVisibilty = false;

		boolean isSpecialLogo = MessageUtil.sendList.contains(dataModel.getSendId());

		// Service-number emails with a known service number count as special, just like send ids
		// in MessageUtil.sendList.
		isSpecialLogo = isSpecialLogo || (dataModel.isServiceNumberEmail() && serviceNumber != null);

		boolean specialStatus = false; // 特殊状态
		if (TextUtils.isEmpty(searchKey) && isSpecialLogo)
		{
			if ("INBOX".equals(folderName) || Account.Enterprise.equals(folderName))
			{
				specialStatus = true;
			}
			else if (AppInfo.folderIsUnread && Account.READ.equals(folderName))
			{
				specialStatus = true;
			}
		}
		// The badge shows for real threads, or for special rows in the inbox, the Enterprise
		// folder, or the READ folder while AppInfo.folderIsUnread is set. For example, a single
		// service-number mail in INBOX shows the badge "1".
		threadCountLayoutVisibilty = (threadCount > 1 || specialStatus);

		mCommonViewHolder.setTextViewValue(mThreadCountView, Integer.toString(threadCount)).setVisibility(
				mThreadCountLayout,
				threadCountLayoutVisibilty);
	}

	/**
	 * 获取当前日期的起始时间
	 */
	@SuppressWarnings("unused")
	private long getCurrDayStartTm()
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 00);
		cal.set(Calendar.MINUTE, 00);
		cal.set(Calendar.SECOND, 00);

		Date date = cal.getTime();
		return date.getTime();
	}

	/**
	 * 获取当前日期的结束时间
	 */
	@SuppressWarnings("unused")
	private long getCurrDayEndTm()
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		Date date = cal.getTime();
		return date.getTime();
	}
	/**
	 * Applies the same alarm-type mapping as setClockViewVisibility, but takes the type from the
	 * caller. It also redraws mBackLayout when the task action changed, because no bind follows to
	 * do it.
	 */
	public void updateClockView(EmailAlarmManager.AlarmType alarmType){
		int imageViewId = -1;// 要设置的图片的资源id
		int imgResource = -1;
		int stringResource = -1;

		boolean visible = true;
		if (alarmType == EmailAlarmManager.AlarmType.ALARM || alarmType == EmailAlarmManager.AlarmType.TASK)
		{// 未到期定时提醒，任务
			visible = true;
			imageViewId = R.drawable.pe_sdk_ic_remind;
			stringResource = R.string.pe_sdk_tag_complete;
			imgResource = R.drawable.pe_sdk_ic_back_task_off;
		} else if (alarmType == EmailAlarmManager.AlarmType.COMPLETE)
		{// 已完成
			visible = true;
			imageViewId = R.drawable.pe_sdk_ic_remind_completed;
			stringResource = R.string.pe_sdk_tag_cancel;
			imgResource = R.drawable.pe_sdk_ic_back_task_cancel;
		} else
		{// 没有定时提醒
			visible = false;
			imageViewId = R.drawable.pe_sdk_transparent;
			stringResource = R.string.pe_sdk_tag_task;
			imgResource = R.drawable.pe_sdk_ic_back_task_no;
		}

		boolean isShowClock = account.is139Account();

		if (!isShowClock)
		{
			visible = false;
		}

		mCommonViewHolder.setVisibility(mClockView, visible).setImageViewResource(mClockView, imageViewId, false);
		
		// As in setClockViewVisibility, rows in the alarm folder keep their task actions.
		if (Account.ALARM.equals(folderName))
		{// 定时提醒文件夹不更新底板
			return;
		}
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_TASK.getId());
		if(itemBackModel == null) return;
		if(itemBackModel.getDrawableId() != imgResource || itemBackModel.getStringId() != stringResource){
			itemBackModel.setDrawableId(imgResource);
			itemBackModel.setStringId(stringResource);
			mCurrentBackModels.put(ItemViewEventType.BACK_TASK.getId(), itemBackModel);
			mBackLayout.updateView(mCurrentBackModels);
		}
		
	}

	/**
	 * Patches a bound row after its flag changes. The list star follows the argument, and the back
	 * panel is redrawn only when the star action's icon changed.
	 */
	public void updateFlagView(boolean flag){
		boolean visible = flag;
		mCommonViewHolder.setVisibility(mFlagView, visible);
		int stringResource = R.string.pe_sdk_tag_star;

		int imgResource = visible ? R.drawable.pe_sdk_ic_back_flag_yellow

				: R.drawable.pe_sdk_ic_back_flag;
		
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_FLAG.getId());
		if(itemBackModel == null) return;
		if(itemBackModel.getDrawableId() != imgResource||itemBackModel.getStringId() != stringResource){
			itemBackModel.setDrawableId(imgResource);
			itemBackModel.setStringId(stringResource);
			mCurrentBackModels.put(ItemViewEventType.BACK_FLAG.getId(), itemBackModel);
			mBackLayout.updateView(mCurrentBackModels);
		}
	}
	
	/**
	 * Patches a bound row after its read state changes. Only the date color and the read back
	 * action are updated; the red hint and the bold text keep their values from the last bind.
	 */
	public void updateReadView(boolean isRead){
		int stringResId = R.string.pe_sdk_tag_read;// 已读
		int imgResource = R.drawable.pe_sdk_ic_back_unread;
		int color = 0XFFFFFFFF;
		if (isRead)
		{
			color = R.color.pe_sdk_text_gray;// 日期
			imgResource = R.drawable.pe_sdk_ic_back_read;
			stringResId = R.string.pe_sdk_tag_unread;// 未读
		}
		mCommonViewHolder.setTextColor(mDateView, color, true);
		ItemViewBackModel itemBackModel = mCurrentBackModels.get(ItemViewEventType.BACK_READ.getId());
		if(itemBackModel == null) return;
		if(itemBackModel.getDrawableId() != imgResource||itemBackModel.getStringId() != stringResId){
			itemBackModel.setDrawableId(imgResource);
			itemBackModel.setStringId(stringResId);
			mCurrentBackModels.put(ItemViewEventType.BACK_READ.getId(), itemBackModel);
			mBackLayout.updateView(mCurrentBackModels);
		}
	}
	
	/**
	 * Chooses a label by trying the cases in order: future times (at or after todayEnd) get the
	 * full date, today gets HH:mm, the last day gets "昨天", this week gets the weekday name, this
	 * year gets MM-dd, and anything older gets the full date. For example, an email three hours
	 * before todayStart is not today but passes isYesterday, so it shows "昨天". An email exactly at
	 * todayStart also lands there.
	 */
	public static String getFormatDateStr(long time) {
		TempDateObject tempDateObject = getDateObj(time);
		String mailDate = "";
		Date currentDate = new Date(time);
		if (time >= tempDateObject.todayEnd) {
			mailDate = DateUtil.getDateFormatFromCache("yyyy/MM/dd").format(currentDate);
		} else if (tempDateObject.isToday()) {
			mailDate = DateUtil.getDateFormatFromCache("HH:mm").format(currentDate);
		} else if (tempDateObject.isYesterday()){
			mailDate = "昨天";
		} else if (tempDateObject.isThisWeek()) {
			mailDate = DateUtil.getDateFormatFromCache("EEEE").format(currentDate);
		} else if (tempDateObject.isCurrentYear()) {
			mailDate = DateUtil.getDateFormatFromCache("MM-dd").format(currentDate);
		} else {
			mailDate = DateUtil.getDateFormatFromCache("yyyy/MM/dd").format(currentDate);
		}
		return mailDate;
	}

}
