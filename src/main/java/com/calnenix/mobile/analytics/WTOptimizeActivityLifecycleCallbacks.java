package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * WTOptimizeActivityLifecycleCallbacks is an implementation of the ActivityLifecycleCallbacks interface.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class WTOptimizeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
    /**
     * This list is static and rebuilt from scratch by each top-level scan on resume.
     */
    private static ArrayList<WTIOptimizeUIView> optimizeUIElements;
    private static boolean isFromBackground = false;
    private static boolean reloadPage = false;
    /**
     * Used as milliseconds. Thread.sleep takes milliseconds, and the loop subtracts this value
     * from a millisecond budget.
     */
    final long kIntervalInMicroseconds = 100;
    private static Handler handler;
    /**
     * Set only by the update task's completion callback, and reset on every resume.
     */
    private boolean pollServerTaskCompleted = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WTApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // this will get all of the UI elements that are instances of WTIOptimizeUIView
        // getOptimizeUIElements method needs to be called before apply test because of using  optimizeUIElements array
        pollServerTaskCompleted = false;
        getOptimizeUIElements(activity.getWindow().getDecorView().getRootView(), true);
        if(isFromBackground){
            // Make sure optimize is enabled
            if (!WTOptimizeManager.isEnabled())
                WTOptimizeManager.enable();

            final WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (store == null)
                return;

            handler = null;
            updateTestTempCache(true);

            // The handler is created only when the screen has testable views.
            if (!optimizeUIElements.isEmpty()) {
                // show progress indicator
                WTApplication.showProgressIndicator(activity);
                // set up initialization handler
                handler = new Handler() {
                    // The Handler was created without a Looper on the main thread, so this runs on
                    // the UI thread even though the waiting thread sends the message.
                    public void handleMessage(Message msg) {
                        if(store.areAllTempTestsCached() && pollServerTaskCompleted) {// this branch we are getting tests from cache.
                            store.updateOptimizeTestCacheStatuses();// move all temporary test status to the test status.
                        }else if (store.areAllTestsCached()){            // this branch we are getting tests from cache (for the previous session)
                            // and the tests data from current session, probably cache status not changed, tests not active or didn't pass timeout
                            if (store.hasTestsUpdateTimeoutPassed()){         //this branch we are getting tests from cache
                                // and tests timeout has passed so we will retrieve tests for the next session
                                store.flushOptimizeTestCache();
                                // Relaunching re-inflates the views, so their constructors apply
                                // fresh tests. return skips the views of the finishing activity.
                                WTOptimizeActivityLifecycleCallbacks.this.startActivity(activity);
                                return;
                            }// else this branch we are getting tests from cache and not passed  tests timeout yet.
                        }else {       // this branch we are getting tests even in the first session
                            WTOptimizeActivityLifecycleCallbacks.this.startActivity(activity);
                            return;
                        }
                        for (WTIOptimizeUIView currentUIView: optimizeUIElements) {
                            currentUIView.applyTest();
                        }
                        // hide progress indicator
                        WTApplication.dismissProgressIndicator();
                    }
                };

            }

            if(reloadPage){
                reloadPage = false;
                WTApplication.dismissProgressIndicator();
                isFromBackground = false;
            }
        }
        else {
            // Foreground resume: tests apply at once. Only views with conversions get their click
            // listener wrapped.
            for (WTIOptimizeUIView currentUIView: optimizeUIElements) {
                currentUIView.applyTest(); // here, all optimize UI elements will get test
                if (currentUIView.hasConversions()) {
                    // This cast holds because every element was found in the view tree.
                    View testableView = (View)currentUIView;
                    View.OnClickListener baseClickListener = WTOptimizeManager.getOnClickListener(testableView);
                    testableView.setOnClickListener(new WTOnClickListener(baseClickListener));
                }
            }
        }
        // Cleared so that only the first resume after returning from background takes the
        // cache-reload path.
        isFromBackground = false;
    }

    private void sendPageViewEvent(final View rootScreen) {
        // checks on the calling thread whether the screen has UI elements that are instances of WTIOptimizeUIView
        final boolean hasTestableViews = hasOptimizeUIElements(rootScreen);
        new Thread(new Runnable() {
            public void run() {
                WTOptimizeManager optManager = WTOptimizeManager.sharedManager();
                // if optimize initialization is not done or optimize is disabled don't trigger event.
                if (optManager.isEnabled()) {
                    WTOptStore store = optManager.getStore();
                    // notify event for tests that are viewed and cached
                    if (hasTestableViews && store != null && store.areAllTestsCached()) {
                        // this method triggers page viewed event to server
                        optManager.triggerEventForViewedOptimizeTests();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Statuses are persisted only when the whole app leaves the foreground, not on every
        // activity change.
        if(isAppInBackground(activity)){

            // make sure optimize has been enabled
            if (!WTOptimizeManager.isEnabled())
                WTOptimizeManager.enable();

            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (store != null && store.areAllTempTestsCached()) {

                // Flush the current cache before persisting statuses.
                store.flushOptimizeTestCurrentCache();
                // cache test status on disk
                store.updateOptimizeTestCacheStatuses();
            }

            isFromBackground = true;
            reloadPage = false;

        }else{
            isFromBackground = false;
        }

        // Runs on every stop, whether or not the app is in background.
        sendPageViewEvent(activity.getWindow().getDecorView().getRootView());


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    private static ArrayList<WTIOptimizeUIView> getOptimizeUIElements(View view, boolean getFromTheTop){
        // When this function is called from the top, the arrayList need to be initialized
        if (getFromTheTop){
            // Only the root call resets the list. Recursive calls add to it in depth-first order.
            optimizeUIElements = new ArrayList<>();
        }

        if (view instanceof  WTIOptimizeUIView){
            optimizeUIElements.add((WTIOptimizeUIView)view);
        }

        if (view instanceof ViewGroup){
            ViewGroup parentView = (ViewGroup) view;
            for (int i = 0; i < parentView.getChildCount(); i++){
                getOptimizeUIElements(parentView.getChildAt(i), false);
            }
        }
        return optimizeUIElements;
    }

    private static boolean hasOptimizeUIElements(View view) {
        if (view instanceof WTIOptimizeUIView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) view;
            for (int i = 0; i < parentView.getChildCount(); i++) {
                if (hasOptimizeUIElements(parentView.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void waitForTestsToCompleteOrTimeout() {
        // Example: a 1000 ms budget allows at most 10 sleeps of 100 ms. The handler message is
        // sent either on success or when the budget runs out.
        long number_of_milliseconds_to_wait = (Long)WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();
        WTOptStore store = WTOptimizeManager.sharedManager().getStore();
        if (store == null)
            return;
        while(1 < number_of_milliseconds_to_wait) {
            if (pollServerTaskCompleted && store.areAllTempTestsCached())
                break;
            number_of_milliseconds_to_wait -= kIntervalInMicroseconds;
            try {
                //Stop thread for 100 milliseconds
                Thread.sleep(kIntervalInMicroseconds);
            } catch (InterruptedException e) {
                // An interrupt does not end the wait. The loop keeps counting down.
                e.printStackTrace();
            }
        }
        if(handler!=null)
            handler.sendEmptyMessage(0);
    }

    private void updateTestTempCache(boolean wantToDownload) {
        // Make sure optimize is enabled
        if (!WTOptimizeManager.isEnabled()) {
            WTOptimizeManager.enable();
        }

        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        // Create a task to update the local test cache
        WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
        // This flag tells the task to cache the tests under "temp" status so that the tests can be applied on the current application session
        task.cacheStatus = "temp";
        // The task completion block marks the poll server task as completed.
        task.complete = new WTTaskUpdateTestCache.ICompletionCallback(){
            @Override
            public void allProjectsCompleted(WTOptTaskPollServer task, List<WTOptProject> completedValues, String error) {
                if(error == null) {
                    if (completedValues != null) {
                        // An error or null values leaves the flag false, so the wait runs until
                        // the timeout.
                        pollServerTaskCompleted = true;
                    }
                }
            }

            @Override
            public void singleProjectCompleted(WTOptTaskPollServer task, WTOptProject value, String error) {

            }

        };
        task.isManualCall = true;
        // Within this class, this is called only with true, so the task is queued asynchronously.
        if (wantToDownload){
            manager.getCollector().addTaskAsync(task);
        }else {
            try {
                task.runTask();
            }catch (Exception ex){
                WTCoreLog.e("Failed to run update test cache task: ", ex);
            }
        }

        // wait for the task above to complete for up to OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS
        // This background thread will wait for the task to complete in its own thread so the
        // UI doesn't block
        new Thread(new Runnable() {
            // Waits on its own thread so the UI thread is not blocked.
            public void run() {
            waitForTestsToCompleteOrTimeout();
            }
        }).start();
    }

    /**
     * Checks to see if the application is in background
     * @param ctx Activity context
     * @return boolean
     */
    private boolean isAppInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // The app counts as foreground if any foreground process lists its package.
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(ctx.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older path: compares only the top activity of the most recent task.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName  componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(ctx.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    private void startActivity(Activity activity){
        // restart page
        Intent start = new Intent(activity, activity.getClass());
        // The new Intent names only the class, so extras from the original intent are not carried
        // over.
        activity.startActivity(start);
        // close page
        activity.finish();

        //changing this boolean to true, restarts the activity
        reloadPage = true;
        // hide progress indicator
        WTApplication.dismissProgressIndicator();
    }
}
