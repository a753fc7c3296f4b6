/*
 * Contract for an AR module. It takes a data source and handlers, reads and sets whether the AR
 * entry shows, and opens or checks AR pages.
 */
package ralrivia.mail139.common.module.ar;

import android.app.Activity;
import android.content.Context;

public interface IArSdkDelegate {

    void setSupporArData(ISupporArData iSupporArData);

    boolean isShowArEntry(Context context);

    void setShowArEntry(Context context, boolean isShow);

    void addArHandler(IArHandler arHandler);

    void removeAllArHandler();

    void onPenARPage(Context context, IArHandler handler);

    void checkArOpen(Activity activity, IArHandler handler);

    @Deprecated
    void startARActivity(Activity activity);
}
