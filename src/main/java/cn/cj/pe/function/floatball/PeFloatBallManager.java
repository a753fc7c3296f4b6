/*
 * Shows a float ball over an activity, built from server data that PeFloatBallData fetches.
 * initBallMenu first detaches any current ball, then builds a new one from the per-phone cache in
 * dataMap, or fetches data on the thread pool and builds it inside a Runnable queued through
 * AppInfo.post. A single item becomes a clickable ball showing its own image; otherwise fixedicon
 * becomes the ball and each item with a cached image becomes a menu entry. requestSeq is bumped on
 * every detach, so a fetch that finishes after the ball was removed or re-initialised is dropped.
 * As a lifecycle observer it removes the ball and that phone's cached data when a MessageList is
 * destroyed.
 */
package cn.cj.pe.function.floatball;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageList;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.floatball.FloatBallManager;
import ralrivia.mail139.common.module.floatball.ball.FloatBallCfg;
import ralrivia.mail139.common.module.floatball.menu.FloatMenuCfg;
import ralrivia.mail139.common.module.floatball.menu.MenuItem;
import ralrivia.mail139.common.module.floatball.utils.FloatDensityUtil;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Describe： 浮球管理类
 */

public class PeFloatBallManager implements GenericLifecycleObserver {
    private static String TAG = "PeFloatBallManager";

    /**
     * The ball currently built; null before the first build, after a failed build and after
     * detach, and every user here checks for null.
     */
    private FloatBallManager peFloatBallManager;

    //记录当前手机号 以及按手机号缓存的菜单数据
    private String currentPhone;
    /**
     * Server responses keyed by phone; an entry is stored only after a ball was built from it.
     */
    private HashMap<String, PeFloatBallData.FloatData> dataMap = new HashMap<>();
    //每次移除悬浮球时递增 用于丢弃过期的请求结果
    private int requestSeq;

    public String getCurrentPhone() {
        return currentPhone;
    }

    /**
     * 设置 悬浮球可见性
     */
    public void setFloatBallVisibility(boolean visibility) {
        // Both paths queue the change, so it acts on whichever manager is current when the
        // Runnable runs.
        if (visibility) {
            show();
        } else {
            hidden();
        }
    }

    private void show() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (peFloatBallManager != null) {
                    peFloatBallManager.show();
                }
            }
        });
    }

    private void hidden() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (peFloatBallManager != null) {
                    peFloatBallManager.hide();
                }
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        AppInfo.post(runnable);
    }

    /**
     * 创建 悬浮球管理类 和 配置类 菜单功能等
     */
    private FloatBallManager createFloatBallManager(Activity activity, PeFloatBallData.FloatData content) {

        List<PeFloatBallData.FloatData.Content> floats = content.content;
        // 46 dp; the ball image is loaded scaled to this size in both modes.
        int ballWidth = FloatDensityUtil.dip2px(BaseApp.app, 46);
        FloatBallManager manager = null;
        // Exactly one item gives a plain ball; a null list, zero items or two or more items give a
        // menu ball with fixedicon.
        if ((floats != null) && (floats.size() == 1)) {

            //只有一项时 悬浮球直接使用该项图片 点击即跳转
            PeFloatBallData.FloatData.Content content_menu = floats.get(0);
            Bitmap bitmap = content_menu.img_path == null ? null : BitmapUtil.getImage(PeFloatBallData.getImagePath(content_menu.img_path), ballWidth, ballWidth);

            // If the image is not on disk or cannot be read, manager stays null and nothing is
            // shown.
            if (bitmap != null) {
                FloatBallCfg cfg = new FloatBallCfg(ballWidth, new BitmapDrawable(activity.getResources(), bitmap), FloatBallCfg.Gravity.RIGHT_CENTER);
                manager = FloatBallManager.getActivityFloatBallManager(activity, cfg);
                manager.setOnFloatBallClickListener(new FloatBallListener(content_menu));
            }
        } else {

            //设置背景
            Bitmap backgroundBitmap = content.fixedicon == null ? null : BitmapUtil.getImage(PeFloatBallData.getImagePath(content.fixedicon), ballWidth, ballWidth);
            int size = FloatDensityUtil.dip2px(BaseApp.app, 40);

            if (backgroundBitmap != null) {
                FloatBallCfg ballCfg = new FloatBallCfg(ballWidth, new BitmapDrawable(activity.getResources(), backgroundBitmap), FloatBallCfg.Gravity.RIGHT_CENTER);

                int width = FloatDensityUtil.dip2px(BaseApp.app, 220);
                FloatMenuCfg floatMenuCfg = new FloatMenuCfg(width, ballWidth);

                // Numbers only the items whose image loaded: with three items where the second has
                // no image, the others get 1 and 2.
                int ext = 1;
                manager = FloatBallManager.getActivityFloatBallManager(activity, ballCfg, floatMenuCfg);

                if (floats != null) {
                    for (PeFloatBallData.FloatData.Content data : floats) {

                        Bitmap imageBitmap = data.img_path == null ? null : BitmapUtil.getImage(PeFloatBallData.getImagePath(data.img_path), size, size);

                        if (imageBitmap != null) {
                            PeFloatMenu item = new PeFloatMenu(new BitmapDrawable(activity.getResources(), imageBitmap), data, (ext++));
                            manager.addMenuItem(item);
                        }
                    }
                }
                // Called after all items are added, even when none of them had an image.
                manager.buildMenu();
            }

        }

        // Null means the required image was not available; callers then neither cache the data nor
        // call back.
        return manager;
    }


    /**
     * 初始化悬浮球菜单
     */
    public void initBallMenu(final Activity activity, final String phone, final ICallBack<FloatBallManager> callBack) {
        //切换手机号 清除
        detachFloatView();
        //悬浮球菜单手机号
        reqFloatMenu(activity, callBack, phone);
    }

    /**
     * 移除悬浮球
     */
    public void detachFloatView() {
        // Invalidates any fetch already started: a fetch that captured 3 sees 4 after this and
        // drops its result.
        requestSeq++;
        if (peFloatBallManager != null) {
            peFloatBallManager.hide();
            peFloatBallManager = null;
        }
    }

    /**
     * 初始化悬浮球菜单
     */
    private void reqFloatMenu(final Activity activity, final ICallBack<FloatBallManager> callBack, final String phone) {

        // A cache hit builds at once without network; if that build fails, the callback is not
        // called and no fetch is made.
        PeFloatBallData.FloatData floatData = dataMap.get(phone);
        if (floatData != null) {
            peFloatBallManager = createFloatBallManager(activity, floatData);
            if (peFloatBallManager != null) {
                //已有该手机号的缓存数据 不用重新请求
                currentPhone = phone;
                callBack.onSucceed(peFloatBallManager);
                LogUtil.i(TAG, " initBallMenu, oldData != null");
            }
        } else {
            // Captured when the fetch is submitted and compared again when its result is posted
            // back.
            final int seq = requestSeq;
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    final PeFloatBallData.FloatData newData = PeFloatBallData.requestFloatData(phone);
                    // A failed fetch calls no callback and is not retried.
                    if (newData == null) {
                        LogUtil.i(TAG, " initBallMenu, newData == null");
                        return;
                    }
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs in the queued Runnable, so any detach queued ahead of
                            // it has already bumped requestSeq and the stale result never replaces
                            // a newer ball.
                            if (seq != requestSeq) {
                                return;
                            }
                            peFloatBallManager = createFloatBallManager(activity, newData);
                            if (peFloatBallManager != null) {
                                // Cached only after a successful build, so data whose images
                                // failed is requested again next time.
                                dataMap.put(phone, newData);
                                currentPhone = phone;
                                callBack.onSucceed(peFloatBallManager);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only a MessageList being destroyed removes the ball; other owners and events are
        // ignored.
        if (source instanceof MessageList) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeFloatMenu();
            }

        }
    }

    /**
     * MessageList  退出时候移除悬浮球
     */
    public void removeFloatMenu() {
        // Dropping the entry makes the next initBallMenu for this phone fetch fresh data;
        // currentPhone itself is left set.
        if(!TextUtils.isEmpty(currentPhone)) {
            dataMap.remove(currentPhone);
            LogUtil.i(TAG, " onStateChanged, ON_DESTROY , phone = " + currentPhone);
        }
        detachFloatView();
    }


    private void openUrl(String url) {
        if (AppInfo.messageListInstance != null) {
            AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
        }

        // Closes the expanded menu 200 ms after a click, checking the field again because the ball
        // may be detached in between.
        if (peFloatBallManager != null) {
            BaseApp.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    //关闭 展开效果
                    if (peFloatBallManager != null) {
                        peFloatBallManager.closeMenu();
                    }
                }
            }, 200);
        }
    }


    /**
     * 单点 悬浮球
     */
    private class FloatBallListener implements FloatBallManager.OnFloatBallClickListener {

        private PeFloatBallData.FloatData.Content menu;

        /**
         * Holds the single item whose click_url is passed to openUrl when the ball is tapped.
         */
        FloatBallListener(PeFloatBallData.FloatData.Content menu) {
            this.menu = menu;
        }

        @Override
        public void onFloatBallClick() {
            openUrl(menu.click_url);
        }
    }


    /**
     * 菜单 item
     */
    private class PeFloatMenu extends MenuItem {

        private PeFloatBallData.FloatData.Content menu;
        private String touchPosition;

        PeFloatMenu(Drawable icon, PeFloatBallData.FloatData.Content menu, int i) {
            super(icon);
            this.menu = menu;
            // "0" followed by the item number, e.g. 1 gives "01" and 12 gives "012".
            this.touchPosition = "0" + i;
        }

        @Override
        public void action() {
            openUrl(menu.click_url);
        }
    }


}
