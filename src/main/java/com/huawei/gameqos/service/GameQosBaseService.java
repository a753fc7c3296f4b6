/*
 * Runs the game QoS work as a sticky foreground service and hands work to the shared
 * QosServiceMain handler by two routes. The static helpers schedule JobScheduler jobs aimed at
 * GameQosJobService. Each job's id becomes the handler message code, and its "job_cmd" extra
 * carries a command string. onCreate initialises the shared QosServiceMain and wraps its handler
 * in a Messenger, which onBind hands to clients. On API 26 and above the foreground notification
 * is built through reflection; below API 26 a bare Notification is used and the job helpers do
 * nothing.
 */
package com.huawei.gameqos.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PersistableBundle;

import com.huawei.gameqos.QosService;
import com.huawei.gameqos.api.GameQosAware;
import com.huawei.logging.Logger2;
import com.huawei.reflect.BatteryUtils;
import com.huawei.reflect.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * GameQosBaseService forwards messages and jobs to the qos service main handler.
 */
public abstract class GameQosBaseService extends Service implements QosService, GameQosAware {
    private static final String serviceName = "GameQosService";
    /**
     * Random on each class load, so every process gets a fresh channel id; the same value creates
     * the channel and builds the notification posted on it.
     */
    private static final String serviceIdentifer = UUID.randomUUID().toString();
    /**
     * Set by startJob, qosReqJob and stopJob from the context they are given.
     */
    private static JobScheduler jobScheduler;

    //used by service
    private QosServiceMain qosServiceMain;

    private final IBinder binder = new LocalBinder();
    //receives messages for the qos service handler.
    private Messenger messengerServer = null;

    public class LocalBinder extends Binder {
        GameQosBaseService getService() {
            return GameQosBaseService.this;
        }
    }

    /**
     * Forwards to QosServiceMain's static debug switch, so it works without a running service
     * instance.
     */
    public static void setEnableLog(boolean enable) {
        QosServiceMain.setDebugEnabled(enable);
    }

    /**
     * start a job, with jobId and jobCommand K_MSG_GAME_QOS_SERVICE_START, ...
     *
     * @param context    context
     * @param jobCommand jobCommand
     * @param jobId      jobId
     */
    protected static void startJob(Context context, final String jobCommand, int jobId) {
        // Below API 26 nothing is scheduled, matching createJob, which returns null there.
        if (Build.VERSION.SDK_INT >= 26) {
            // GameQosJobService sends jobId back as the message code to the QosServiceMain
            // handler; scheduling an id that is already pending replaces that job.
            JobInfo jobInfo = createJob(context, jobId, jobCommand);
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }

    /**
     * create a job with gamequos jobservice
     *
     * @param context    context
     * @param jobId      jobId
     * @param jobCommand jobCommand
     * @return the job info, or null below API 26
     */
    private static JobInfo createJob(Context context, int jobId, final String jobCommand) {
        if (Build.VERSION.SDK_INT >= 26) {
            JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId,
                    new ComponentName(context.getPackageName(), GameQosJobService.class.getName()));
            // A null command leaves the job without extras, and GameQosJobService then sends a
            // message whose obj is null.
            if (jobCommand != null) {
                PersistableBundle extra = new PersistableBundle();
                extra.putString("job_cmd", jobCommand);
                jobBuilder.setExtras(extra);
            }
            jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // setRequiresBatteryNotLow is looked up by name and signature at run time and called
            // with false, so the job does not wait for the battery.
            ReflectUtils.invokeMethod(JobInfo.Builder.class,
                    "setRequiresBatteryNotLow",
                    new Class[]{boolean.class},
                    jobBuilder, new Object[]{false});

            // A one millisecond minimum delay lets the job run almost at once, as soon as its
            // network requirement is met.
            jobBuilder.setMinimumLatency(1L);
            return jobBuilder.build();
        }
        return null;
    }

    /**
     * stop a job
     *
     * @param context context
     */
    protected static void stopJob(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Cancels only the job whose id is MSG_START; a pending MSG_QOS_REQUEST job stays
            // scheduled.
            jobScheduler.cancel(QosServiceMain.MSG_START);
        }
    }

    /**
     * request gameqos
     *
     * @param context    context
     * @param jobCommand jobCommand
     */
    protected static void qosReqJob(Context context, final String jobCommand) {
        if (Build.VERSION.SDK_INT >= 26) {
            // The job id is fixed to MSG_QOS_REQUEST, so a new request replaces one that is still
            // pending.
            JobInfo jobInfo = createJob(context, QosServiceMain.MSG_QOS_REQUEST, jobCommand);
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }

    /**
     * GameQosBaseService create
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // This is the same singleton GameQosJobService initialises, so jobs and bound clients feed
        // one handler.
        this.qosServiceMain = QosServiceMain.getInstance();
        qosServiceMain.init(getApplicationContext());

        // onBind returns this Messenger's binder, so it must be built here; onCreate runs before
        // any onBind.
        messengerServer = new Messenger(qosServiceMain.getHandler());
        BatteryUtils.requestIgnoreBatteryOptimization(getApplicationContext());

    }

    /**
     * get the message handler
     *
     * @return the qos service main handler
     */
    protected Handler getQosServiceMainHandler() {
        return qosServiceMain.getHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.error("game-qos", "onStartCommand");
        makeForeGroundService();
        // START_STICKY asks the system to recreate the service after it is killed, and every start
        // command posts the foreground notification again.
        return Service.START_STICKY;
    }

    /**
     * startForeGround service for android sdk < 26 and android sdk >= 26
     */
    protected void makeForeGroundService() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // The channel and builder classes are reached through reflection. If any exception
                // is thrown in this block it is caught, startForeground is not called, and the
                // service stays in the background.
                Class channelClass = Class.forName("android.app.NotificationChannel");
                Constructor channelConstructor = channelClass.getConstructor(String.class,
                        CharSequence.class, int.class);
                // The channel is created at IMPORTANCE_HIGH, named by serviceName and keyed by the
                // per-process identifier.
                Object channelInstance = channelConstructor.newInstance(serviceIdentifer,
                        serviceName, NotificationManager.IMPORTANCE_HIGH);
                Class managerClass = NotificationManager.class;
                ReflectUtils.invokeMethod(managerClass, "createNotificationChannel",
                        new Class[]{channelInstance.getClass()}, manager, new Object[]{channelInstance});

                Class notificationBuilderClass = Class.forName("android.app.Notification$Builder");

                Constructor notificationBuilderConstructor = notificationBuilderClass.getConstructor(Context.class, String.class);
                Object notificationBuilderInstance = notificationBuilderConstructor.newInstance(getApplicationContext(), serviceIdentifer);

                Notification notification = ((Notification.Builder) notificationBuilderInstance).build();
                // The plain assignment replaces any flags the builder set; ongoing and no-clear
                // keep the user from dismissing the notification.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // Notification id 1 is the same one the pre-26 branch uses.
                startForeground(1, notification);
            } catch (ClassNotFoundException classNotFoundException) {
            } catch (NoSuchMethodException noSuchMethodException) {
            } catch (IllegalAccessException illegalAccessException) {
            } catch (InstantiationException instantiationException) {
            } catch (InvocationTargetException invocationTargetException) {
            } catch (RuntimeException runtimeException) {
            }
        } else {
            // Below API 26 no channel is needed, so an empty Notification is posted directly.
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        Logger2.debug("game-qos", "service destroyed...");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only by sending Messages that land on the QosServiceMain
        // handler.
        return messengerServer.getBinder();
    }
}
