package ralrivia.mail139.common.utils;

import android.app.Activity;

import cn.cj.pe.R;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;

/**
 * Speech input (voice to text) for the search and compose screens. The speech recognition
 * engine is not part of this build, so a request reports onInitFailed to its listener.
 */
public class LingxiManager {

    /** Receives the recognised text, or the failure to start the recogniser. */
    public interface OnSpeechRecognizerListener {
        void onSpeechRecognizerSuccess(String text);

        void onInitFailed();
    }

    private static LingxiManager sInstance;

    /** Whether a speech engine was found by initLingxiSdk. */
    private boolean mEngineReady;

    public static synchronized LingxiManager getInstance() {
        if (sInstance == null) {
            sInstance = new LingxiManager();
        }
        return sInstance;
    }

    /** Looks for the speech engine; there is none in this build. */
    public static void initLingxiSdk() {
        getInstance().mEngineReady = false;
    }

    /** Asks for the record permission, then opens the speech dialog. */
    public static void requestRecordPermission(PermissionHelper helper, final OnSpeechRecognizerListener listener,
                                               final Activity activity) {
        helper.requestAndExecute(PermissionHelper.RECORD_AUTHORITY,
                new SimplePermissionTask(activity.getString(R.string.pe_sdk_perm_hint_audio)) {
                    @Override
                    public void run() {
                        getInstance().showLingxiDialog(listener, activity);
                    }
                });
    }

    public void showLingxiDialog(OnSpeechRecognizerListener listener, Activity activity) {
        if (!mEngineReady && listener != null) {
            listener.onInitFailed();
        }
    }

    public void hideLingxiDialog() {
    }
}
