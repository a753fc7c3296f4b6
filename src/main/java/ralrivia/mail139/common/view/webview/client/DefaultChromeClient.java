/*
 * Answers WebView file-chooser and geolocation prompts, on top of the inherited progress
 * forwarding. A chooser request stores its callback and asks the host controller to open an image
 * picker with request code 10000. The host must pass the matching activity result to
 * onSelectedResult, which delivers the pick and clears the callback. Geolocation prompts go
 * through the PermissionHelper and are answered from its grant or denial. clear() drops the
 * controller and the helper, after which neither flow reaches the host.
 */
package ralrivia.mail139.common.view.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

import java.util.List;

public class DefaultChromeClient extends WebChromeClientProgressWrapper {

    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, which takes a Uri array; when results arrive it takes
     * priority over uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private IChromeClientController mIChromeClientController;
    private PermissionHelper mPermissionHelper;

    public DefaultChromeClient(IWebProgressView progressView,
                               WebChromeClient webChromeClient, PermissionHelper helper, IChromeClientController chromeClientController) {
        super(progressView, webChromeClient);
        mPermissionHelper = helper;
        mIChromeClientController = chromeClientController;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
        // Returning true tells WebView the chooser is handled here, so filePathCallback must be
        // invoked later, which onResultAboveL does even on cancel.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        // With no helper the callback is never invoked, so the page gets no answer.
        if (mPermissionHelper != null) {
            String key = origin.hashCode() + "位置权限提示";
            mPermissionHelper.requestAndExecute(key, PermissionHelper.LOCATION_PERMISSION, new SimplePermissionTask("在设置中开启定位权限,以便正常使用定位功能") {

                @Override
                public void onDenied(PermissionHelper permissionHelper, List<String> finalRationalArray, String[] sourceParams) {
                    // The third argument false means the decision is not remembered, so the page
                    // may prompt again.
                    callback.invoke(origin, false, false);
                }

                @Override
                public void run() {
                    callback.invoke(origin, true, false);
                }
            });

        }
    }

    private void openImageChooserActivity() {
        if (mIChromeClientController != null) {
            mIChromeClientController.openImageChooserActivity(10000);
        }
    }

    public void onSelectedResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000) {
            return;
        }
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }
        Uri uri = null;
        // A cancelled pick or a missing intent leaves uri null, and null is still delivered so the
        // page is released.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        // If both callbacks are set, only the array one is answered and uploadMessage stays set.
        if (uploadMessageAboveL != null) {
            onResultAboveL(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    private void onResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public void clear() {
        if (mIChromeClientController != null) {
            mIChromeClientController = null;
        }
        if (mPermissionHelper != null) {
            mPermissionHelper = null;
        }
    }
}
