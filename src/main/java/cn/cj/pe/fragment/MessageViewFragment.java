package cn.cj.pe.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.SingleMessageView;

/**
 * Shows one message inside a screen that also holds a list (the message list, a contact's or a
 * task's mails, the swipe view). The list that opened it is the static messageViewListener, which
 * the screen asks for the next and previous message.
 */
public class MessageViewFragment extends Fragment {

    private static final String ARG_REFERENCE = "reference";
    private static final String ARG_TOP_SHOW = "top_show";
    private static final String ARG_SHOW_BACK = "show_back";

    /** 打开本邮件的列表，用来取上一封和下一封 */
    public static IMessageViewListener messageViewListener;
    private static IStateRefreshListener stateRefreshListener;

    private MessageReference mMessageReference;
    private Account mAccount;
    private SingleMessageView mMessageView;
    private boolean mIsFinish;
    private boolean mNextAndPreviousEnabled = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MessagingListener mListener = new Listener();

    public static MessageViewFragment newInstance(MessageReference reference, int topShow, boolean showBack) {
        MessageViewFragment fragment = new MessageViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REFERENCE, reference);
        args.putInt(ARG_TOP_SHOW, topShow);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    public static void setMessageViewListener(IMessageViewListener listener) {
        messageViewListener = listener;
    }

    public static void setStateRefreshListener(IStateRefreshListener listener) {
        stateRefreshListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pe_sdk_message_view_fragment, container, false);
        mMessageView = (SingleMessageView) view.findViewById(R.id.message_view);
        mMessageView.initialize(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        MessageReference reference = args != null ? (MessageReference) args.getParcelable(ARG_REFERENCE) : null;
        if (reference != null) {
            displayMessage(reference);
        }
    }

    public MessageReference getMessageReference() {
        return mMessageReference;
    }

    /** 显示一封邮件：先显示本地已有的内容，再由MessagingController加载正文 */
    public void displayMessage(MessageReference reference) {
        mMessageReference = reference;
        if (mMessageView == null || reference == null) {
            return;
        }
        mAccount = Preferences.getPreferences(AppInfo.getApp()).getAccount(reference.accountUuid);
        if (mAccount == null) {
            return;
        }
        mMessageView.resetView();
        mMessageView.setAccount(mAccount);
        mMessageView.setFolderName(reference.folderName);
        Message message = reference.restoreToLocalMessage(AppInfo.getApp());
        if (message != null) {
            showMessage(mAccount, message);
        }
        MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAccount, reference.folderName,
                reference.uid, mListener);
    }

    private void showMessage(Account account, Message message) {
        mMessageView.setTitle(message, account);
        mMessageView.setHeaders(message, account);
        if (message instanceof LocalStore.LocalMessage) {
            try {
                mMessageView.setMessage(account, (LocalStore.LocalMessage) message, mListener);
            } catch (MessagingException e) {
                mMessageView.showStatusMessage(getString(R.string.pe_sdk_webview_empty_message));
            }
        }
    }

    /** 重新显示当前邮件；refreshList为true时也刷新打开它的列表 */
    public void RefreshMessageView(boolean refreshList) {
        if (refreshList && stateRefreshListener != null) {
            stateRefreshListener.refreshList();
        }
        displayMessage(mMessageReference);
    }

    public void clearViews() {
        if (mMessageView != null) {
            mMessageView.resetView();
        }
    }

    public void removeHeaderAllViews() {
        clearViews();
    }

    public void setIsFinish(boolean isFinish) {
        mIsFinish = isFinish;
    }

    /** 是否响应上一封、下一封 */
    public void initNextandPreviousListener(boolean enabled) {
        mNextAndPreviousEnabled = enabled;
    }

    public void destroy() {
        mMessageReference = null;
        clearViews();
    }

    /** 音量键切换上一封和下一封 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!mNextAndPreviousEnabled || messageViewListener == null || mMessageReference == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            messageViewListener.previous(mMessageReference, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            messageViewListener.next(mMessageReference, true);
            return true;
        }
        return false;
    }

    class Listener extends MessagingListener {
        @Override
        public void loadMessageForViewBodyAvailable(final Account account, String folder, String uid,
                                                    final Message message) {
            if (mMessageReference == null || !mMessageReference.uid.equals(uid)
                    || !mMessageReference.folderName.equals(folder)) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMessageView != null && !mIsFinish) {
                        showMessage(account, message);
                    }
                }
            });
        }

        @Override
        public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMessageView != null && isAdded()) {
                        mMessageView.showStatusMessage(getString(R.string.pe_sdk_webview_empty_message));
                    }
                }
            });
        }
    }
}
