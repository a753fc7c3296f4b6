package com.huawei.gameqos.service.dispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.service.GameQosJobService;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.reflect.ReflectUtils;

import java.util.concurrent.TimeUnit;

/**
 * <p>Job Dispatcher class. Job scheduling is 
 * available starting from Android API 21</p>
 * 
 * <p>The communication between Agent and service is via 
 * {@link android.app.job.JobService} </p>
 */
public final class JobDispatcher implements GameQosAware, QosDispatcher {
    /**
     * The JobDispatcher instance for singleton object.
     * @see JobDispatcher
     */
    private static JobDispatcher sInstance;
    
    /**
     * The Job Scheduler for scheduling the jobs.
     * @see android.app.job.JobScheduler
     */
    private JobScheduler mScheduler;
    
        
    /**
     * To implement Singleton pattern the constructor is kept private.
     * @see #JobDispatcher()
     */
    private JobDispatcher() {
        // Singleton pattern
    }
    
    /**
     * Create the JobDispatcher instance if not exist else return
     * the existed instance of the class.
     * @return this JobDispatcher instance.
     * @see JobDispatcher#sInstance
     */
    public static JobDispatcher getInstance() {
        synchronized(JobDispatcher.class) {
            if (sInstance == null) {
                sInstance = new JobDispatcher();
            }
            return sInstance;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(Context context, String params) {
        if (context != null) {
            schedule(context, QosServiceMain.MSG_START, params);
        }
    }

    /**
     * <p>Schedule a job for the job service with an override
     * deadline of one second.</p>
     * 
     * <p>The given command is passed to the service in the job extras.</p>
     */
    private void schedule(Context context, int what, String params) {
        // Below API 21 there is no JobScheduler, so nothing is scheduled.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            mScheduler = (JobScheduler) context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The message code is used as the job id, so a new job of the same kind replaces a
            // pending one: start replaces start, request replaces request.
            JobInfo.Builder builder = new JobInfo.Builder(what,
                    new ComponentName(context, GameQosJobService.class));
            PersistableBundle pb = new PersistableBundle();
            // The command JSON travels in the job extras under JOB_CMD_KEY, because a job carries
            // no Message object.
            pb.putString(QosServiceMain.JOB_CMD_KEY, params);
            builder.setExtras(pb);
            builder.setRequiresDeviceIdle(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setRequiresBatteryNotLow is called through reflection and only on API 26 and
                // above.
                ReflectUtils.invokeMethod(JobInfo.Builder.class,
                        "setRequiresBatteryNotLow",
                        new Class[] { boolean.class }, builder,
                        new Object[] { false });
            }
            builder.setRequiresCharging(false);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // The 1 second override deadline makes the job run within a second even if other
            // constraints are not met.
            builder.setOverrideDeadline(TimeUnit.SECONDS.toMillis(1));
            mScheduler.schedule(builder.build());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(Context context) {
        if ((context != null) &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)){
            // Only the job with the start id is cancelled; the scheduler is the one stored by the
            // last schedule call, or is obtained from the context if none has been stored yet.
            if (mScheduler == null) {
                mScheduler = (JobScheduler) context
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            mScheduler.cancel(QosServiceMain.MSG_START);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void request(Context context, String params) {
        if (context != null) {
            schedule(context, QosServiceMain.MSG_QOS_REQUEST, params);
        }
    }
}
