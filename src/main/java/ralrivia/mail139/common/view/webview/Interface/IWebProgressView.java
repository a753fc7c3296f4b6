package ralrivia.mail139.common.view.webview.Interface;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * One progress indicator. Implementations come from WebProgressFactory.get, keyed by
 * getProgressViewType.
 */
public interface IWebProgressView {

    /**
     * 开始加载进度时会调用, 和 endProgress() 方法成对 , 不一定会每间隔一段时间进行调用.
     * @param progress 进度
     */
    void startProgress(int progress);

    /**
     * 结束加载进度时会调用,
     */
    void endProgress();

    /**
     * 返回进度view的 viewId
     */
    int getProgressViewId();


    /**
     * 返回进度View
     * @param context Context
     */
    View getLoadProgressView(@NonNull Context context);


    /**
     * 返回进度View的样式
     */
    int getProgressViewType();

}
