/*
 * RecyclerView adapter that shows smart email cards, one view holder type per card kind, and opens
 * the related screen on a tap. An empty list still shows one placeholder row (type 7, NoneHolder).
 * Tapping a card marks the message as seen on a worker thread, then opens it on the main thread. A
 * tap on the card head does the same only when setCoverage(true) was called; otherwise it opens
 * the service number list for the card's sendId.
 */
package cn.cj.pe.enterprise.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.ServiceNumberListActivity;
import cn.cj.pe.enterprise.holder.BaseHolder;
import cn.cj.pe.enterprise.holder.CousumBillHolder;
import cn.cj.pe.enterprise.holder.CreditBillHolder;
import cn.cj.pe.enterprise.holder.HotelHolder;
import cn.cj.pe.enterprise.holder.NoneHolder;
import cn.cj.pe.enterprise.holder.PlaneTicketHolder;
import cn.cj.pe.enterprise.holder.TrainTicketHolder;
import cn.cj.pe.enterprise.modle.BaseCardBean;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.mail.Flag;

import com.google.gson.Gson;
import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardInfoNewAdapter extends RecyclerView.Adapter<BaseHolder> {
	private static final String TAG = "CardInfoNewAdapter";

	private List<BaseCardBean> baseCardBeanList = new ArrayList<>();
	private Handler handler = AppInfo.mainHandler;

	@NonNull
	private HashMap<String, ServiceNumberDetail> serviceNumberMap = new HashMap<>();

	private LayoutInflater inflater;
	private Context context;
	private Gson gson;
	private Account account;
	private boolean isCoverage;
	private String iconUrl;
	private String name;

	/**
	 * Uses the caller's list as it is, without copying it, so changes made to it later show up
	 * once the adapter is notified.
	 */
	public CardInfoNewAdapter(Context context,List<BaseCardBean> baseCardBeanList, Account account){
		this.context = context;
		this.account = account;
		this.baseCardBeanList = baseCardBeanList;
		inflater = LayoutInflater.from(context);
		gson = new Gson();
	}

	public void setCoverage(boolean coverage) {
		isCoverage = coverage;
	}

	@Override
	public int getItemCount() {
		// With no cards, one row is reported so that the placeholder can be shown.
		return baseCardBeanList.size()>0?baseCardBeanList.size():1;
	}

	@Override
	public int getItemViewType(int position) {
		if(baseCardBeanList.size()>0) {
			// A card's own type picks its layout and must be one of the values handled in
			// onCreateViewHolder.
			return baseCardBeanList.get(position).getType();
		} else {
			return 7;
		}
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseHolder baseCardHolder = null;
		// Types 1 to 5 and 7 each map to one card layout; type 7 is the empty-list placeholder.
		switch (viewType) {
			case 1:
				baseCardHolder = new CousumBillHolder(inflater.inflate(R.layout.pe_sdk_card_consume_bill, parent, false));
				break;
			case 2:
				baseCardHolder = new CreditBillHolder(inflater.inflate(R.layout.pe_sdk_card_credit_bill, parent, false));
				break;
			case 3:
				baseCardHolder = new HotelHolder(inflater.inflate(R.layout.pe_sdk_card_hotel, parent, false));
				break;
			case 4:
				baseCardHolder = new PlaneTicketHolder(inflater.inflate(R.layout.pe_sdk_card_plane_ticket, parent, false));
				break;
			case 5:
				baseCardHolder = new TrainTicketHolder(inflater.inflate(R.layout.pe_sdk_card_train_ticket, parent, false));
				break;
			case 7:
				baseCardHolder = new NoneHolder(inflater.inflate(R.layout.pe_sdk_card_none, parent, false));
				break;
		}
		return baseCardHolder;
	}

	@Override
	public void onBindViewHolder(final BaseHolder holder, int position) {
		// The placeholder row is not bound, since there is no bean for it.
		if (baseCardBeanList.size()>0) {
			final BaseCardBean baseCardBean = baseCardBeanList.get(position);
			holder.setData(baseCardBean);
			// The middle area's tag holds the card uid, which onMiddleClick reads back as a
			// String.
			holder.llMiddle.setTag(baseCardBean.getUid());
			holder.setHeadClick(new BaseHolder.HeadClick() {
				@Override
				public void onClick(View view) {
					// The head click reads a whole BaseCardBean from the clicked view's tag,
					// unlike the middle click, which reads only a uid.
					final BaseCardBean entity = (BaseCardBean)view.getTag();
					if(!isCoverage) {
						ServiceNumberListActivity.actionDisplay(context,"",entity.getSendId());
					} else {
						actionToMessage(entity.getUid());
					}
				}

				@Override
				public void onMiddleClick(View view) {
					actionToMessage((String) view.getTag());
				}
			});
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void actionToMessage(String uid) {
		// Opens the message in the INBOX of the default account, not the account given to the
		// constructor.
		final Account defaultAccount = AccountManager.getInstance()
				.getDefaultAccount(context);
		final MessageReference ref = new MessageReference();
		ref.accountUuid = defaultAccount.getUuid();
		ref.folderName = "INBOX";
		ref.uid = uid;

		// The SEEN flag is set on the pool thread, and only then is opening the message posted to
		// the main thread, so the flag update is issued before the message screen starts.
		CommonThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				MessagingController.getInstance(AppInfo.getApp()).setFlag(defaultAccount,
						ref.folderName, ref.uid, Flag.SEEN, true);
				AppInfo.post(new Runnable() {
					@Override
					public void run() {
						MessageSwipeViewActivity
								.actionDisplay(context, ref);
					}
				});
			}
		});
	}


	public Object getItem(int position) {
		// Returns null when the list is empty, which matches the placeholder row at position 0.
		return baseCardBeanList!=null&&baseCardBeanList.size()>0?baseCardBeanList.get(position):null;
	}


	public void setName(String name) {
		this.name = name;
	}
}
