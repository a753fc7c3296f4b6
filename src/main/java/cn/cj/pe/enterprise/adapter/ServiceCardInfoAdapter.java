/*
 * Displays service-number mail cards, fetching each card's detail lazily and caching it by message
 * uid. getView binds a recycled OrderCardView, tags it with its position and calls loadItem, which
 * either shows the cached detail or asks EnterpriseManager to fetch it. The asynchronous callbacks
 * post to the main thread and drop any result whose position no longer matches the view's tag.
 * Successes and failures are both cached, a failure as a null value, so a failed card shows an
 * error on later binds without fetching again. notifyDataSetChanged prunes cache entries whose uid
 * has left the caller-supplied list.
 */
package cn.cj.pe.enterprise.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.modle.MessageCardDetail;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.enterprise.operator.IGetDataCallback;
import cn.cj.pe.enterprise.view.OrderCardView;
import cn.cj.pe.mail.Flag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceCardInfoAdapter extends BaseAdapter {
    private static final String TAG = "ServiceCardInfoAdapter";

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One recycle bin is shared by every card, so key/value child views can be reused across rows.
     */
    private OrderCardView.KeyValueViewRecycleBin cacheBin;

    private List<MessageCardDetail> msgCardInfoList;
    @NonNull
    private HashMap<String, ServiceNumberDetail> serviceNumberMap = new HashMap<>();
    private Handler handler = AppInfo.mainHandler;
    private Context context;
    private Account account;
    private String email;

    public ServiceCardInfoAdapter(Context context, List<MessageCardDetail> msgCardInfoList, Account account, String email) {
        this.context = context;
        // The caller's list is kept, not copied; after changing it the caller must call
        // notifyDataSetChanged so that the rows and the cache follow.
        this.msgCardInfoList = msgCardInfoList;

        this.account = account;
        this.email = email;
        cacheBin = new OrderCardView.KeyValueViewRecycleBin();
    }

    @Override
    public int getCount() {
        return msgCardInfoList == null ? 0 : msgCardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgCardInfoList == null ? null : msgCardInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageCardDetail item = (MessageCardDetail) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        ViewHolder holder;
        // A new row gets its holder and the shared recycle bin once; a recycled row takes its
        // holder back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.pe_sdk_item_service_number_card, parent, false);
            holder.cardView = (OrderCardView) view.findViewById(R.id.card_layout);
            holder.tvData = (TextView) view.findViewById(R.id.card_date_divider);
            holder.cardView.setCacheBin(cacheBin);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.cardView.setOnOperateListener(listener);
        // The async callbacks compare against this position tag, so it must be set before loadItem
        // starts a fetch.
        holder.cardView.setTag(Integer.valueOf(position));
        holder.cardView.setDate(item.getDate());

        setDividerDate(holder.tvData, item.getDate(), position);
        //加载数据
        loadItem(position, holder.cardView);
        return view;
    }


    /**
     * Opens the mail behind a card: it marks the mail seen on the adapter's account, then shows it
     * in the message viewer. The reference takes its account uuid from the detail itself.
     */
    private OrderCardView.OnOperatorListener listener = new OrderCardView.OnOperatorListener() {
        @Override
        public void onOpenEmail(ServiceNumberDetail data) {
            if (data == null) {
                return;
            }
            data.getUid();
            MessageReference ref = new MessageReference();
            ref.accountUuid = data.getUuid();
            ref.folderName = "INBOX";
            ref.uid = data.getUid();
            MessagingController.getInstance(AppInfo.getApp()).setFlag(ServiceCardInfoAdapter.this.account, ref.folderName, ref.uid, Flag.SEEN, true);
            MessageSwipeViewActivity.actionDisplay(context, ref);

        }
    };

    /**
     * A cached null means an earlier failure and shows the load-failed text; a cached detail is
     * shown at once. Otherwise a fetch starts for the uid. A result that arrives after the view
     * has been rebound is neither shown nor cached, so the next bind of that card fetches again.
     */
    private void loadItem(int position, @NonNull final OrderCardView itemView) {
        final MessageCardDetail msgCard = (MessageCardDetail) getItem(position);
        if (serviceNumberMap.containsKey(msgCard.getUid())) {
            ServiceNumberDetail serviceNumberDetail = serviceNumberMap.get(msgCard.getUid());
            if (serviceNumberDetail == null) {
                itemView.showLoadingError("加载失败");
            } else {
                onItemViewLoadComplete(msgCard, itemView, serviceNumberDetail);
            }
        } else {
            EnterpriseManager.getInstance().getMailDetailDataToUid(position, account, email, msgCard.getUid(), new IGetDataCallback<ServiceNumberDetail>() {


                @Override
                public void onGetDataStart(@NonNull final Object flag) {
                    // The tag is checked on the calling thread to avoid posting at all, and again
                    // inside the runnable, because the view can be rebound to another position
                    // before the runnable runs.
                    if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                        // item 的 tag 值和传进来的 position 不一样，说明这个 itemView 传的是另一个 msgCard
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                                // item 的 tag 值和传进来的 position 不一样，说明这个 itemView 传的是另一个 msgCard
                                return;
                            }
                            onItemViewLoading(msgCard.getUid(), itemView);
                        }
                    });
                }

                @Override
                public void onGetDataSuccess(@NonNull final Object flag, final ServiceNumberDetail data) {
                    if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                        // item 的 tag 值和传进来的 flag 不一样，说明这个 itemView 传的是另一个 msgCard
                        return;
                    }
                    // A null detail is still passed on, so it is cached as null and later binds
                    // show the load-failed text.
                    if (data == null) {
                        Log.e(TAG, String.format("onGetDataSuccess: email<%s> uid<%s> 获取到的 data 为null", email, msgCard));
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                                // item 的 tag 值和传进来的 flag 不一样，说明这个 itemView 传的是另一个 msgCard
                                return;
                            }
                            onItemViewLoadComplete(msgCard, itemView, data);
                        }
                    });
                }

                @Override
                public void onGetDataFailed(@NonNull final Object flag, final String message) {
                    if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                        // item 的 tag 值和传进来的 flag 不一样，说明这个 itemView 传的是另一个 msgCard
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((Integer) flag).intValue() != ((Integer) itemView.getTag()).intValue()) {
                                // item 的 tag 值和传进来的 position 不一样，说明这个 itemView 传的是另一个 msgCard
                                return;
                            }
                            onItemViewLoadError(msgCard.getUid(), itemView, message);
                        }
                    });
                }
            });
        }
    }

    // 不显示分隔日期
    private void setDividerDate(@NonNull TextView tvData, long date, int position) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Cache pruning runs on every refresh. Each cached uid is checked against the whole list,
        // so the cost grows with cache size times list size.
        super.notifyDataSetChanged();
        Iterator<Map.Entry<String, ServiceNumberDetail>> iterator = serviceNumberMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ServiceNumberDetail> item = iterator.next();
            if (!containsUid(item.getKey())) {
                iterator.remove();
            }
        }

    }

    // 列表中是否还有该 uid 的卡片
    private boolean containsUid(String uid) {
        if (msgCardInfoList == null) {
            return false;
        }
        for (MessageCardDetail card : msgCardInfoList) {
            // TextUtils.equals treats two nulls as equal, so a null cache key matches a card whose
            // uid is null; null cards are skipped.
            if (card != null && TextUtils.equals(card.getUid(), uid)) {
                return true;
            }
        }
        return false;
    }

    private void onItemViewLoading(String uid, @NonNull OrderCardView itemView) {
        itemView.showLoadingView();
    }

    private void onItemViewLoadComplete(MessageCardDetail messageCardDetail, @NonNull OrderCardView itemView, ServiceNumberDetail detail) {
        // A detail without its own subject takes the card's subject. messageCardDetail must not be
        // null, because its uid is read unconditionally below.
        if (detail != null) {
            if (messageCardDetail != null) {
                if (TextUtils.isEmpty(detail.getSubject())) {
                    detail.setSubject(messageCardDetail.getSubject());
                }
            }
        }
        // Cached even when null, which loadItem later treats as a failure; a null detail leaves
        // the view as it is here.
        serviceNumberMap.put(messageCardDetail.getUid(), detail);
        if (detail == null) {
            return;
        }
        itemView.showContent(detail);
    }

    private void onItemViewLoadError(String uid, @NonNull OrderCardView itemView, String message) {
        itemView.showLoadingError(message);
        // Caching null stops later binds from fetching again, so the card shows the failure until
        // notifyDataSetChanged prunes the entry after its uid leaves the list.
        serviceNumberMap.put(uid, null);
    }

    public class ViewHolder {
        OrderCardView cardView;
        TextView tvData;
    }
}
