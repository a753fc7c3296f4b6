/*
 * No-op progress indicator, used for the empty type and for unknown types in WebProgressFactory.
 */
package ralrivia.mail139.common.view.webview.loadview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

/**
 * 空进度view
 */

public class EmptyProgressView implements IWebProgressView {
    @Override
    public void startProgress(int progress) {
    }

    @Override
    public void endProgress() {
    }

    @Override
    public int getProgressViewId() {
        return 0;
    }

    /**
     * Returns no view and an id of 0, so callers that embed the result must handle null.
     */
    @Override
    public View getLoadProgressView(@NonNull Context context) {
        return null;
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_EMPTY;
    }
}
