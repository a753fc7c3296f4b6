/*
 * Callbacks the AR feature uses to report open success or failure, share, notify, and reach its
 * Activity.
 */
package ralrivia.mail139.common.module.ar;

import android.app.Activity;

public interface IArHandler {
    void openArSuccess();

    void openArFail();

    void shareArInfo(String title, String url, String buttonText, String page);

    void notifyAr(boolean isTipButtonTitleMode, String buttonName);

    Activity getActivity();
}
