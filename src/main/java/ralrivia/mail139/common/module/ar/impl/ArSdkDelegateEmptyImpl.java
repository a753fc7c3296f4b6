/*
 * An IArSdkDelegate where every method ignores its arguments and does nothing. Code holding this
 * delegate never shows the AR entry, and none of its AR calls have any effect.
 */
package ralrivia.mail139.common.module.ar.impl;

import android.app.Activity;
import android.content.Context;

import ralrivia.mail139.common.module.ar.IArHandler;
import ralrivia.mail139.common.module.ar.IArSdkDelegate;
import ralrivia.mail139.common.module.ar.ISupporArData;

public class ArSdkDelegateEmptyImpl implements IArSdkDelegate {
    @Override
    public void setSupporArData(ISupporArData iSupporArData) {

    }

    @Override
    public boolean isShowArEntry(Context context) {
        // Always false, whatever the context, so any UI gated on this stays hidden. setShowArEntry
        // here does not change the result.
        return false;
    }

    @Override
    public void setShowArEntry(Context context, boolean isShow) {

    }

    @Override
    public void addArHandler(IArHandler arHandler) {

    }

    @Override
    public void removeAllArHandler() {

    }

    @Override
    public void onPenARPage(Context context, IArHandler handler) {

    }

    @Override
    public void checkArOpen(Activity activity, IArHandler handler) {

    }

    @Override
    public void startARActivity(Activity activity) {

    }
}
