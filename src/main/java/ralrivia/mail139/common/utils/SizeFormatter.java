/*
 * Turns a byte count into two-decimal text in GB, MB or KB, stepping units at powers of 1024;
 * String.format uses the default locale, so the decimal mark may vary.
 */
package ralrivia.mail139.common.utils;

/**
 * 尺寸格式化工具类.
 */
public class SizeFormatter {
    /**
     * 格式化尺寸.
     *
     * @param size 长度（以字节为单位）
     * @return 格式化后的字符串
     */
    public static String formatSize(final long size) {

        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.2f GB", (float) (size) / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float fsize = (float) (size) / (1024 * 1024);
            if (fsize > 100) {
                return String.format("%.2f MB", fsize);
            }
            return String.format("%.2f MB", fsize);
        } else if (size >= 1024) {
            float fsize = (float) (size) / 1024;
            if (fsize > 100) {
                return String.format("%.2f KB", fsize);
            }
            return String.format("%.2f KB", fsize);
        } else {
            // Sizes under 1024, negatives included, still show in KB: 512 bytes gives "0.50 KB".
            return String.format("%.2f KB", (float) (size) / 1024);//格式一致
        }
    }
}
