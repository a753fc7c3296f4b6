package ralrivia.utils.clipboard;

import android.content.ClipData;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardManager {

    private static ClipboardManager sInstance;
    private final android.content.ClipboardManager mManager;

    private ClipboardManager(Context context) {
        mManager = (android.content.ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized ClipboardManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClipboardManager(context);
        }
        return sInstance;
    }

    public void setText(String label, String text) {
        if (mManager != null) {
            mManager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
