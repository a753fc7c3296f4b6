/*
 * Shows global notices one at a time while an attachment fragment is in front. NoticeEvent
 * delivers non-empty strings through update, which appends them to a locked queue. A loop
 * submitted to the shared thread pool takes one message when no notice is showing and waits 0.4 s.
 * It then posts show to the app, and posts hide 3 s later. The count field is the gate: it is set
 * to 1 when a message is taken and reset to 0 only by the delayed hide. Lifecycle events from the
 * fragment start and stop this cycle: resume registers the observer and starts a new loop, while
 * pause or destroy hides the notice, unregisters and ends the loop.
 */
package ralrivia.mail139.common.module.attachment.event;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.SystemClock;
import android.text.TextUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.local.fragment.AttachmentFragmentAction;
import ralrivia.mail139.common.module.globalnotice.INoticePresenter;
import ralrivia.mail139.common.module.globalnotice.INoticeView;
import ralrivia.mail139.common.module.globalnotice.NoticeEvent;
import ralrivia.utils.LogUtil;

import java.util.LinkedList;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 云端账户，通知逻辑
 */
public class CloudNoticePresenter implements INoticePresenter {

    private INoticeView view;

    /**
     * Guarded by its own monitor in both the producer (addEvent) and the consumer loop.
     */
    private final LinkedList<String> messageQueue = new LinkedList<>();

    private AtomicBoolean isRunning = new AtomicBoolean(true);

    /**
     * Is 0 when no notice is visible and 1 from taking a message until its delayed hide runs.
     */
    private AtomicInteger count = new AtomicInteger(0);

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop checks continuously and exits only once isRunning is cleared, so each
            // resume submits a fresh loop.
            while (isRunning.get()) {
                /**
                 * 每条通知显示前先睡眠0.4秒，显示3秒后隐藏
                 */
                synchronized (messageQueue) {
                    if (count.get() == 0 && !messageQueue.isEmpty()) {
                        count.set(1);
                        String poll = messageQueue.poll();
                        // The 0.4 s sleep happens while the queue lock is held, so addEvent blocks
                        // for that time.
                        SystemClock.sleep(400);
                        BaseApp.post(new Runnable() {
                            @Override
                            public void run() {
                                view.show(poll);
                            }
                        });
                        BaseApp.postTaskDelay(new Runnable() {
                            @Override
                            public void run() {
                                view.hide();
                                // Reopening the gate here means the next message can be taken only
                                // after the current one has been hidden, so the spacing between
                                // notices is at least 3.4 s.
                                count.set(0);
                            }
                        }, 3000);
                    }
                }
            }
        }
    };

    public CloudNoticePresenter(INoticeView view) {
        this.view = view;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores updates from other observables and non-string or empty payloads.
        if (o instanceof NoticeEvent && arg != null && arg instanceof String) {
            String message = (String) arg;
            if (!TextUtils.isEmpty(message)) {
                addEvent(message);
            }
        }
    }

    private void addEvent(String message) {
        synchronized (messageQueue) {
            messageQueue.add(message);
        }
    }

    @Override
    public void run() {
        CommonThreadPool.getInstance().submit(runnable);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LogUtil.i("NoticeEvent", "source = " + source + " , event = " + event);
        // Only events from an AttachmentFragmentAction owner affect the notices.
        if (source instanceof AttachmentFragmentAction) {
            if (event == Lifecycle.Event.ON_RESUME) {
                NoticeEvent.getInstance().addObserver(this);
                isRunning.set(true);
                run();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                view.hide();
                NoticeEvent.getInstance().deleteObserver(this);
                // The loop sees the cleared flag on its next check and ends. A hide already posted
                // still runs and resets count.
                isRunning.set(false);
            }
        }
    }

}
