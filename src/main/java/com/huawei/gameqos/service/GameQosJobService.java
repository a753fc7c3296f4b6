/*
 * Receives the jobs that GameQosBaseService schedules and turns each one into a message on the
 * shared QosServiceMain handler. onStartJob uses the job id as the message code and the "job_cmd"
 * extra as the message's obj. When the system stops the MSG_START job, onStopJob posts MSG_STOP so
 * the handler can wind down. onCreate initialises the same singleton the foreground service uses,
 * so both routes reach one handler.
 */
package com.huawei.gameqos.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;

import com.huawei.logging.Logger2;
import com.huawei.reflect.BatteryUtils;

/**
 * JobService accept commands from jobs and send message to it's handler.
 */
public class GameQosJobService extends JobService {
    public static final String TAG = "qos-job";

    private QosServiceMain qosServiceMain;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any job callback, so getHandler is ready when onStartJob needs it.
        qosServiceMain = QosServiceMain.getInstance();
        qosServiceMain.init(getApplicationContext());
        BatteryUtils.requestIgnoreBatteryOptimization(getApplicationContext());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (Build.VERSION.SDK_INT >= 21) {
            int id = params.getJobId();
            if (id == QosServiceMain.MSG_STOP) {
                Logger2.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_STOP");
            } else if (id == QosServiceMain.MSG_START) {
                Logger2.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_START");
            } else if (id == QosServiceMain.MSG_QOS_REQUEST) {
                Logger2.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_QOS_REQ");
            }
            // Extras are absent for a job built with a null command, and then obj is null.
            PersistableBundle extra = params.getExtras();
            String jobCommand = (extra != null) ? extra.getString("job_cmd") : null;
            // The job id becomes msg.what; for example, a job from qosReqJob arrives as
            // MSG_QOS_REQUEST carrying its command string.
            Message msg = qosServiceMain.getHandler().obtainMessage(id);
            msg.obj = jobCommand;
            msg.sendToTarget();
        }
        // Returning true tells JobScheduler that the work goes on after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (Build.VERSION.SDK_INT >= 21) {
            final int id = params.getJobId();

            // Only a stop of the start job posts MSG_STOP; stops of other jobs are just logged.
            if (QosServiceMain.MSG_START == id) {
                Logger2.debug(TAG, "onStopJob job stopped " + (
                        id == QosServiceMain.MSG_START ?
                                "K_MSG_GAME_QOS_SERVICE_START" : "K_MSG_GAME_QOS_SERVICE_STOP"));

                if (qosServiceMain != null) {
                    Handler handler = qosServiceMain.getHandler();
                    if (handler != null) {
                        final Message msg =
                                handler.obtainMessage(QosServiceMain.MSG_STOP);
                        // MSG_STOP carries no command.
                        msg.obj = null;
                        msg.sendToTarget();

                        Logger2.debug(TAG, "onStopJob job stopped " +
                                "K_MSG_GAME_QOS_SERVICE_STOP");
                    } else {
                        Logger2.debug(TAG, "onStopJob service handler is null!");
                    }
                } else {
                    Logger2.debug(TAG, "onStopJob service main is null!");
                }

            } else if (QosServiceMain.MSG_QOS_REQUEST == id) {
                Logger2.debug(TAG, "onStopJob job id = " + "K_MSG_GAME_QOS_SERVICE_QOS_REQ ");
            } else {
                Logger2.debug(TAG, "onStopJob job id = " + id);
            }

        }
        // Returning false asks JobScheduler not to reschedule the stopped job.
        return false;
    }

}
