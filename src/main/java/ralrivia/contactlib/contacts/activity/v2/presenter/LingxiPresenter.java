/*
 * Connects a view to speech input. Once the audio recording permission is granted, it opens the
 * LingxiManager dialog with this presenter as listener. It then passes recognized text, or an init
 * failure, back to the view.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.v2.view.ILingxiView;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.LingxiManager;

public class LingxiPresenter implements LingxiManager.OnSpeechRecognizerListener {
    private ILingxiView view;

    public LingxiPresenter(ILingxiView view){
          this.view = view;
    }

    public void showLingxi(@NonNull final Activity activity, @NonNull PermissionHelper permissionHelper) {
        // The dialog is opened only from the permission task's run method; the task carries the
        // audio permission hint string from resources.
        permissionHelper.requestAndExecute(
                PermissionHelper.RECORD_AUTHORITY,
                new SimplePermissionTask(activity.getString(R.string.pe_sdk_perm_hint_audio)){
                    @Override
                    public void run() {
                        LingxiManager.getInstance().showLingxiDialog(LingxiPresenter.this, activity);
                    }
                });
    }

    @Override
    public void onSpeechRecognizerSuccess(String text) {
        // Hands each recognized text to the view's append method unchanged.
        view.appendSpeechText(text);
    }

    @Override
    public void onInitFailed() {
        view.speechFail();
    }
}
