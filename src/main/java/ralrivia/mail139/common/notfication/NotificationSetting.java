package ralrivia.mail139.common.notfication;

/**
 * How new mail is signalled: vibration on or off and its pattern.
 */
public class NotificationSetting {

    /** Vibration patterns (off, on, off, on ... in milliseconds), chosen by pattern index. */
    private static final long[][] PATTERNS = {
            {300, 200},
            {100, 200},
            {100, 500},
            {200, 200, 200, 200},
            {300, 400, 100, 100, 100, 100},
            {100, 200, 100, 200},
            {0, 300},
    };

    private boolean mVibrate = true;
    private int mVibratePattern = 0;
    private int mVibrateTimes = 1;

    /**
     * The pattern at index (0 is the default), repeated count times.
     */
    public static long[] getVibration(int pattern, int count) {
        long[] base = PATTERNS[Math.max(0, Math.min(PATTERNS.length - 1, pattern))];
        int times = Math.max(1, count);
        long[] result = new long[base.length * times];
        for (int i = 0; i < times; i++) {
            System.arraycopy(base, 0, result, i * base.length, base.length);
        }
        return result;
    }

    public boolean shouldVibrate() {
        return mVibrate;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public long[] getVibration() {
        return getVibration(mVibratePattern, mVibrateTimes);
    }
}
