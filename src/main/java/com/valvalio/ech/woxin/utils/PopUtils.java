/*
 * Shows the home-page pop-up messages and the voice-assistant pop-ups as dialogs, and records
 * which pop-ups have been answered. Fetched PopInfo items go into the database through
 * savePopInfoToDb, with an expiry flag from IsMissDeadline. Callers can check IsPopOutBefore
 * before calling showPopInfo or showPopImg. A confirm or cancel click in showPopInfo calls
 * setIsPopOut, so IsPopOutBefore is true for that id from then on. The seen ids are kept as one
 * '#'-joined string in the "pop_info" preferences file. Clicks usually lead to
 * JudgeUrlLogic.jumpUrl and are reported through WT_SHOUYE or Util.wTEvent.
 */
package com.valvalio.ech.woxin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatPopBean;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.ui.activity.event.ShakeListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopUtils {

    /**
     * Shared event that every home-page pop-up click report in this class goes through.
     */
    public final  static CalneNixUtils.Event WT_SHOUYE = CalneNixUtils.newEvent("首页", "shouye");


    /**
     * A null or empty list does nothing. Each item is inserted only when its id is not already in
     * the database, so calling this again with the same list adds no duplicates.
     */
    public static void savePopInfoToDb(List<PopInfo> popList) {

        if (popList != null && popList.size() > 0) {
            for (PopInfo info : popList) {
                //如果该情不存在则存入数据库
                if (!DbLogic.queryContentIdIsExist(null, String.valueOf(info.getId()))) {
                    // Only "1" (no image) or "2" (image present) is ever stored here.
                    String type = "1";//0-多媒体；1-文字；2-图片；
                    if (TextUtils.isEmpty(info.getImage())) type = "1";
                    else
                        type = "2";
                    //已过期
                    boolean isMissDeadline = IsMissDeadline(info);
                    // The expiry flag is stored as 1 or 0. The mobile number is attached only
                    // while a user is logged in.
                    DbLogic.addPushMessageToDb(String.valueOf(info.getId()), info.getTitle(), info.getContent(), info.getUrl(), null,
                            (isMissDeadline ? 1 : 0), MainApplication.getIns().isLogin() ? MainApplication.getIns().getMainAppMobile()
                                    : null, type, info.getImage(), info.getEndTime());
                }
            }
        }
    }


    //判断该弹窗是否已弹出过
    public static boolean IsPopOutBefore(Context context, String id) {
        // Same file and key that setIsPopOut writes.
        SharedPreferences share = context.getSharedPreferences("pop_info",
                Context.MODE_PRIVATE);
        String ids = share.getString("pop_ids", "");
        // Adding a trailing '#' and searching for "#id#" matches whole ids only. For ids "#12#3"
        // and id "2", "#12#3#" has no "#2#", so the result is false. For id "3" the result is
        // true.
        if ((ids + "#").contains("#" + id + "#")) return true;
        return false;
    }

    public static void setIsPopOut(Context context, String id) {
        SharedPreferences share = context.getSharedPreferences("pop_info",
                Context.MODE_PRIVATE);
        String ids = share.getString("pop_ids", "");
        // Appends only if the id is absent, so repeat calls keep one copy. The commit writes
        // synchronously, so a check made right after sees the id.
        if (!(ids + "#").contains("#" + id + "#")) {
            ids = ids + "#" + id;
            share.edit().putString("pop_ids", ids).commit();
        }
    }

    public static boolean IsMissDeadline(PopInfo info) {
        // This 14-digit, fixed-width timestamp compares correctly as a string against another
        // timestamp in the same layout.
        String timeNow = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        //首页弹窗消息
        if (info != null && !TextUtils.isEmpty(info.getEndTime())) {
            // The end time must have at least 14 characters, or substring throws. Only its first
            // 14 characters are compared.
            String endTime = info.getEndTime().substring(0, 14);
            // Strictly greater: an end time equal to the current second still counts as not
            // expired.
            if (timeNow.compareTo(endTime) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * =======================================================================================
     * =======================================联网弹窗消息=====================================
     * =======================================================================================
     */

    public static void showPopInfo(final Context context, final PopInfo info) {
        // Builds a two-button text dialog from the item's content and title. Both listeners close
        // over params so they can dismiss the dialog they belong to.
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams(info.getContent(), "取消", "确定", info
                .getTitle());
        //确定
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //跳转
                if (info.getUrl() != null && !"".equals(info.getUrl()))
                    new JudgeUrlLogic(context).jumpUrl(info.getUrl(), info.getTitle(), "", false);

                // The dialog is dismissed after the jump is started, and the id is then marked as
                // popped out.
                params.dismiss();
                setIsPopOut(context, info.getId());

                //wt
                WT_SHOUYE.click(TextUtils.isEmpty(info.getTitle()) ? "首页弹窗-文字-确定" : "首页弹窗-" + info.getTitle() + "-确定", info.getWsClick() + "0", "弹窗-1");

            }
        });

        //取消
        params.setCancelListener(new View.OnClickListener() {
            // Cancel only dismisses and marks the id seen, with no navigation. Its report code
            // ends in "1", against "0" for confirm and "2" for shown.
            @Override
            public void onClick(View view) {

                params.dismiss();
                setIsPopOut(context, info.getId());
                //wt
                WT_SHOUYE.click(TextUtils.isEmpty(info.getTitle()) ? "首页弹窗-文字-取消" : "首页弹窗-" + info.getTitle() + "-取消", info.getWsClick() + "1", "弹窗-1");

            }
        });

        //弹出
        DialogUtil.showPopInfoDialog(context, params);


        //wt
        WT_SHOUYE.click(TextUtils.isEmpty(info.getTitle()) ? "首页弹窗-文字-弹出" : "首页弹窗-" + info.getTitle() + "-弹出", info.getWsClick() + "2", "弹窗-1");

    }





    /**
     * Shows an image dialog. If enableShake is "1", a shake of the device triggers the jump and
     * tapping the image does nothing. Otherwise tapping the image triggers it.
     */
    public static void showPopImg(final Context context,final PopInfo info) {


        final Dialog popDialog = DialogUtil.showOneimgCloseDialog(context,
                info.getImage(), info.getId(), info.getTitle(),info.getWsClick());


        // The image view inside the dialog. It gets a click handler only in the non-shake branch.
        View view=popDialog.findViewById(R.id.content_img);
        if ("1".equals(info.getEnableShake())){
            // The sounds load on a background thread, so a shake that comes early may find the map
            // still empty.
            final SoundPool sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
            final HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
            loadSound(context, sndPool, soundPoolMap);
            final ShakeListener shakeListener=new ShakeListener(context);
            // Runs when the ShakeListener reports a shake. It plays the first sound if loaded,
            // jumps, plays the second sound if loaded, then dismisses and stops listening.
            shakeListener.setHandler(new Handler(){
                // The null checks skip sounds that have not finished loading or that failed to
                // load.
                @Override
                public void handleMessage(Message msg) {
                    //抖动成功
                    if (soundPoolMap.get(0) != null) {
                        sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
                    }

                    //点击跳转
                    new JudgeUrlLogic(context).jumpUrl(info.getUrl(),
                            info.getTitle(), "", false);

                    //播放抖动之后的匹配声音
                    if (soundPoolMap.get(1) != null) {
                        sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1f);
                    }
                    //取消弹窗
                    popDialog.dismiss();
                    // Stopping here, as well as in the dismiss listener, keeps a second shake from
                    // jumping again.
                    shakeListener.stop();

                    //wt
                    WT_SHOUYE.click(TextUtils.isEmpty(info.getTitle()) ? "首页弹窗-图片-确定" : "首页弹窗-" + info.getTitle() + "-确定", info.getWsClick() + "0", "弹窗-1");
                }
            });
            // Listening starts at once after the handler is set, while the dialog is showing.
            shakeListener.start();
            // Stops the shake listener however the dialog is closed, for example by its close
            // control, so it never outlives the dialog.
            popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shakeListener.stop();
                }
            });
        }else{
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss(popDialog);
                    //点击跳转
                    new JudgeUrlLogic(context).jumpUrl(info.getUrl(),
                            info.getTitle(), "", false);

                    //wt
                    WT_SHOUYE.click(TextUtils.isEmpty(info.getTitle()) ? "首页弹窗-图片-确定" : "首页弹窗-" + info.getTitle() + "-确定", info.getWsClick() + "0", "弹窗-1");
                }
            });
        }

    }

  /**
   * Fills key 0 with the shake sound id and key 1 with the match sound id, in that order. An
   * IOException is printed, and the keys not yet put stay missing.
   */
  private static void loadSound(final Context context, final SoundPool sndPool, final HashMap<Integer, Integer> soundPoolMap) {
        //因为加载音频资源需要一定时间，所以放在一个新线程中加载
        new Thread() {
            public void run() {
                try {
                    //依次加入两个音频文件的id到sp中
                    soundPoolMap.put(0, sndPool.load(context.getAssets().openFd("sound/shake_sound_male.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(context.getAssets().openFd("sound/shake_match.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * =======================================================================================
     * ==================================语音助手弹窗消息=====================================
     * =======================================================================================
     */
    public static void showVoicePopImg(final Context context, ChatPopBean info) {
        // Only the final copy is captured by the click handler below.
        final ChatPopBean finalInfo = info;

        final Dialog popDialog = DialogUtil.showVoiceImgCloseDialog(context,
                info.getImageURL(), info.getTitle());

        View view=popDialog.findViewById(R.id.content_img);
        // Only type "2" makes the image clickable. For any other type the dialog shows the image
        // with no jump.
        if ("2".equals(info.getType())){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss(popDialog);
                    //点击跳转
                    new JudgeUrlLogic(context).jumpUrl(finalInfo.getUrl(),
                            "语音助手弹窗", " ", false);

                    //wt
                    Map<String,String> values = new HashMap<String,String>();
                    // The report uses a "WT.event" map through Util.wTEvent instead of WT_SHOUYE,
                    // under the voice-assistant page names.
                    values.put("WT.event", TextUtils.isEmpty(finalInfo.getTitle()) ? "语音助手弹窗-图片-确定" : "语音助手弹窗-" + finalInfo.getTitle() + "-确定");
                    Util.wTEvent(values, "语音助手", "yuyinzhushou");
                }
            });
        }

    }

    /**
     * Shows a title and content dialog. Its look_txt view dismisses the dialog and jumps to the
     * item's URL. Nothing is reported or marked as seen.
     */
    public static void showVoicePopTxt(final Context context, PopInfo info) {
        final PopInfo finalInfo = info;

        final Dialog popDialog = DialogUtil.showVoiceTxtCloseDialog(context,
                info.getTitle(),info.getContent() );

        View view=popDialog.findViewById(R.id.look_txt);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss(popDialog);
                    //点击跳转
                    new JudgeUrlLogic(context).jumpUrl(finalInfo.getUrl(),
                            finalInfo.getTitle(), "", false);

                }
            });

    }

    /**
     * Both buttons only dismiss, so confirm and cancel act the same.
     */
    public static void showSystemErrorPopInfo(final Context context, final String title, final String content) {
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams(content, "取消", "确定", title);
        //确定
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.dismiss();

            }
        });

        //取消
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               params.dismiss();
            }
        });
        DialogUtil.showSystemErrorPopInfoDialog(context, params);
    }

}
