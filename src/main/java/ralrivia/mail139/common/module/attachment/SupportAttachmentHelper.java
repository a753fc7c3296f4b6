/*
 * Serves as the process-wide registry through which the attachment module reaches the host app's
 * view and data implementations. The host registers both through the setters. Other code such as
 * the file list adapter then fetches them with the getters, so the setters must run first.
 */
package ralrivia.mail139.common.module.attachment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.util.Objects;

public class SupportAttachmentHelper {

    /**
     * The holder class is loaded only on first call, which gives lazy, thread-safe creation of the
     * single instance without locking.
     */
    public static SupportAttachmentHelper getInstance() {
        return PeSupportCloudModuleHelperHolder.instance;
    }

    private ISupportAttachmentView mView;
    private ISupportAttachmentData mData;

    private SupportAttachmentHelper() {
    }

    public void setPeSupportView(@NonNull ISupportAttachmentView view) {
        mView = view;
    }

    public void setPeSupportData(@NonNull ISupportAttachmentData data) {
        mData = data;
    }

    @SuppressLint("NewApi")
    public ISupportAttachmentView getSupportView() {
        // Throws NullPointerException if setPeSupportView has not been called yet.
        return Objects.requireNonNull(mView);
    }

    @SuppressLint("NewApi")
    public ISupportAttachmentData getSupportData() {
        // Throws NullPointerException if setPeSupportData has not been called yet, e.g. when an
        // adapter is built before setup.
        return Objects.requireNonNull(mData);
    }

    private static class PeSupportCloudModuleHelperHolder {
        private static final SupportAttachmentHelper instance = new SupportAttachmentHelper();
    }
}
