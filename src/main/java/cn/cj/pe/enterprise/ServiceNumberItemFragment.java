/*
 * Shows the mail cards for one service number, or for the enterprise folder when the folder name
 * equals Account.Enterprise, in a RecyclerView, with a bottom menu bar built from the service
 * number's menu. onResume looks up the ServiceNumber on CommonThreadPool. fillData then runs on
 * the UI thread, sets the title and bar, and calls setEnterprise to load cards through
 * EnterpriseManager. The first load streams batches into cardInfoList through a callback; later
 * loads fetch the whole list and compare it with the shown one by size and uid. cardInfoList is
 * the same list the CardInfoNewAdapter reads. As IMessageViewListener, the fragment answers
 * previous/next requests from the message view by finding the current message's uid among the
 * adapter items and opening the neighbouring card.
 */
package cn.cj.pe.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.enterprise.adapter.CardInfoNewAdapter;
import cn.cj.pe.enterprise.modle.BaseCardBean;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberMenu;
import cn.cj.pe.enterprise.view.ServiceNumberBottomBarView;
import cn.cj.pe.fragment.IMessageViewListener;
import cn.cj.pe.fragment.IRefreshResultListener;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.view.M9MenuDrawer;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.melteza.account.util.AccountManager;
import com.melteza.utils.ActionUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceNumberItemFragment extends ContactBaseFragment implements IMessageViewListener {
    private static final String TAG = "ServiceNumberItemListAc";


    /**
     * Key for the folder name, used for fragment arguments here and for the Intent extra in
     * ServiceNumberListActivity.
     */
    public static final String EXTRA_FOlDER = "extra_folder";
    public static final String SEND_ID = "send_id";
    /**
     * Wraps newAdapter for header/footer support and is the adapter actually set on the
     * RecyclerView; newAdapter is the CardInfoNewAdapter that every data notification and item
     * lookup goes through.
     */
    private RecyclerAdapterWithHF mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter newAdapter;

    /**
     * Backing list handed to CardInfoNewAdapter, so each change to it must be followed by a notify
     * call on newAdapter.
     */
    @NonNull
    private List<BaseCardBean> cardInfoList = new ArrayList<>();
    /**
     * True until the first card load. It selects the streaming load in setEnterprise, and
     * showAgain sets it back to true when the account email changes.
     */
    private boolean isShowSlowly = true;
    private View view;
    private ServiceNumberBottomBarView bottomBarView;
    private AccountloadingDialog loadingDialog;
    @NonNull
    private MessagingListener listener = new MessagingListener() {
        @Override
        public void messageUidChanged(Account account, String folder, String oldUid, String newUid) {
            super.messageUidChanged(account, folder, oldUid, newUid);
            getEnterpriseCard();
        }
    };
    /**
     * fillData sets this to null in enterprise mode, so card lookups then pass a null send id.
     */
    private String sendId;
    private String flodName;
    /**
     * Email of the default account when the fragment was created or last shown; showAgain compares
     * against it to decide whether the old cards must be dropped.
     */
    private String tempEmail;
    @Nullable
    private ServiceNumber mServiceNumber;
    /**
     * Static, so it is shared by every instance; previous and next do nothing while it is null.
     */
    public static IRefreshResultListener resultListener;

    public static void setResultListener(IRefreshResultListener resultListener) {
        ServiceNumberItemFragment.resultListener = resultListener;
    }

    public static ServiceNumberItemFragment newInstance(String flodName, String sendId) {
        ServiceNumberItemFragment activity = new ServiceNumberItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEND_ID, sendId);
        bundle.putString(EXTRA_FOlDER, flodName);
        activity.setArguments(bundle);

        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set before onCreate, as newInstance and ServiceNumberListActivity do;
        // getArguments would otherwise return null here.
        Bundle bundle = getArguments();
        flodName = bundle.getString(EXTRA_FOlDER);
        sendId = bundle.getString(SEND_ID);
        tempEmail = getAccount().getEmail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pe_sdk_activty_service_number, null);
        initNewView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when there is no folder name, or when the host MessageList is in SERVICE_NUMBER
        // mode. With a folder name the host activity must be a MessageList for this cast.
        if (TextUtils.isEmpty(flodName)) {
            getServiceNumberByGrandId();
        } else if (((MessageList) getActivity()).getDisplayMode() == MessageList.DisplayMode.SERVICE_NUMBER) {
            getServiceNumberByGrandId();
        }
    }

    /**
     * Fetches the ServiceNumber for sendId on the thread pool, then hands off to fillData on the
     * UI thread because fillData changes views.
     */
    private void getServiceNumberByGrandId() {
        final Runnable runnable;
        runnable = new Runnable() {
            @Override
            public void run() {
                mServiceNumber = EnterpriseManager.getInstance().getServiceNumberBySendId(sendId);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                    }
                });
            }
        };
        CommonThreadPool.getInstance().submit(runnable);
    }

    private Account getAccount() {
        return AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
    }

    private void initNewView(View rootView) {

        setTitle(rootView, getString(R.string.pe_sdk_service_number));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.service_item_pull_recyler_view);
        setAdapter();
        bottomBarView = (ServiceNumberBottomBarView) rootView.findViewById(R.id.bottom_bar);

        // The dialog cannot be dismissed by back or by an outside touch.
        loadingDialog = new AccountloadingDialog(getActivity(), true, 0, "\u64cd\u4f5c\u4e2d");
        loadingDialog.setOnCancelListener(null);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Picks the enterprise or service number layout. The enterprise branch hides the bar and
     * disables coverage; the other branch titles the page with the service number name, or "-"
     * when the lookup found none, and rebuilds the bar. Either way the card load starts and this
     * fragment becomes the message view listener.
     */
    private void fillData() {
        if (Account.Enterprise.equals(flodName)) {
            setTitle(view, getString(R.string.pe_sdk_special_mailbox_name_enterprise));
            bottomBarView.removeAllViews();
            bottomBarView.setVisibility(View.GONE);
            sendId = null;
            setEnterprise(false);
        } else {
            setTitle(view, mServiceNumber != null ? mServiceNumber.getServiceNumberName() : "-");
            // Old items are removed first so that repeated calls through showAgain or onResume do
            // not stack menu entries.
            bottomBarView.removeAllViews();
            initBottomBarView(bottomBarView);
            setEnterprise(true);
        }
        MessageViewFragment.setMessageViewListener(this);
    }

    /**
     * Passes the coverage flag to the adapter and registers the uid listener as the controller's
     * check-mail listener. It then loads cards by streaming the first time and by the full-list
     * comparison on every later call.
     */
    private void setEnterprise(boolean coverage) {
        ((CardInfoNewAdapter) newAdapter).setCoverage(coverage);
        MessagingController.getInstance(AppInfo.getApp()).setCheckMailListener(listener);

        if (isShowSlowly) {
            getEnterpriseCardHasListener();
            isShowSlowly = false;
        } else {
            getEnterpriseCard();
        }
    }

    @Override
    protected void setTitle(@NonNull View contentView, String title) {
        super.setTitle(contentView, "");
        TextView tv = (TextView) contentView.findViewById(R.id.actionbar_sub_title_center);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        SkinManager.getInstance().setTitleTextColor(tv, true);
        HeadIcon image = (HeadIcon) contentView.findViewById(R.id.actionbar_left_view);
        image.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(getActivity(), image);
        if (Account.Enterprise.equals(flodName)) {
            SkinManager.getInstance().setImageViewResource(image.getImageView(), "pe_sdk_ic_actionbar_menu");
        } else {
            SkinManager.getInstance().setImageViewResource(image.getImageView(), "pe_sdk_ic_actionbar_back");
        }
        ActionBarTitle actionBarTitle = (ActionBarTitle) contentView.findViewById(R.id.actionbar_title);
        HeadIcon leftHeadIcon = actionBarTitle.getLeftHeadIcon();
        // Only the right padding changes, to 5dp; the other sides keep their current values.
        leftHeadIcon.setPadding(leftHeadIcon.getPaddingLeft(), leftHeadIcon.getPaddingTop(), AndroidUtil.dp2px(getActivity(), 5), leftHeadIcon.getPaddingBottom());
    }

    /**
     * Streams cards: each batch the callback delivers is appended on the UI thread and announced
     * with notifyItemRangeInserted, so existing rows stay in place. For example, with 3 cards
     * shown and a batch of 2, rows 3 and 4 are inserted.
     */
    private void getEnterpriseCardHasListener() {
        Runnable runnable;
        // Read on the calling thread before the task is submitted; the flag is true when the
        // message list's current folder is Account.READ.
        final boolean isRead = Account.READ.equals(AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name);
        runnable = new Runnable() {
            @Override
            public void run() {
                EnterpriseManager.getInstance().getCardBySendId(getAccount(), sendId, isRead, new EnterpriseManager.GetCardCallBack() {
                    @Override
                    public void onGetProgress(final List<? extends BaseCardBean> bean) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int start = cardInfoList.size();
                                cardInfoList.addAll(bean);
                                newAdapter.notifyItemRangeInserted(start, bean.size());
                            }
                        });
                    }
                });
            }
        };
        CommonThreadPool.getInstance().submit(runnable);
    }

    /**
     * Fetches the full card list synchronously, with a null callback, and sorts it by the natural
     * order of BaseCardBean. A different size replaces the whole list. The same size refreshes
     * type-2 rows and replaces the list at the first uid mismatch.
     */
    private void getEnterpriseCard() {
        Runnable runnable;
        final boolean isRead = Account.READ.equals(AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name);
        runnable = new Runnable() {
            @Override
            public void run() {
                final List<? extends BaseCardBean> infoList = EnterpriseManager.getInstance().getCardBySendId(getAccount(), sendId, isRead, null);
                Collections.sort(infoList);
                // Both the list change and the notification are posted together, so the adapter
                // never sees a size it was not told about.
                if (cardInfoList.size() != infoList.size()) {
                    // cardInfoList is changed and the adapter notified together on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardInfoList.clear();
                            cardInfoList.addAll(infoList);
                            newAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Both lists are empty, so there is nothing to compare or refresh.
                    if (infoList.size() == 0) {
                        return;
                    }
                    // Example: shown uids [a, b, c] and fetched uids [a, c, d]. Index 0 matches;
                    // at index 1 b differs from c, so the list is replaced, one
                    // notifyDataSetChanged is posted and the loop stops.
                    for (int i = 0; i < infoList.size(); i++) {
                        if (newAdapter.getItemViewType(i) == 2) {
                            final int position = i;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newAdapter.notifyItemChanged(position);
                                }
                            });

                        }
                        if (cardInfoList.get(i) == null || !cardInfoList.get(i).getUid().equals(infoList.get(i).getUid())) {
                            cardInfoList.clear();
                            cardInfoList.addAll(infoList);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newAdapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                    }

                }
            }
        };
        CommonThreadPool.getInstance().submit(runnable);
    }


    /**
     * Orders menu entries by the natural order of their sort id values.
     */
    @NonNull
    private Comparator<ServiceNumberMenu> cmpMenu = new Comparator<ServiceNumberMenu>() {
        @Override
        public int compare(@NonNull ServiceNumberMenu lhs, @NonNull ServiceNumberMenu rhs) {
            return lhs.getMenuSortId().compareTo(rhs.getMenuSortId());
        }
    };

    /**
     * Does nothing without a ServiceNumber, so the bar keeps its current visibility. Otherwise
     * each menu entry becomes one DEFAULT item carrying its id, url and name, and taps go to
     * bottomBarListener.
     */
    protected void initBottomBarView(@NonNull ServiceNumberBottomBarView bottomBarView) {
        if (null == mServiceNumber) {
            return;
        }
        List<ServiceNumberMenu> items = mServiceNumber.getMenu();
        if (null != items && !items.isEmpty()) {
            bottomBarView.setVisibility(View.VISIBLE);
            // Sorts the ServiceNumber's own menu list in place.
            Collections.sort(items, cmpMenu);
            for (int j = 0; j < items.size(); j++) {
                ServiceNumberMenu menu = items.get(j);
                bottomBarView.addItem(ServiceNumberBottomBarView.createItem(menu.getMenuId(), "", menu.getUrl(), ServiceNumberBottomBarView.ItemType.DEFAULT, menu.getMenuName()));
            }
            bottomBarView.setOnItemClick(bottomBarListener);
        } else {
            // With no menu the bar is hidden.
            bottomBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the uid listener and clears the check-mail listener, so the controller no
        // longer calls into this fragment once its views are gone.
        MessagingController.getInstance(AppInfo.getApp()).removeListener(listener);
        MessagingController.getInstance(AppInfo.getApp()).setCheckMailListener(null);
    }

    @NonNull
    private ServiceNumberBottomBarView.OnItemClick bottomBarListener = new ServiceNumberBottomBarView.OnItemClick() {
        @Override
        public void OnItemClick(ServiceNumberBottomBarView.MenuItem menuItem, View v) {
            if (null == menuItem) {
                return;
            }
            String url = menuItem.url;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                dealUri(uri);
            }
        }
    };

    /**
     * Routes by scheme. Any scheme starting with "http", including "https", opens the in-app web
     * view; "tel" opens the dialer; "email" opens compose; anything else goes to ActionUtil.
     */
    private void dealUri(@NonNull Uri uri) {
        if (uri.getScheme().startsWith("http")) {
            WebViewActivity.startWebViewActivity(getActivity(), uri.toString());
        } else if ("tel".equals(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(uri);
            startActivity(intent);
        } else if ("email".equals(uri.getScheme())) {
            // For "email:someone" the recipient passed to compose is "someone", still in encoded
            // form.
            MessageCompose.actionCompose(getActivity(), Preferences.getPreferences(AppInfo.getApp()).getDefaultAccount(), uri.getEncodedSchemeSpecificPart());
        } else {
            ActionUtil.startIntent(getActivity(), uri.toString());
        }

    }


    @Override
    public void previous(Object item, boolean showMessageInfo) {
        MessageReference ref = (MessageReference) item;
        if (resultListener == null) {
            return;
        }
        resultListener.previousResult(isFirst(ref), isLast(ref), showMessageInfo);
        if (showMessageInfo == false) {
            return;
        }
        if (isFirst(ref)) {
            return;
        }
        openPrevious((MessageReference) item);
    }

    @Override
    public void next(Object item, boolean showMessageInfo) {
        MessageReference ref = (MessageReference) item;

        if (resultListener == null) {
            return;
        }
        resultListener.nextResult(isLast(ref), isFirst(ref), showMessageInfo);
        if (showMessageInfo == false) {
            return;
        }
        if (isLast(ref)) {
            return;
        }
        openNext((MessageReference) item);
    }

    /**
     * Open the message that precedes the currently selected message.
     */
    public void openPrevious(@NonNull MessageReference messageReference) {
        int position = getPreviousPosition(messageReference);
        // A result of -1 (not found) or 0 (first row) has no predecessor to open.
        if (position <= 0) {
            return;
        }
        openMessageAtPosition(position - 1);
    }

    /**
     * Open the message that follows the currently selected message.
     */
    public void openNext(@NonNull MessageReference messageReference) {
        int position = getNextPosition(messageReference);
        // Stops when the message is not found or already on the last adapter row.
        if (position < 0 || position == newAdapter.getItemCount() - 1) {
            return;
        }
        openMessageAtPosition(position + 1);
    }

    /**
     * @return {@code true} if the message referenced by the argument is the first message in the
     * list.
     */
    public boolean isFirst(@NonNull MessageReference messageReference) {
        // An empty list counts as both first and last, which keeps navigation from opening
        // anything. The comparison relies on MessageReference equality with the reference rebuilt
        // for row 0.
        return newAdapter.getItemCount() == 0 || messageReference.equals(getReferenceForPosition(0));
    }

    /**
     * @return {@code true} if the message referenced by the argument is the last message in the
     * list.
     */
    public boolean isLast(@NonNull MessageReference messageReference) {
        return newAdapter.getItemCount() == 0 || messageReference.equals(
                getReferenceForPosition(newAdapter.getItemCount() - 1));
    }

    /**
     * Linear search for the row whose card uid equals the reference uid. A match needs the
     * reference's account to be the default account and its folder to be "INBOX". Rows with empty
     * uids are skipped. As a side effect it scrolls to the row after the match.
     */
    public int getNextPosition(@NonNull MessageReference messageRefernce) {
        if (newAdapter == null) {
            return -1;
        }
        int count = newAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            String uuid = getAccount().getUuid();
            String uid = getUid(i);
            if (TextUtils.isEmpty(uid)) {
                continue;
            }
            if (uuid.equals(messageRefernce.accountUuid) && "INBOX".equals(messageRefernce.folderName) && uid.equals(messageRefernce.uid)) {
                mRecyclerView.scrollToPosition(i+1);
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as getNextPosition, but it scrolls to the row before the match.
     */
    public int getPreviousPosition(@NonNull MessageReference messageRefernce) {
        if (newAdapter == null) {
            return -1;
        }
        int count = newAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            String uuid = getAccount().getUuid();
            String uid = getUid(i);
            if (TextUtils.isEmpty(uid)) {
                continue;
            }
            if (uuid.equals(messageRefernce.accountUuid) && "INBOX".equals(messageRefernce.folderName) && uid.equals(messageRefernce.uid)) {
                mRecyclerView.scrollToPosition(i-1);
                return i;
            }
        }
        return -1;
    }

    /**
     * Always uses the default account and "INBOX", the same values the position searches require,
     * so a reference built here is found again by them.
     */
    public MessageReference getReferenceForPosition(int position) {
        if (newAdapter == null) {
            return null;
        }

        MessageReference messageReference = new MessageReference();
        messageReference.accountUuid = getAccount().getUuid();
        messageReference.folderName = "INBOX";
        messageReference.uid = getUid(position);

        return messageReference;
    }

    public void openMessageAtPosition(int position) {
        MessageReference messageReference = getReferenceForPosition(position);
        // Reuses an open swipe view by refreshing it in place when one exists; otherwise it starts
        // a new swipe view activity.
        if(MessageSwipeViewActivity.refreshView != null){
            MessageSwipeViewActivity.refreshView.refresh(messageReference);
        } else {
            MessageSwipeViewActivity.actionDisplay(getActivity(), messageReference);
        }

    }

    private String getUid(int position) {
        BaseCardBean uid = (BaseCardBean) ((CardInfoNewAdapter) newAdapter).getItem(position);
        return uid.getUid();
    }

    @Override
    public void onClick(@NonNull View v) {
        // In enterprise mode the left icon toggles the menu drawer, and opening it also refreshes
        // the drawer's view; otherwise the icon finishes the host activity.
        if (v.getId() == R.id.actionbar_left_view) {
            if (Account.Enterprise.equals(flodName)) {
                M9MenuDrawer instance = M9MenuDrawer.getInstance();
                if (instance.isMenuVisible()) {
                    instance.closeMenu();
                } else {
                    instance.openMenu();
                    instance.updateMenuView();
                }
            } else {
                getActivity().finish();
            }

        }
    }


    public void setAdapter() {
        // The adapter keeps a reference to cardInfoList, which is why the list is only cleared and
        // refilled and never reassigned.
        newAdapter = new CardInfoNewAdapter(getActivity(), cardInfoList, getAccount());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecyclerAdapterWithHF(newAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Points the existing fragment at another service number or account. When the email changes,
     * the shown cards are cleared and the next load streams again. The bar is emptied and the
     * service number lookup restarts, which ends in fillData.
     */
    public void showAgain(String sendId, String flodName, String tempEmail) {
        if (!this.tempEmail.equals(tempEmail)) {
            cardInfoList.clear();
            newAdapter.notifyDataSetChanged();
            isShowSlowly = true;
        }
        this.tempEmail = tempEmail;

        this.sendId = sendId;
        this.flodName = flodName;
        bottomBarView.removeAllViews();
        getServiceNumberByGrandId();
    }
}
