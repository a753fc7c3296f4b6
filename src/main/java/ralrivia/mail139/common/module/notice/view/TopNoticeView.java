/*
 * Shows the notice bar at the top of a screen, inflating it from a ViewStub only when the first
 * event reaches showNotice. showNotice sends each event to handleWebNotice or
 * handleEmailCacheNotice depending on viewType and the event type. The handled event is kept in
 * currentEvent, which both handlers read. Closing the bar hides it, reports currentEvent to the
 * HiddenNoticeListener and then clears it. A tap on the text passes currentEvent to the
 * OnClickContentListener. Callers check isReceiveNoticeEvent against the receiveFlag list before
 * sending an event.
 */
package ralrivia.mail139.common.module.notice.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.TopNoticeEvent;
import ralrivia.mail139.common.module.notice.HiddenNoticeListener;
import ralrivia.mail139.common.module.notice.INoticeView;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.view.webview.PublicWebView;
import ralrivia.utils.LogicLog;

import java.util.Arrays;
import java.util.List;

/**
 * 顶部通知的view，主要有mail缓存、web端的顶部通知
 */
public class TopNoticeView implements View.OnClickListener, INoticeView {

    /**通知消息的布局*/
    private LinearLayout topNoticeView;
    /**展示通知的文本*/
    private MarqueeTextView tvTopNotice;
    private ImageView icon;
    private ViewStub viewStub;

    /**当前显示通知对应的event对象*/
    private TopNoticeEvent currentEvent;
    /**
     * Passed back to the HiddenNoticeListener when the notice is closed.
     */
    private Activity activity;
    private HiddenNoticeListener listener;
    /**当前通知布局的type*/
    private int viewType;
    /**当前通知布局接收的通知的type*/
    private String[] receiveFlag;

    /**
     * 设置点击顶部通知回调的监听
     */
    private OnClickContentListener contentClickListener;

    public void setOnClickContentListener(OnClickContentListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    /**
     * Looks up the stub under rootView; the other constructor looks it up in the activity's own
     * content, for screens where the stub sits in the activity layout.
     */
    public TopNoticeView(Activity activity, View rootView, int viewType,
                         String[] receiveFlag) {
        this.viewType = viewType;
        this.receiveFlag = receiveFlag;
        this.activity = activity;
        viewStub = (ViewStub) rootView.findViewById(R.id.pe_sdk_top_notice_stub);
    }

    public TopNoticeView(Activity activity, int viewType, String[] receiveFlag) {
        this.activity = activity;
        this.viewType = viewType;
        this.receiveFlag = receiveFlag;
        viewStub = (ViewStub) activity.findViewById(R.id.pe_sdk_top_notice_stub);
    }

    /**
     * 当接收到通知事件时，才去加载顶部通知布局
     */
    private void inflate() {
        // The null check on topNoticeView runs the stub inflation only once, since a ViewStub can
        // inflate a single time; with no stub nothing is inflated and the views stay null.
        if (topNoticeView == null && viewStub != null) {
            topNoticeView = (LinearLayout) viewStub.inflate();
            tvTopNotice = (MarqueeTextView) topNoticeView.findViewById(R.id.tv_notice_content);
            topNoticeView.findViewById(R.id.rv_notice_close).setOnClickListener(this);
            tvTopNotice.setOnClickListener(this);
            icon = (ImageView) topNoticeView.findViewById(R.id.iv_icon);
            topNoticeView.findViewById(R.id.ff_close).setOnClickListener(this);
        }
    }

    private void setNoticeData(String imgUrl, String content) {
        // The image URL and R.drawable.pe_sdk_top_notice_horn both go to GlideUtils. An empty
        // content string leaves the previous text in place.
        GlideUtils.loadImage(BaseApp.app, imgUrl, icon, R.drawable.pe_sdk_top_notice_horn);
        if (!TextUtils.isEmpty(content)) {
            tvTopNotice.setText(content);
        }
    }

    /**
     * Passing isCleanEvent as true forgets the shown event. After that, a later email-cache notice
     * is no longer blocked by an earlier web notice, and its text is always rewritten.
     */
    @Override
    public void setNoticeVisibility(int visibility, boolean isCleanEvent) {
        if (topNoticeView != null) {
            topNoticeView.setVisibility(visibility);
        }
        if (isCleanEvent) {
            currentEvent = null;
        }
    }

    @Override
    public boolean isReceiveNoticeEvent(String eventType) {
        // A null or empty flag list accepts nothing. Otherwise the eventType must equal one of the
        // flags exactly.
        if (receiveFlag == null || receiveFlag.length == 0) {
            return false;
        }
        List<String> list = Arrays.asList(receiveFlag);
        return list.contains(eventType);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Synchronized so that two events can't interleave their reads and writes of currentEvent.
     */
    @Override
    public synchronized void showNotice(TopNoticeEvent event) {
        // Every handler below uses topNoticeView and tvTopNotice, so inflation has to come first.
        inflate();
        LogicLog.i("NoticeFactory", "收到一个通知 = " + event.toString() + " currentViewType = " + viewType);
        // View type 1 accepts only the web and email-cache event types and ignores all others. Any
        // other view type treats every event as a web notice, and the cast in handleWebNotice
        // relies on that.
        if (viewType == 1) {
            if (TextUtils.equals(event.eventType, "event_type_web_notice")) { //接受到web端的通知事件
                handleWebNotice(event);
                currentEvent = event;
            } else if (TextUtils.equals(event.eventType, "event_type_email_clear")) {
                boolean isReturn = handleEmailCacheNotice(event);
                // A true result means a web notice is on screen, so currentEvent must stay
                // pointing at it.
                if (isReturn) {
                    return;
                }
                currentEvent = event;
            }
        } else {
            handleWebNotice(event);
            currentEvent = event;
        }
    }

    /**
     * 如果当前event类型是接收缓存事件
     * 并且如果当前显示的通知是web端的消息，那么就不更新
     * 如果显示隐藏，根据通知内容是否变化，没变化就不更新
     */
    private boolean handleEmailCacheNotice(TopNoticeEvent event) {
        // A web notice takes priority, so the email-cache notice is dropped while one is shown.
        if (currentEvent != null && TextUtils.equals(currentEvent.eventType, "event_type_web_notice")) {
            LogicLog.i("NoticeFactory", "如果当前显示的通知为web端的消息，就不更新");
            return true;
        }
        TopNoticeFactory.Notice noticeContent = (TopNoticeFactory.Notice) event.noticeContent;
        int result = noticeContent.isShow ? View.VISIBLE : View.GONE;
        // Visibility comes from isShow: true gives VISIBLE and false gives GONE. It is set only
        // when it differs from the current state.
        if (topNoticeView.getVisibility() != result) {
            topNoticeView.setVisibility(result);
        }
        // The text is rewritten only when it changed. The cast of the old content to Notice holds
        // because, past the check above, the stored event on this path can only be an email-cache
        // event.
        if (currentEvent != null) {
            TopNoticeFactory.Notice noticeContent1 = (TopNoticeFactory.Notice) currentEvent.noticeContent;
            if (!TextUtils.equals(noticeContent.content, noticeContent1.content)) {
                setNoticeData("", noticeContent.content);
            }
        } else {
            setNoticeData("", noticeContent.content);
        }
        return false;
    }

    /**
     * 处理web端的消息
     */
    private void handleWebNotice(TopNoticeEvent event) {
        // The cast requires event.noticeContent to be a WebNotice. Visibility is then set on every
        // call, with no check for a change.
        TopNoticeFactory.WebNotice noticeContent =
                (TopNoticeFactory.WebNotice) event.noticeContent;
        setNoticeData(noticeContent.noticeImg, noticeContent.content);
        topNoticeView.setVisibility(noticeContent.isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 关闭通知处理
     */
    private void hiddenNotice() {
        // The listener is called before currentEvent is cleared, so it still receives the closed
        // event.
        LogicLog.i("NoticeLog", viewType + "关闭顶部提示");
        topNoticeView.setVisibility(View.GONE);
        tvTopNotice.setText("");
        if (listener != null && currentEvent != null) {
            listener.onHiddenNotice(currentEvent, activity);
        }
        currentEvent = null;
    }

    @Override
    public void setOnHiddenNoticeListener(HiddenNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_notice_content) {
            // currentEvent may be null here if the notice was closed or cleaned.
            if (contentClickListener != null) {
                contentClickListener.onClick(currentEvent);
            }
        } else if (id == R.id.rv_notice_close || id == R.id.ff_close) {
            hiddenNotice();
            if (currentEvent != null) {
                TextUtils.equals(currentEvent.eventType, "event_type_email_clear");
            }
        }
    }


    /**
     * Opens the notice's url in PublicWebView only when authentication is exactly "0". An empty
     * url or any other authentication value does nothing.
     */
    public static void goToWebNotice(Activity activity, TopNoticeEvent event) {
        TopNoticeFactory.WebNotice content = (TopNoticeFactory.WebNotice) event.noticeContent;
        String url = content.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(content.authentication, "0")) {
            PublicWebView.actionWebView(activity, url, "");
        }
    }

    /**
     * Moves vertically by whole multiples of the view's own height. Showing slides in from -1 (one
     * height above) to 0, and hiding slides from 0 up to -1.
     */
    private TranslateAnimation getTranslateAnimation(int result) {
        return new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, result == View.VISIBLE ? -1.0f : 0.0f,
                Animation.RELATIVE_TO_SELF, result == View.VISIBLE ? 0.0f : -1.0f);
    }

    private void startTranslateAnimation(int result) {
        // Visibility is set right after the 400 ms animation starts; the animation plays over the
        // view's new visibility state.
        if (topNoticeView != null) {
            TranslateAnimation animation =
                    getTranslateAnimation(result);
            animation.setDuration(400);
            topNoticeView.startAnimation(animation);
            topNoticeView.setVisibility(result);
        }
    }

    public interface OnClickContentListener {
        void onClick(TopNoticeEvent event);
    }
}
