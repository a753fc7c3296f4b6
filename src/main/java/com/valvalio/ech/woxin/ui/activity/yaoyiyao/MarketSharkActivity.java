/*
 * Shake-to-get-a-combo screen: a ShakeListener posts to sharkHandler on each detected shake, which
 * plays a sound and calls getMeal to request combo data; MealShakeResolver reports back to
 * shakeHandler, which stores the list in meal and shows a popup whose buttons open the chosen
 * combo's URL through JudgeUrlLogic. Shake detection is stopped while a request is pending or the
 * popup is up, and is restarted on dismiss, on a failed or empty reply, and in onResume. A screen
 * on/off receiver keeps the static isLock flag that onResume checks. A bright-screen wake lock is
 * held only between onResume and onPause.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.SharkMeal;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.event.ShakeListener;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim.SceneAnimation;
import com.valvalio.ech.woxin.ui.parse.MealShakeResolver;
import com.valvalio.ech.woxin.utils.BitmapUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MarketSharkActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout shake_bg;

    private Button share;

    private Button back;

    private TextView time;

    private Bitmap bgBitMap;

    private ImageView shake_img;

    private JudgeUrlLogic judgeUrlLogic;

    private PopupWindow sharkPop;

    private Bitmap[] imageYAOYIYAO;

    // Combos from the last successful reply; onClick reads index 0 and 1 directly, which holds
    // because showPopWindows only shows a popup for lists of size one or two.
    private List<SharkMeal> meal;

    private ScreenActionReceiver mActionReceiver;

    private PowerManager pManager;

    private PowerManager.WakeLock mWakeLock;

    // Static so the static ScreenActionReceiver can stop it without a reference to the activity.
    private static ShakeListener listener;

    private boolean isRegisterReceiver = false;

    // Written by ScreenActionReceiver; while true, onResume does not restart shake detection.
    static boolean isLock;

    UserBean userBean;

    boolean isInit = false;

    // Set while the popup is visible so onResume does not restart detection under it; cleared in
    // dissPopWindows and onDismiss.
    boolean isPopShow = false;

    private SoundPool sndPool;

    // Key 0 is the shake sound and key 1 the match sound, filled by the loader thread in
    // loadSound; a missing key means the sound is not loaded yet or failed, and playback is
    // skipped.
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_layout);
        mActionReceiver = new ScreenActionReceiver();
        // The receiver must exist before registration, since registerScreenReceiver passes
        // mActionReceiver as it is.
        registerScreenReceiver();

        // The handler wiring means every detected shake ends in sharkHandler, and from there in
        // getMeal.
        listener = new ShakeListener(this);
        listener.setPhoneNumber("");
        listener.setHandler(sharkHandler);
        judgeUrlLogic = new JudgeUrlLogic(MarketSharkActivity.this);
        loadSound();
        initView();
        initEvent();
        userBean = MainApplication.getIns().getMainAppUserBean();
    }

    private void initEvent() {
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initView() {
        shake_bg = (LinearLayout) findViewById(R.id.shake_bg);

        bgBitMap = BitmapUtil.readBitMap(MarketSharkActivity.this, R.drawable.shake_bg);
        shake_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitMap));
        share = (Button) findViewById(R.id.share);
        back = (Button) findViewById(R.id.back);
        shake_img = (ImageView) findViewById(R.id.shake_img);
        time = (TextView) findViewById(R.id.time);

        time.setText("和摇一摇效果一样哦！");

        shake_img = (ImageView) findViewById(R.id.shake_img);
        // Clears any layout background so only the animation frames show.
        shake_img.setBackgroundResource(0);

        imageYAOYIYAO = new Bitmap[] { BitmapUtil.readBitMap(MarketSharkActivity.this, R.drawable.shake_img1),
                BitmapUtil.readBitMap(MarketSharkActivity.this, R.drawable.shake_img2),
                BitmapUtil.readBitMap(MarketSharkActivity.this, R.drawable.shake_img3),
                BitmapUtil.readBitMap(MarketSharkActivity.this, R.drawable.shake_img4) };
        // Hands the four frame bitmaps and shake_img to SceneAnimation; the same bitmaps are
        // recycled in onDestroy.
        new SceneAnimation(shake_img, imageYAOYIYAO, 300, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 如果PopWindows存在，则消失
                dissPopWindows();
                finish();
                break;
            case R.id.share:
                toShare();
                break;
            case R.id.shake_pop_canel:
                dissPopWindows();
                break;
            case R.id.shake_pop_bt:
                dissPopWindows();
                // The single-combo button always opens the first entry of meal.
                judgeUrlLogic.jumpUrl(meal.get(0).getUrl(), meal.get(0).getName(), null, false);
                break;
            case R.id.tc1_bt:
                dissPopWindows();
                judgeUrlLogic.jumpUrl(meal.get(0).getUrl(), meal.get(0).getName(), null, false);
                break;
            case R.id.tc2_bt:
                dissPopWindows();
                judgeUrlLogic.jumpUrl(meal.get(1).getUrl(), meal.get(1).getName(), null, false);
                break;
            case R.id.time:

                // Tapping this text starts the same request a shake does, without the shake sound.
                getMeal();
                break;
        }
    }

    private void toShare() {
        // 分享
        Intent intent = new Intent(MarketSharkActivity.this, ShareActivity.class);
        intent.putExtra("shareType", "9");
        startActivity(intent);
    }

    private void showPopWindows() {
        View popView = LayoutInflater.from(this).inflate(R.layout.shake_pop_window, null);
        initSharkPopWindows(popView);
        // A null or empty list shows no popup; detection is restarted and a tip shown instead.
        if (null != meal && !meal.isEmpty()) {
            if (meal.size() == 1) {
                TextView descText = (TextView) popView.findViewById(R.id.pop_des2);
                LinearLayout lineLayout = (LinearLayout) popView.findViewById(R.id.tc_line);
                descText.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.GONE);
                descText.setText(meal.get(0).getName());
            } else {
                if (meal.size() == 2) {
                    TextView descText = (TextView) popView.findViewById(R.id.pop_des2);
                    LinearLayout lineLayout = (LinearLayout) popView.findViewById(R.id.tc_line);
                    Button tc1_bt = (Button) popView.findViewById(R.id.tc1_bt);
                    Button tc2_bt = (Button) popView.findViewById(R.id.tc2_bt);

                    descText.setVisibility(View.GONE);
                    lineLayout.setVisibility(View.VISIBLE);

                    tc1_bt.setText(meal.get(0).getName());
                    tc2_bt.setText(meal.get(1).getName());
                } else {
                    // More than two combos is handled like no data, for example a list of three
                    // gives the tip and no popup.
                    if (listener != null) {
                        listener.start();
                    }
                    tip("没有套餐数据返回");
                    return;
                }
            }
            // The last argument makes the popup focusable, so it takes touches and keys while
            // shown.
            sharkPop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            sharkPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            sharkPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sharkPop.setFocusable(true);
            // A background drawable is what lets an outside touch or the back key dismiss a
            // PopupWindow on older Android versions.
            sharkPop.setBackgroundDrawable(new BitmapDrawable());

            // Dims the activity window to half opacity; poponDismissListener puts it back to 1.
            backgroundAlpha(0.5f);
            isPopShow = true;
            sharkPop.showAtLocation(shake_bg, Gravity.CENTER, 0, 0);
            sharkPop.setOnDismissListener(new poponDismissListener());
            // Detection stays off while the popup is shown; the dismiss listener restarts it.
            if (listener != null) {
                listener.stop();
            }

        } else {
            if (listener != null) {
                listener.start();
            }
            tip("没有套餐数据返回");
            return;
        }

    }

    private void initSharkPopWindows(View popView) {
        ImageView cancel_img = (ImageView) popView.findViewById(R.id.shake_pop_canel);
        Button shake_pop_bt = (Button) popView.findViewById(R.id.shake_pop_bt);

        Button tc1_bt = (Button) popView.findViewById(R.id.tc1_bt);
        Button tc2_bt = (Button) popView.findViewById(R.id.tc2_bt);
        cancel_img.setOnClickListener(this);
        shake_pop_bt.setOnClickListener(this);

        tc1_bt.setOnClickListener(this);
        tc2_bt.setOnClickListener(this);
    }

    private void dissPopWindows() {
        // Dismissing fires poponDismissListener, which also restores the dim, clears isPopShow and
        // restarts detection, so a combo button's jumpUrl runs with detection already restarted.
        if (sharkPop != null && sharkPop.isShowing()) {
            sharkPop.dismiss();
            isPopShow = false;
        }
    }

    // Every dismissal ends here, whether from a button or an outside touch.
    class poponDismissListener implements PopupWindow.OnDismissListener {

        // 在Dismiss中恢复透明度
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            isPopShow = false;
            if (listener != null) {
                listener.start();
            }
        }
    }

    // Alpha is applied to the whole activity window, not just one view.
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detection only resumes when the screen was not locked and no popup is up; onStop stopped
        // it.
        if (listener != null && !isLock && !isPopShow) {
            listener.start();
        }
        // 释放上一次获取的唤醒锁，避免重复持有
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        pManager = ((PowerManager) getSystemService(POWER_SERVICE));
        // Holds the screen bright while this activity is in front; ON_AFTER_RELEASE keeps the
        // screen on briefly after release.
        mWakeLock = this.pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SharkActivity");
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume so the lock is not held in the background.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @SuppressLint("Wakelock")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isHeld check skips the release when onPause already released the lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        unRegisterReceiver();
        BitmapUtil.recycleBitmap(bgBitMap);
        // Bitmaps are recycled only after the views stop being drawn, as the activity is being
        // torn down.
        for (Bitmap bitmap : imageYAOYIYAO) {
            BitmapUtil.recycleBitmap(bitmap);
        }
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here is why onResume must restart detection.
        if (listener != null) {
            listener.stop();
        }
    }

    public static class ScreenActionReceiver extends BroadcastReceiver {
        String TAG = "ScreenActionReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Screen on only clears the flag; restarting detection is left to onResume.
            if (action.equals("android.intent.action.SCREEN_ON") || action.equals("android.intent.action.USER_PRESENT")) {
                isLock = false;
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                // Detection is stopped right away when the screen turns off, not waiting for
                // onStop.
                isLock = true;
                if (listener != null) {
                    listener.stop();
                }
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerScreenReceiver() {
        // The flag keeps a second call from registering the same receiver twice, and lets
        // unRegisterReceiver skip unregistering when nothing was registered.
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mActionReceiver, filter);
        }

    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(mActionReceiver);
        }
    }

    private void getMeal() {
        // Stopping first keeps further shakes from sending more requests while this one is
        // pending.
        if (listener != null) {
            listener.stop();
        }
        // Posts a fixed JSON parameter asking the "/find" endpoint for the "shakeCombo" method;
        // the resolver parses the reply and posts the outcome to shakeHandler.
        HttpRequestClient.postMyServer(this, "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shakeCombo\"},\"dynamicDataNodeName\":\"find_node\"}]", new MealShakeResolver(shakeHandler, this));
    }

    // 摇一摇套餐回调
    private Handler shakeHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // On success msg.obj holds the parsed combo list; any other code is a failure whose
            // message is shown.
            if (msg.what == MealShakeResolver.RESP_SUCCESS) {
                meal = (List<SharkMeal>) msg.obj;
                // Plays the match sound only once its load has finished.
                if (soundPoolMap.get(1) != null) {
                    sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
                }
                showPopWindows();
            } else {
                if (msg.what == HttpJsonResolver.NET_TIME_OUT) {
                    tip("网络超时！");
                } else if (msg.what == HttpJsonResolver.NET_ERR) {
                    tip("网络错误！");
                } else {
                    Toast.makeText(MarketSharkActivity.this, (String) msg.obj, 1000).show();
                }
                // After any failure, detection is turned back on so the user can shake again.
                if (listener != null) {
                    listener.start();
                }

            }
        };
    };

    // 摇一摇成功回调
    private Handler sharkHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Shake sound at 1.2 times normal rate, full volume on both channels, no loop.
            if (soundPoolMap.get(0) != null) {
                sndPool.play(soundPoolMap.get(0), 1 /* leftVolum */, 1/* rightVolum */, 0/* priority */, 0/* loop */, 1.2f/* rate */);
            }
            getMeal();
        }
    };

    /**
     * 载入音乐
     */
    private void loadSound() {
        // At most two sounds play at once, on the system stream.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Assets are loaded off the UI thread; until each put finishes, the handlers find no key
        // and stay silent.
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the first file fails to open, the catch skips the second load too, and
                    // neither sound plays.
                    soundPoolMap.put(0, sndPool.load(MarketSharkActivity.this.getAssets().openFd("sound/shake_sound_male.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(MarketSharkActivity.this.getAssets().openFd("sound/shake_match.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
