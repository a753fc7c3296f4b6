/*
 * Sets up the optimize and data-collection singletons when the process starts, then shows a
 * spinner over the first registered activity while test definitions download, and applies those
 * tests once they are ready. onCreate hands config, store, collector, API manager and client info
 * to the shared manager. It then queues a poll-server task and starts a thread that waits up to a
 * configured timeout. That thread messages the handler, which runs checkCacheStatus on the UI
 * thread and then either relaunches the activity or walks the view tree and applies each test.
 * Static fields and the pollServerTaskCompleted flag carry state between the threads, the task
 * callback and the handler.
 */
package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WTApplication extends Application {

    /**
     * Assigned only through setCurrentActivity; the spinner thread polls it until it is non-null,
     * and the handler and checkCacheStatus act on it.
     */
    private static Activity currentActivity;
    /**
     * Only the task callback sets this to true, and only when a project list arrives without an
     * error.
     */
    private boolean pollServerTaskCompleted = false;
    private static ProgressDialog progressDialog;
    private static Handler handler;
    /**
     * Replaced on each root call of getOptimizeUIElements, so it holds only the views found in the
     * latest scan.
     */
    private static ArrayList<WTIOptimizeUIView> optimizeUIElements;

    public void onCreate() {
        super.onCreate();

        WTOptimizeManager.sharedManager(this);
        WTDataCollector.setApplication(this);

        Context context = getApplicationContext();
        WTOptimizeManager.setContext(context);
        WTConfig wtConfig = new WTConfig(context);

        WTOptimizeManager.sharedManager().setConfig(wtConfig);
        WTOptimizeManager.sharedManager().setStore(new WTOptStore(context));
        WTOptimizeManager.sharedManager().setCollector(WTDataCollector.getInstance());
        WTOptimizeManager.sharedManager().setAPIManager(new WTOptAPIManager(wtConfig));
        WTOptimizeManager.sharedManager().setClientInfo(new WTOptProtectedImportClientInfo(context));

        // Copies any getWTConfig entries into the collector before the collector is told the
        // application started.
        processStartingConfig();
        WTDataCollector.getInstance().onApplicationStart(WTCoreClientInfo.getApplicationName(this), null, true);

        // Polls every 10 ms until an activity registers, then shows the spinner on that activity's
        // UI thread, because a dialog needs an activity window and must be created on the UI
        // thread.
        Thread thread = new Thread(new Runnable()  {
            @Override
            public void run()  {
                while (currentActivity == null)  {
                    try  {
                        Thread.sleep(10);
                    } catch (InterruptedException e)  {
                        WTCoreLog.e("Waiter thread exception: ", e);
                    }
                }
                currentActivity.runOnUiThread(new Runnable()  {
                    @Override
                    public void run()  {
                        showProgressIndicator(currentActivity);
                    }
                });
            }
        });
        thread.start();

        // Created before the waiter thread starts; that thread skips sending its message when
        // handler is still null.
        createHandler();

        if (!WTOptimizeManager.isEnabled())
            WTOptimizeManager.enable();

        WTOptimizeManager wtOptManager = WTOptimizeManager.sharedManager(this);

        WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
        // The timeout loop and checkCacheStatus both check areAllTempTestsCached, which goes with
        // this "temp" status.
        task.cacheStatus = "temp";

        pollServerTaskCompleted = false;
        // On an error the manager is only re-enabled and the flag stays false, so the waiter
        // thread runs until the full timeout.
        task.complete = new WTTaskUpdateTestCache.ICompletionCallback()  {
            public void allProjectsCompleted(WTOptTaskPollServer t, List<WTOptProject> projects, String errorDescription)  {
                if (errorDescription != null)  {
                    if (!WTOptimizeManager.isEnabled())
                        WTOptimizeManager.enable();
                }  else if (projects != null)  {
                    pollServerTaskCompleted = true;
                }
            }
            // Results for individual projects are ignored; only the all-projects callback affects
            // the flag.
            public void singleProjectCompleted(WTOptTaskPollServer t, WTOptProject project, String errorDescription)  {
            }
        };
        task.isManualCall = true;
        wtOptManager.getCollector().addTaskAsync(task);
        runDownloadWaiterThread();
    }

    /**
     * new Handler() without a looper binds to the calling thread's looper, which here is the main
     * thread because onCreate runs there.
     */
    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // When checkCacheStatus returns false it has already relaunched the
                        // activity and dismissed the spinner, so no tests are applied to the old
                        // view tree.
                        if (checkCacheStatus() && (currentActivity != null)) {
                            // Rescans from the window root, so views added since any earlier scan
                            // are included.
                            getOptimizeUIElements(currentActivity.getWindow().getDecorView().getRootView(), true);
                            for (WTIOptimizeUIView e : optimizeUIElements) {
                                e.applyTest();
                                applyConversionsTest(e);
                            }
                            dismissProgressIndicator();
                        }
                    }
                });
            }
        };
    }

    private void runDownloadWaiterThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                waitForTestsToCompleteOrTimeout();
            }
        });

        thread.start();
    }

    /**
     * With a 1000 ms timeout the loop sleeps at most 10 times (1000, 900, … 100, then 0 stops it),
     * and it exits early once polling has finished and the temp tests are cached.
     */
    private void waitForTestsToCompleteOrTimeout() {
        if (!WTOptimizeManager.isEnabled())
            WTOptimizeManager.enable();

        WTOptStore store = WTOptimizeManager.sharedManager().getStore();
        long delay = (Long)WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();

        while (delay > 1) {
            if (pollServerTaskCompleted && store.areAllTempTestsCached()) {
                break;
            }
            long sleepTime = 100;
            delay -= sleepTime;

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e1) {
                WTCoreLog.e("Waiter thread exception: ", e1);
            }
        }

        // The message is sent on success and on timeout alike, and checkCacheStatus decides what
        // happens next.
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    /**
     * Depth-first walk: only the root call passes true and resets the shared list, and child calls
     * append to it. A ViewGroup that implements the interface is added before its children.
     */
    private static ArrayList<WTIOptimizeUIView> getOptimizeUIElements(View v, boolean newList) {
        if (newList)
            optimizeUIElements = new ArrayList<>();

        if (v instanceof WTIOptimizeUIView)
            optimizeUIElements.add((WTIOptimizeUIView)v);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                getOptimizeUIElements(vg.getChildAt(i), false);
            }
        }
        return optimizeUIElements;
    }

    @Override
    public void onTerminate()  {
        WTOptimizeManager.sharedManager().shutdownNotification();
        WTDataCollector.getInstance().onApplicationTerminate(WTCoreClientInfo.getApplicationName(this), null, true);
        super.onTerminate();
    }

    /**
     * Replaces any earlier dialog reference; if the dialog has no window it is created but never
     * shown.
     */
    public static void showProgressIndicator(Activity context)  {
        progressDialog = new ProgressDialog(context, R.style.Theme_AppCompat_Dialog);

        Window dialogWindow = progressDialog.getWindow();
        if (dialogWindow != null)  {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.show();
        }
    }

    /**
     * Does nothing when no spinner has been created.
     */
    public static void dismissProgressIndicator()  {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Returns null here, so processStartingConfig applies nothing; because the method is public
     * and non-final, a subclass can override it to supply key/value settings.
     */
    public Map<String,String> getWTConfig() {
        return null;
    }

    private void processStartingConfig() {

        Map<String,String> configMap = getWTConfig();

        if (configMap != null) {
            for (String key : configMap.keySet()) {
                WTDataCollector.getInstance().setConfigSetting(key, configMap.get(key));
            }
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts a new instance of the same activity class and finishes this one, so the screen is
     * rebuilt; then the spinner is hidden.
     */
    private void startActivity(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        activity.finish();
        dismissProgressIndicator();
    }

    /**
     * Returns true if the manager is disabled. If polling finished and the temp tests are cached,
     * it updates the cache statuses and returns true. If some tests are not cached at all, it
     * relaunches and returns false. If all tests are cached but the update timeout has passed, it
     * flushes the cache, relaunches and returns false. Otherwise it hides the spinner and returns
     * true, so the tests already cached get applied.
     */
    private boolean checkCacheStatus() {
        if (WTOptimizeManager.isEnabled()) {
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (!store.areAllTempTestsCached() || !pollServerTaskCompleted) {
                if (!store.areAllTestsCached()) {
                    startActivity(currentActivity);
                    return false;
                } else {
                    if (store.hasTestsUpdateTimeoutPassed()) {
                        store.flushOptimizeTestCache();
                        startActivity(currentActivity);
                        return false;
                    } else {
                        dismissProgressIndicator();
                    }
                }
            } else {
                store.updateOptimizeTestCacheStatuses();
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Any click listener already on the view is passed into the WTOnClickListener that replaces
     * it.
     */
    private void applyConversionsTest(WTIOptimizeUIView view) {
        if (view.hasConversions()) {
            View v = (View) view;
            View.OnClickListener listener = WTOptimizeManager.getOnClickListener(v);
            v.setOnClickListener(new WTOnClickListener(listener));
        }
    }
}
