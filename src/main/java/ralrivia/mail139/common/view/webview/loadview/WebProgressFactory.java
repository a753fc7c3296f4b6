/*
 * Builds the loading indicator for a WebView from an integer type. get switches on four constants
 * and returns a new instance on each call, and unknown values, like the empty type, give an
 * EmptyProgressView. Each built view gets a fixed id per type and layout params sized for its
 * role, so callers can add it to a container directly.
 */
package ralrivia.mail139.common.view.webview.loadview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 进度条管理类, 这里管理着进度条的生产, 生成类型可根据 {@link ProgressType} 查看
 */

public final class WebProgressFactory {

    /**
     * 空进度
     */
    public static final int PROGRESS_TYPE_EMPTY = -1;
    /**
     * 数字进度
     */
    public static final int PROGRESS_TYPE_NUMBER_ANIMATION = 1;
    /**
     * 动画进度
     */
    public static final int PROGRESS_TYPE_FRAME_ANIMATION = 2;
    /**
     * 动画与数字都存在的进度
     */
    public static final int PROGRESS_TYPE_NUM_FRAME_ANIMATION = 3;

    /**
     * Retained only in source and declaring no allowed values, so any int compiles as a type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressType {
    }

    /**
     * 根据类型生成进度条
     */
    public static IWebProgressView get(@ProgressType int progressType, @NonNull Context context) {
        switch (progressType) {
            case PROGRESS_TYPE_EMPTY:
                return new EmptyProgressView();
            case PROGRESS_TYPE_NUMBER_ANIMATION:
                return createNumberProgressView(context);
            case PROGRESS_TYPE_FRAME_ANIMATION:
                return createFrameProgressView(context);
            case PROGRESS_TYPE_NUM_FRAME_ANIMATION:
                return createNumFrameProgressView(context);
            default:
                // Example: get(0, ctx) matches no case and returns an EmptyProgressView, the same
                // as PROGRESS_TYPE_EMPTY.
                return new EmptyProgressView();
        }
    }

    /**
     * create NumberProgressBar progress view
     */
    @NonNull
    private static IWebProgressView createNumberProgressView(@NonNull Context context) {
        // The bar runs from 0 to 100 with a transparent unreached track, both bar heights at 3 dp
        // and no text, so it shows as a thin coloured strip.
        NumberProgressBar progressBar = NumberProgressBar.builder()
                .setContext(context).setProgressMin(0).setProgressMax(100)
                .setDefaultUnreachedColor(Color.TRANSPARENT)
                .setDefaultReachedColor(ContextCompat.getColor(context, R.color.pe_sdk_pb_unreached_color))
                .setDrawProgressText(false)
                .setDefaultReachedBarHeight(AndroidUtil.dp2px(context, 3f))
                .setDefaultUnreachedBarHeight(AndroidUtil.dp2px(context, 3f))
                .setDefaultTextSize(0)
                .build();
        // The height matches the 3 dp bar but is converted with BaseApp.app rather than the passed
        // context.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(BaseApp.app, 3f)));
        // Fixed ids mean that two indicators of one type in the same hierarchy share an id.
        progressBar.setId(R.id.pe_sdk_number_progress_id);
        return progressBar;
    }

    /**
     * create FrameAnimation progress view
     */
    @NonNull
    private static IWebProgressView createFrameProgressView(@NonNull Context context) {
        FrameAnimProgressView animProgressView = new FrameAnimProgressView(context);
        // The frame overlay fills its parent, so its background covers the whole page area.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animProgressView.setLayoutParams(lp);
        animProgressView.setId(R.id.pe_sdk_frame_progress_id);
        return animProgressView;
    }

    /**
     * create NumberProgressBar progress view and FrameAnimation progress view
     */
    @NonNull
    private static IWebProgressView createNumFrameProgressView(@NonNull Context context) {
        NumFrameProgressView animProgressView = new NumFrameProgressView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animProgressView.setId(R.id.pe_sdk_num_frame_progress_id);
        animProgressView.setLayoutParams(lp);
        return animProgressView;
    }
}
