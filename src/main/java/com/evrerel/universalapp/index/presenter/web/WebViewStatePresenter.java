/*
 * Runs a simulated progress bar and an error view for a WebView, driven by page start, finish,
 * error and progress events. Those events update shared fields, and a Handler's delayed messages
 * advance the progress, time out the first load, and restart stepping when real progress stalls.
 * firstLoadState moves from 0 to 1 to 2. Auto-stepping, the first-load timeout and the stall
 * watchdog are only scheduled while it is below 2. Output goes to IWebView as progress values,
 * error-view toggles or a cleared WebView. onResume and onPause restart and stop the timers.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.os.Handler;
import android.os.Message;

import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;

import java.lang.ref.WeakReference;

/**
 * 处理WebView页面的加载状态，包括网络异常，超时等
 */
public class WebViewStatePresenter {

    private static MyLogger LOGGER = MyLogger.getLogger(WebViewStatePresenter.class.getSimpleName());

    /**
     * The high bit marks an error reported by onPageError, and bit 0 marks a timeout. A timeout
     * gives 0x00000001, and a later page error makes it 0x80000001, so isRealLoadError returns
     * true.
     */
    private static final int ERROR_REAL_MASK = 0x80000000;

    private IWebView iWebView;

    /**
     * Last progress shown, written both by real progress events and by handler steps; real
     * progress below it is ignored.
     */
    private int lastStageProgress;

    private MyHandler handler;

    private int firstLoadState = 0;//初次页面加载状态---0:初始化，1:第一次加载，2:普通加载

    private String lastUrl;//最后一次开始加载的页面，包括主页面，和子页面，在进度中使用

    private String lastFinishUrl;//最后一次加载完成的页面，包括主页面，和子页面，在页面完成中使用

    private int loadErrorState = 0;//页面加载失败状态

    /**
     * reset also sets this to true, so true also means no load is being tracked.
     */
    private boolean isPageLoadFinish = false;//主页面是否已经被加载完成

    /**
     * The Handler is bound to the Looper of the thread that builds this presenter, so it must be
     * built on a thread with a Looper, normally the main thread.
     */
    public WebViewStatePresenter(IWebView iWebView) {
        this.iWebView = iWebView;
        this.handler = new MyHandler(this);
    }

    public void onResume() {

        //页面重启时，清除在不可见状态下，WebView的加载失败状态
        clearLoadErrorState();

        //从后台恢复时，可见WebView后重新加载进度计时器
        restartTimer();
    }

    public void onPause() {
        clearTimer();
    }

    public void onNetWorkChange(int netWorkState) {
    }

    public void onPageStart(String url) {
        // Repeated starts for the same URL are ignored only while a load is in progress; after a
        // finish, the same URL starts a new load.
        if (!isPageLoadFinish) {
            //页面加载完成前，同一url重复开始不处理
            if (url.equals(lastUrl)) {
                return;
            }
        }

        LOGGER.d("onPageStart --> url = " + url);

        // First start moves 0→1, second start 1→2; later starts leave 2 unchanged.
        if (firstLoadState == 0) {
            firstLoadState = 1;
        } else if (firstLoadState == 1) {
            firstLoadState = 2;
        }
        // reset sets isPageLoadFinish to true and clears lastUrl, so both must be set again after
        // it.
        clearLoadErrorState();
        reset();
        isPageLoadFinish = false;
        lastFinishUrl = null;
        lastUrl = url;
        iWebView.showErrorView(false, false);

        //页面开始加载，自定进度开始走
        restartTimer();
    }

    public void reset() {
        //重置请求链接，及进度
        lastUrl = null;
        // With this set to true, onPageProgressChange ignores events until the next onPageStart.
        isPageLoadFinish = true;
        lastStageProgress = 0;
        clearTimer();
    }

    /**
     * 进度计时器
     */
    private void clearTimer() {
        // Cancels all four message kinds, so no stale step, timeout, watchdog or success check
        // fires after a reset or a pause.
        handler.removeMessages(MyHandler.MSG_WHAT_CHECK_SUCC);
        handler.removeMessages(MyHandler.MSG_WHAT_STEP);
        handler.removeMessages(MyHandler.MSG_WHAT_TIMEOUT);
        handler.removeMessages(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP);
    }

    private void restartTimer() {
        //重头开始进度
        autoStep();

        //初次加载，设定超时时间
        if (firstLoadState < 2) {
            // 首次启动30s 未请求成功，超时
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_TIMEOUT, MyHandler.FIRST_LOAD_TIMEOUT);
        }
    }

    /**
     * 页面加载完成
     *
     * @param url
     * @param errorDesc
     */
    public void onPageFinish(String url, String errorDesc) {
        //重复的完成事件阻止后续执行
        if (isPageLoadFinish) {
            // A second finish for the same URL is ignored; a finish for a different URL (for
            // example, a subframe) is still handled.
            if (url.equals(lastFinishUrl)) {
                return;
            }
        }
        lastFinishUrl = url;

        LOGGER.d("onPageFinish --> url = " + url);

        lastUrl = null;

        isPageLoadFinish = true;

        // A failed first load clears the WebView and returns before the progress reaches 100. The
        // error state is kept.
        if (firstLoadState < 2) {
            //初次加载失败时，清空WebView
            if (isLoadError()) {
                iWebView.clearWebView();
                return;
            }
        }

        iWebView.updateProgress(100);
        reset();

        //1,如果页面没有加载成功，显示加载失败界面
        //2,如果页面加载成功，清除加载失败的错误原因
        iWebView.showErrorView(isLoadError(), false);
        clearLoadErrorState();

        firstLoadState = 2;
    }

    /**
     * 触发进度自动增长
     */
    private void autoStep() {
        // Removing the pending step first keeps at most one step message queued.
        handler.removeMessages(MyHandler.MSG_WHAT_STEP);
        if (firstLoadState < 2) {
            //初次加载，立即触发进度开始走
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_STEP, MyHandler.UPDATE_PROGRESS_STEP);
        }
    }

    /**
     * 设置当前的加载错误状态
     *
     * @param isReal
     */
    private void updateLoadErrorState(boolean isReal) {
        if (isReal) {
            loadErrorState |= ERROR_REAL_MASK;
        } else {
            // Keeps any real-error bit and sets bit 0, marking a timeout without hiding an earlier
            // page error.
            loadErrorState = (loadErrorState & ERROR_REAL_MASK) | 0x00000001;
        }
    }

    /**
     * 清除当前的请求错误状态
     */
    private void clearLoadErrorState() {
        loadErrorState = 0;
    }

    /**
     * WebView 是否加载失败
     *
     * @return
     */
    private boolean isLoadError() {
        return loadErrorState != 0;
    }

    /**
     * WebView 加载失败是由于页面本身返回的错误码，还是由于请求错误
     *
     * @return
     */
    private boolean isRealLoadError() {
        if ((loadErrorState & ERROR_REAL_MASK) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void onPageError(String failingUrl, int error) {

        LOGGER.d("onPageError --> url = " + failingUrl);

        if (failingUrl == null) {
            return;
        }

        //主页面错误
        LOGGER.d("onPageError --> main page error -->  " + failingUrl);
        // Any non-null failing URL is recorded as a real error.
        updateLoadErrorState(true);

        // During the first load the WebView is hidden and stepping continues, so the later finish
        // or timeout reports the error; after that the error view is shown at once.
        if (firstLoadState < 2) {
            iWebView.hidden();
            autoStep();
        } else {
            //重置请求链接，及进度
            reset();
            loadError();
        }
    }

    /**
     * Ignores events when no load is tracked, when the network is down, or when the value is below
     * the current progress, so the bar never moves back.
     */
    public void onPageProgressChange(final int progress) {

        if (isPageLoadFinish) {
            return;
        }

        if (iWebView.getNetWorkState() == false) {
            return;
        }

        if (progress < lastStageProgress) {
            return;
        }

        LOGGER.d("onPageProgressChange --> progress = " + progress + " , lastProgress = " + lastStageProgress);

        //有真实的进度变化，阻止自定义进度自动修改
        handler.removeMessages(MyHandler.UPDATE_PROGRESS_STEP);

        //有真实的进度变化，进度不能停止
        handler.removeMessages(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP);
        // Arms a 3 s watchdog: if no further real progress arrives, the watchdog message restarts
        // auto-stepping below 90.
        if (firstLoadState < 2) {
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP, MyHandler.MIN_PROGRESS_STOP);
        }

        lastStageProgress = progress;
        iWebView.updateProgress(lastStageProgress);
    }

    public void onReciveTitle(String title) {
    }

    private void loadError() {
        // A failed first load counts as finished, so later loads skip the first-load timers.
        if (firstLoadState == 1) {
            firstLoadState = 2;
        }

        iWebView.showErrorView(true, isRealLoadError());
    }

    /**
     * Holds the presenter weakly, so pending delayed messages do not keep it alive; once it has
     * been collected, messages are ignored.
     */
    private static class MyHandler extends Handler {

        private static final int MSG_WHAT_STEP = 49;//进度走
        private static final int MSG_WHAT_TIMEOUT = 50;//超时
        private static final int MSG_WHAT_MIN_PROGRESS_STOP = 51;//最小进度达成
        private static final int MSG_WHAT_CHECK_SUCC = 52;//加载成功检查

        //首次加载完成的最大时间
        private static final int FIRST_LOAD_TIMEOUT = 30 * 1000;

        /**
         * Interval in milliseconds between automatic progress steps.
         */
        private static final int UPDATE_PROGRESS_STEP = 500;

        private static final int CHECK_SUCC_DALEY = 2000;

        private static final int MIN_PROGRESS_STOP = 3000;

        private WeakReference<WebViewStatePresenter> reference;

        public MyHandler(WebViewStatePresenter first) {
            reference = new WeakReference<WebViewStatePresenter>(first);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebViewStatePresenter first = reference.get();
            if (first == null) {
                return;
            }

            //自动进度更新
            if (msg.what == MSG_WHAT_STEP) {

                // The step size shrinks as progress grows. From 0, ten steps of +4 reach 40, ten
                // of +3 reach 70, five of +2 reach 80 and ten of +1 reach 90. That is 35 steps,
                // about 17.5 s at 500 ms each, which is under the 30 s first-load timeout.
                if (first.lastStageProgress < 40) {
                    first.lastStageProgress += 4;
                } else if (first.lastStageProgress < 70) {
                    first.lastStageProgress += 3;
                } else if (first.lastStageProgress < 80) {
                    first.lastStageProgress += 2;
                } else if (first.lastStageProgress < 90) {
                    first.lastStageProgress += 1;
                }

                LOGGER.d("updateProgress --> handler = " + first.lastStageProgress);

                first.iWebView.updateProgress(first.lastStageProgress);

                // Stepping stops at 90; the value only reaches 100 when a real progress event set
                // it.
                if (first.lastStageProgress < 90) {
                    first.autoStep();
                } else if (first.lastStageProgress == 100) {
                    //超过2秒页面没有把 isPageLoadFinish 清除，视为浏览器有问题
                    if (!first.isPageLoadFinish) {
                        removeMessages(MSG_WHAT_CHECK_SUCC);
                        sendEmptyMessageDelayed(MSG_WHAT_CHECK_SUCC, CHECK_SUCC_DALEY);
                    }
                }
            } else if (msg.what == MSG_WHAT_TIMEOUT) {
                // A timeout is recorded as a non-real error, fills the bar, resets the load and
                // shows the error view.
                first.updateLoadErrorState(false);
                first.iWebView.updateProgress(100);

                //重置请求链接，及进度
                first.reset();
                first.loadError();

                LOGGER.d("TIMEOUT --> handler = " + first.lastStageProgress);
            } else if (msg.what == MSG_WHAT_MIN_PROGRESS_STOP) {

                // Restarts stepping when real progress stalled for the watchdog period below 90.
                if (first.lastStageProgress < 90) {
                    first.autoStep();
                }
            } else if (msg.what == MSG_WHAT_CHECK_SUCC) {
                //清除进度，失败界面显示
                first.loadError();
                first.reset();
            }
        }
    }
}
