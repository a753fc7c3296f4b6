/*
 * Runs the shaking screen for an event code passed from ActCurrentActivity. On a shake,
 * ShakeListener posts to sharkHandler, which plays a sound and calls getAct; getAct stops
 * listening and posts a shake request with the code and the app's last location. ActShakeResolver
 * replies on actHandler: a success stores resultAct and opens a result popup, while errors show
 * text and resume listening. Closing the popup restarts listening unless no tries remain. onResume
 * and onStop manage the listener and wake lock, and a static receiver stops shaking when the
 * screen turns off.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ShakeLocationLogin;
import com.valvalio.ech.woxin.model.GiftInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.event.ShakeListener;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim.SceneAnimation;
import com.valvalio.ech.woxin.ui.parse.ActShakeResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*************************************************
 * Client : 现场活动摇一摇页面
 *************************************************/
public class ActShake2Activity extends BaseActivity implements View.OnClickListener, ImageLoadingListener {
    /**
     * Screen-off flag. It is static so the static ScreenActionReceiver can set it, and onResume
     * reads it before restarting the listener.
     */
    static boolean isLock;

    // 图片展示
    private Bitmap[] imageYAOYIYAO;

    private Bitmap bgBitMap;

    // 头部主菜单
    private Button back, share;

    /**
     * Values copied from the launching intent. code goes into every shake request, and name and
     * backGround fill the header and background image.
     */
    String switchs, code, name, backGround;

    // 活动名称
    private TextView desc;

    ShakeLocationLogin locationLogin;

    private ImageView shake_img, act_bg_img;

    private RelativeLayout shake_bgs;

    private PowerManager pManager;

    private PowerManager.WakeLock mWakeLock;

    UiLoadingLayout mLoadingLayout;

    private Location mLocation;

    // 摇一摇返回结果显示
    PopupWindow shakePop;

    private JudgeUrlLogic judgeUrlLogic;

    // 错误信息
    private TextView error_txt;

    private LinearLayout error_line;

    /**
     * Static so ScreenActionReceiver can stop it. It is replaced with a new instance in every
     * onCreate.
     */
    private static ShakeListener listener; // 摇一摇工具类

    private SoundPool sndPool; // 音效对象

    /**
     * Sound ids keyed 0 for the shake sound and 1 for the match sound. The map is filled on a
     * background thread, so until loading finishes get returns null and the handlers skip
     * playback.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

    private ScreenActionReceiver mActionReceiver;

    /**
     * Guards against registering or unregistering mActionReceiver twice.
     */
    private boolean isRegisterReceiver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_act2_layout);
        switchs = this.getIntent().getStringExtra("switch");
        name = this.getIntent().getStringExtra("name");
        code = this.getIntent().getStringExtra("code");
        backGround = this.getIntent().getStringExtra("backGround");
        if ("1".equals(switchs)) {
            System.out.println("wenweiyuan==22");
        }
        initView();
        initEvent();
        // The receiver must exist before registerScreenReceiver passes it to registerReceiver.
        mActionReceiver = new ScreenActionReceiver();
        registerScreenReceiver();
        loadSound();// 加载声音
        // sharkHandler is a field initializer, so it already exists when it is handed to the
        // listener here. The listener is not started here; onResume starts it.
        listener = new ShakeListener(this);
        listener.setPhoneNumber("");
        listener.setHandler(sharkHandler);
        judgeUrlLogic = new JudgeUrlLogic(this);
    }

    /*************************************************
     * 初始化事件
     *************************************************/
    private void initEvent() {
        share.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {// 界面变动 图片，文字
        act_bg_img = (ImageView) findViewById(R.id.act_bg_img);
        shake_bgs = (RelativeLayout) findViewById(R.id.shake_bgs);
        bgBitMap = BitmapUtil.readBitMap(this, R.drawable.shake_act_bg);
        shake_bgs.setBackgroundDrawable(new BitmapDrawable(bgBitMap));
        shake_img = (ImageView) findViewById(R.id.shake_img);
        desc = (TextView) findViewById(R.id.desc);
        error_line = (LinearLayout) findViewById(R.id.error_line);
        error_txt = (TextView) findViewById(R.id.error_txt);
        back = (Button) findViewById(R.id.back);
        share = (Button) findViewById(R.id.share);
        shake_img = (ImageView) findViewById(R.id.shake_img);
        // Clears the image view's background before SceneAnimation cycles the two frames on it.
        shake_img.setBackgroundResource(0);
        error_line.setVisibility(View.GONE);
        // 图片帧动画
        imageYAOYIYAO =
            new Bitmap[] { BitmapUtil.readBitMap(this, R.drawable.act_shake_img1),
                BitmapUtil.readBitMap(this, R.drawable.act_shake_img2) };
        // Frames come from imageYAOYIYAO so the same bitmaps can be recycled in onDestroy.
        new SceneAnimation(shake_img, imageYAOYIYAO, 300, this);
        desc.setText(name);
        System.out.println("wenweiyuan==" + backGround);
        // A missing, empty or literal "null" backGround leaves act_bg_img as laid out; otherwise
        // ImageLoader loads the URL into it.
        if (backGround != null && !"".equals(backGround) && !backGround.equals("null")) {
            ImageLoader.getInstance().displayImage(backGround, act_bg_img);
        }
    }

    /*************************************************
     * 摇一摇的返回的信息Pop展示
     *************************************************/
    @SuppressWarnings("deprecation")
    private void showPop() {
        // 获取弹窗布局shake_act2_pop的视图
        View promotionView = LayoutInflater.from(this).inflate(R.layout.shake_act2_pop, null);

        // The popup's cancel and action buttons share this activity's onClick with the header
        // buttons.
        promotionView.findViewById(R.id.shake_pop_canel).setOnClickListener(this);
        promotionView.findViewById(R.id.pop_bt).setOnClickListener(this);
        // Views are filled from resultAct before the window is built, so resultAct must already
        // hold a success reply.
        initSHOW(iniPoptView(promotionView));

        // 创建PopupWindow实例,宽度铺满,高度自适应
        shakePop = new PopupWindow(promotionView, WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true);
        shakePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A non-focusable popup leaves key events with this activity, so onKeyDown receives Back
        // and dismisses the popup itself.
        shakePop.setFocusable(false); // 不获取焦点

        // Dims the activity window behind the popup; poponDismissListener sets it back to 1.
        backgroundAlpha(0.5f);

        // 居中显示PopupWindow
        shakePop.showAtLocation((View) findViewById(R.id.shake_bgs), Gravity.CENTER, 0, 0);
        shakePop.setOnDismissListener(new poponDismissListener());
    }

    private void initSHOW(Map<Integer, View> iniPoptView) {
        ImageView gift_img = (ImageView) iniPoptView.get(R.id.gift_img);
        TextView pop_des = (TextView) iniPoptView.get(R.id.pop_des);
        TextView pop_des2 = (TextView) iniPoptView.get(R.id.pop_des2);
        ImageView shake_pop_title = (ImageView) iniPoptView.get(R.id.shake_pop_title);
        TextView status_name = (TextView) iniPoptView.get(R.id.status_name);
        Button pop_bt = (Button) iniPoptView.get(R.id.pop_bt);
        // Branches on isWin equal to "1". The key must be present, which holds for maps stored
        // from a success reply.
        if (resultAct.get("isWin").equals("1")) {
            GiftInfo gift = (GiftInfo) resultAct.get("gift");
            // A null, empty or literal "null" winImg falls back to the bundled gift drawable. A
            // URL is loaded with this activity as listener, so its callbacks below decide whether
            // the bitmap is applied.
            if (gift.getWinImg() != null && !"".equals(gift.getWinImg()) && !gift.getWinImg().equals("null")) {
                ImageLoader.getInstance().displayImage(gift.getWinImg(), gift_img, this);
            } else {
                gift_img.setImageResource(R.drawable.act_shake2_gift);
            }

            if (gift.getWinTopimg() != null && !"".equals(gift.getWinTopimg()) && !gift.getWinTopimg().equals("null")) {
                ImageLoader.getInstance().displayImage(gift.getWinTopimg(), shake_pop_title);
            } else {

                shake_pop_title.setImageResource(R.drawable.atc_shake2_yes);
            }

            // Empty text fields fall back to fixed wording, while winTitle is shown as given.
            if (gift.getCongratuloation() != null && !"".equals(gift.getCongratuloation())) {
                status_name.setText(gift.getCongratuloation());
            } else {
                status_name.setText("恭喜您!");
            }
            pop_des.setText(gift.getWinTitle());
            if (gift.getWinShare() != null && !"".equals(gift.getWinShare())) {
                pop_des2.setText(gift.getWinShare());
            } else {
                pop_des2.setText("好消息得分享给好友");
            }

            if (gift.getUrl() == null || "".equals(gift.getUrl())) {
                // On a win the button is shown with winButton text; what it does depends on the
                // gift URL and is decided in onClick.
                pop_bt.setText(gift.getWinButton());
                pop_bt.setVisibility(View.VISIBLE);
            } else {
                pop_bt.setText(gift.getWinButton());
                pop_bt.setVisibility(View.VISIBLE);
            }
        } else {
            // With no win the popup shows fixed texts and images and hides the action button,
            // which is why onClick's no-win branch only shows a tip.
            pop_des.setText("什么都没摇到！");
            pop_des2.setText("下次换个姿势吧");
            gift_img.setImageResource(R.drawable.act_shake2_err);
            status_name.setText("很遗憾!");

            pop_bt.setVisibility(View.GONE);
            shake_pop_title.setImageResource(R.drawable.atc_shake2_no);
        }

    }

    private Map<Integer, View> iniPoptView(View contentView) {
        // Maps each view id to its view in the popup layout. initSHOW looks them up by the same
        // ids and casts them to their widget types.
        Map<Integer, View> map = new HashMap<Integer, View>();
        map.put(R.id.gift_img, contentView.findViewById(R.id.gift_img));
        map.put(R.id.status_name, contentView.findViewById(R.id.status_name));
        map.put(R.id.pop_des, contentView.findViewById(R.id.pop_des));
        map.put(R.id.pop_des2, contentView.findViewById(R.id.pop_des2));
        map.put(R.id.shake_pop_title, contentView.findViewById(R.id.shake_pop_title));
        map.put(R.id.pop_bt, contentView.findViewById(R.id.pop_bt));

        return map;
    }

    /*************************************************
     * 设置添加屏幕的背景透明度
     * 
     * @param level
     *************************************************/
    public void backgroundAlpha(float level) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the alpha of the whole activity window: 0.5f while the popup is open, 1f after it
        // closes.
        lp.alpha = level;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复透明度
            backgroundAlpha(1f);
            // Runs on every dismissal, whether from the cancel button, pop_bt, Back or the back
            // button.
            if (listener != null) {
                // 剩余次数为0时不再开启摇一摇监听
                if (resultAct.get("cnt") != null && (Integer) resultAct.get("cnt") == 0) {
                    return;
                }
                listener.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // The popup is closed before finishing so its window is not left attached to a
            // finishing activity.
            dissPopWindows();
            this.finish();
            break;
        case R.id.share: // 跳转分享
            toShare();
            break;
        case R.id.shake_pop_canel: // 关闭PopWindow
            dissPopWindows();
            break;
        case R.id.pop_bt: // 查看中奖信息
            // On a win with no gift URL the button opens the share page; with a URL it goes
            // through judgeUrlLogic.jumpUrl with the gift name. The popup is closed afterwards,
            // which triggers the restart check in poponDismissListener.
            if (resultAct.get("isWin").equals("1")) {
                GiftInfo gift = (GiftInfo) resultAct.get("gift");
                if (gift.getUrl() == null || "".equals(gift.getUrl())) {
                    toShare();
                } else {
                    judgeUrlLogic.jumpUrl(gift.getUrl(), gift.getGiftName(), null, false);
                }
            } else {
                tip("抱歉，没有可查看信息！");
            }
            dissPopWindows();
            break;
        }
    }

    /*************************************************
     * 关闭摇一摇的返回Pop
     *************************************************/
    private void dissPopWindows() {
        // Safe to call before any popup exists or after it has closed.
        if (shakePop != null) {
            if (shakePop.isShowing()) {
                shakePop.dismiss();
            }
        }
    }

    /*************************************************
     * 手机返回功能
     *************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open popup and consumes the key; only when no popup is showing
            // does it finish the screen.
            if (shakePop != null) {
                if (shakePop.isShowing()) {
                    shakePop.dismiss();
                    return true;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*************************************************
     * 启动分享页面
     *************************************************/
    private void toShare() {
        Intent it = new Intent(ActShake2Activity.this, ShareActivity.class);
        it.putExtra("shareType", "11");
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock if onStop has not already done so, then unregisters the screen
        // receiver and recycles the bitmaps.
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        unRegisterReceiver();
        // 释放资源

        BitmapUtil.recycleBitmap(bgBitMap);
        for (Bitmap bitmap : imageYAOYIYAO) {
            BitmapUtil.recycleBitmap(bitmap);
        }
        BitmapUtil.recycleBitmap(bgBitMap);
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops shake detection while the screen is hidden, so a shake in the background sends no
        // request.
        if (listener != null) {
            listener.stop();
        }
        // Releases the screen lock while hidden; onResume takes a new one.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shaking is not restarted while the screen is off or the result popup is showing.
        if (listener != null && !isLock && (shakePop == null || !shakePop.isShowing())) {
            listener.start();
        }
        // 释放上一次获取的唤醒锁，避免重复持有
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // A fresh screen-bright wake lock is taken on every resume to keep the screen lit while
        // the page is shown. ON_AFTER_RELEASE lets the screen stay on briefly after release.
        pManager = ((PowerManager) getSystemService(POWER_SERVICE));
        mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
            "SharkActivity");
        mWakeLock.acquire();
    }

    /*************************************************
     * 摇一摇结果及定位信息
     *************************************************/
    private Map<String, Object> resultAct = new HashMap<String, Object>();

    /**
     * Last parsed coordinates. They stay empty strings until a location arrives and keep their old
     * values when a later location string cannot be split.
     */
    private String lat = "", lng = "";

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;

    private String tempcoor = "gcj02";

    int sec = 2000;

    private Handler sharkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored: any message from ShakeListener counts as one shake.
            super.handleMessage(msg);
            // 播放摇动声音
            Integer shakeSoundId = soundPoolMap.get(0);
            if (shakeSoundId != null) {
                // Plays the shake sound at rate 1.2 on equal left and right volume, without
                // looping.
                sndPool.play(shakeSoundId, 1, 1, 0, 0, 1.2f);
            }
            // 开始获取数据
            getAct();
        }
    };

    private void getAct() {
        if (listener != null) {
            // Listening stops before the request so further shakes cannot send overlapping
            // requests. actHandler restarts it on errors, and the popup's dismissal restarts it
            // after a success.
            listener.stop();
        }
        String mLocationResult = MainApplication.getIns().mLocationResult;
        if (mLocationResult != null && !"".equals(mLocationResult)) {
            // Location is read as "lng,lat". For example "116.4,39.9" splits into two parts, so
            // lng becomes "116.4" and lat "39.9"; any other part count keeps the previous values.
            String tempStr[] = mLocationResult.split(",");
            if (tempStr.length == 2) {
                lng = mLocationResult.split(",")[0];
                lat = mLocationResult.split(",")[1];
            }
        }
        String params =
            "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"shake\",\"code\":\"@1\",\"fLong\":\"@2\",\"fLat\":\"@3\"},\"dynamicDataNodeName\":\"find_node\"}]";
        // code, lng and lat are passed in the order of the @1, @2 and @3 slots in the template.
        params = HttpUtils.replace(params, code, lng, lat);
        HttpRequestClient.postMyServer(this, params, new ActShakeResolver(actHandler, this));
    }

    @SuppressLint("HandlerLeak")
    private Handler actHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ActShakeResolver.RESP_SUCCESS) {
                // The reply map replaces resultAct before showPop, because initSHOW and the
                // dismiss listener read it.
                resultAct = (Map<String, Object>) msg.obj; // 摇奖中奖Map
                Integer matchSoundId = soundPoolMap.get(1);
                if (matchSoundId != null) {
                    sndPool.play(matchSoundId, 1, 1, 0, 0, 1f);
                }
                if (listener != null) {
                    // Stopping again here keeps the listener off while the popup is up, matching
                    // the check in onResume.
                    listener.stop();// 摇到了，关闭摇一摇监听
                }
                showPop();
                error_line.setVisibility(View.INVISIBLE);
            } else if (msg.what == HttpJsonResolver.NET_TIME_OUT) {
                // Timeouts and network errors only show a tip and resume listening, so the user
                // can shake again.
                tip("网络超时！");
                if (listener != null) {
                    listener.start();
                }
                error_line.setVisibility(View.INVISIBLE);
            } else if (msg.what == HttpJsonResolver.NET_ERR) {
                tip("网络错误！");
                if (listener != null) {
                    listener.start();
                }
                error_line.setVisibility(View.INVISIBLE);
            } else {
                // Any other code expects msg.obj to be the server's error text. The text is shown
                // in the error row, or a generic tip appears if it is absent.
                if (msg.obj != null && !"".equals(msg.obj)) {
                    error_line.setVisibility(View.VISIBLE);
                    error_txt.setText((String) msg.obj);
                } else {
                    tip("后台报错了!");
                }
                if (listener != null) {
                    listener.start();
                }
            }
        }
    };

    /*************************************************
     * 加载声音
     *************************************************/
    private void loadSound() {
        // A SoundPool with at most two streams on the system stream, enough for the shake and
        // match sounds.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Assets are loaded off the main thread. If the first openFd fails neither id is stored,
        // and if the second fails only key 0 is stored; the null checks in the handlers cover both
        // cases.
        new Thread() {
            @Override
            public void run() {
                try {
                    soundPoolMap.put(0, sndPool.load(ActShake2Activity.this.getAssets().openFd("sound/shake_sound_male.mp3"), 1));// 摇动音效

                    soundPoolMap.put(1, sndPool.load(ActShake2Activity.this.getAssets().openFd("sound/shake_match.mp3"), 1));// 匹配音效
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /*************************************************
     * 锁屏事件监听
     *************************************************/
    public static class ScreenActionReceiver extends BroadcastReceiver {
        String TAG = "ScreenActionReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on only clears isLock and does not restart shaking; onResume restarts it when
            // the activity is visible again.
            if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {// 开屏、解锁都当作是亮屏
                isLock = false;
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off marks the lock and stops the shared listener, so a shake with the
                // screen off sends nothing.
                isLock = true;
                if (listener != null) {
                    listener.stop();
                }
            }
        }
    }

    /*************************************************
     * 注册锁屏事件监听
     *************************************************/
    private void registerScreenReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            // Screen on and off broadcasts are only delivered to receivers registered at runtime,
            // which is why this is done in code from onCreate.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mActionReceiver, filter);
        }
    }

    /*************************************************
     * 取消锁屏事件监听
     *************************************************/
    private void unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(mActionReceiver);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The loaded bitmap or fallback is applied only when the view's tag is a String equal to
        // the requested URI, so a view reused for another URL is left alone.
        if (view != null && view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (tag != null && tag.equals(imageUri)) {
                ((ImageView) view).setImageResource(R.drawable.act_shake2_gift);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null && view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (tag != null && tag.equals(imageUri)) {
                ((ImageView) view).setImageBitmap(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
