/*
 * Shows a one-line banner by adding a FrameLayout that holds a centered TextView directly to the
 * activity's WindowManager. The layout is built once and reused. Each show removes any banner
 * already in the window, applies the skin colors and the new text, and adds the banner again at
 * full width and 49dp high. isAdd records whether this object added the view, so hide removes only
 * what show put there.
 */
package ralrivia.mail139.common.module.globalnotice;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.floatball.utils.FloatBallUtil;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;

/** *****************************
 * @description : 全局通知页面
 * ***************************** 
 */
public class NoticeView implements INoticeView {
    private FrameLayout topNoticeView;
    private WindowManager windowManager;
    private FragmentActivity fragmentActivity;
    private TextView noticeTextView;
    private boolean isAdd;

    public NoticeView(@NonNull FragmentActivity activity) {
        this.fragmentActivity = activity;
        this.windowManager = activity.getWindowManager();
    }

    @Override
    public void show(String msg) {
        if (fragmentActivity == null || windowManager == null) {
            return;
        }
        // The TextView is looked up by its id only once and then kept for later calls.
        if (topNoticeView == null) {
            topNoticeView = initTopNoticeView();
            noticeTextView = (TextView) topNoticeView.findViewById(R.id.pe_sdk_top_notice_view);
        }
        // Removing first lets a repeated show replace the banner; without it, the getParent check
        // below would skip setting the new text.
        hide();

        if (topNoticeView.getParent() == null) {
            SkinManager.getInstance().setViewBackgroundColor(topNoticeView, false);
            SkinManager.getInstance().setTitleTextColor(noticeTextView, true);
            noticeTextView.setText(msg);
            WindowManager.LayoutParams localLayoutParams = FloatBallUtil
                    .getLayoutParams(fragmentActivity, WindowManager.LayoutParams.MATCH_PARENT,
                            AndroidUtil.dp2px(BaseApp.app, 49));
            windowManager.addView(topNoticeView, localLayoutParams);
            isAdd = true;
        }
    }

    @Override
    public void hide() {
        if (isAdd) {
            if (topNoticeView.getParent() != null) {
                // removeViewImmediate detaches the view synchronously, so its parent is already
                // cleared when show checks it next.
                windowManager.removeViewImmediate(topNoticeView);
                isAdd = false;
            }
        }
    }

    private FrameLayout initTopNoticeView() {
        FrameLayout frameLayout = new FrameLayout(fragmentActivity);
        SkinManager.getInstance().setViewBackgroundColor(frameLayout, false);
        TextView noticeTextView = new TextView(fragmentActivity);
        noticeTextView.setId(R.id.pe_sdk_top_notice_view);
        noticeTextView.setGravity(Gravity.CENTER);
        frameLayout.addView(noticeTextView);
        return frameLayout;
    }
}
