package ralrivia.mail139.common.module.attachment.event;

/**
 * Posted when a batch of uploads ends: how many files went up and how many failed.
 */
public class UploadResultEvent {

    private final int successCount;
    private final int errorCount;

    public UploadResultEvent(int successCount, int errorCount) {
        this.successCount = successCount;
        this.errorCount = errorCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getErrorCount() {
        return errorCount;
    }
}
