package ralrivia.mail139.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>时间计算功能 比如需要多处计算时间差 同时比较 时间叠加等…</p>
 */
public class TimeCache {
    private Map<String, Long> mData = null;

    private long lastTime;

    public static TimeCache newInstance() {
        return new TimeCache();
    }

    private TimeCache() {
        // Each instance keeps its own map. Instances are only made through newInstance.
        mData = new HashMap<String, Long>(3);
    }

    /**
     * 新增一个时间
     * @param key 唯一标示
     * @return 添加的时间
     */
    public long setTime(String key) {
        return setTime(key, System.currentTimeMillis());
    }

    /**
     * 新增一个时间
     * @param key 唯一标示
     * @param time 需要存储的时间
     * @return 添加的时间
     */
    public long setTime(String key, long time) {
        mData.put(key, time);
        // Every setTime updates the reference used by getDifFromLast, whichever key it uses.
        lastTime = time;
        return time;
    }

    /**
     * 某一个存储的时间距离{@link System#currentTimeMillis()} 的差值
     * @param key 唯一标示
     * @return 时间差
     */
    public long getDiffThanNow(String key) {
        Long time = mData.get(key);
        if (time != null) {
            return System.currentTimeMillis() - time;
        }
        // An unknown key measures from 0, so the full current time in milliseconds comes back.
        return System.currentTimeMillis();
    }

    /**
     * 通过{@link #setTime(String)}或{@link #setTime(String, long)} 最后一个设置的时间距离{@link System#currentTimeMillis()} 的差值
     * @return 时间差
     */
    public long getDifFromLast() {
        // lastTime starts at 0, so before any setTime this is the full current time.
        return System.currentTimeMillis() - lastTime;
    }

    /**
     * 通过{@link #setTime(String)}或{@link #setTime(String, long)} 最后一个设置的时间距离{@link System#currentTimeMillis()} 的差值
     * ,并且将当前的{@link System#currentTimeMillis()} 设置为最后一次设置的时间,可以不用再次{@link #setTime(String)}调用
     * @return 时间差
     */
    public long getDifFromLastAndSetNow() {
        long time = getDifFromLast();
        lastTime = System.currentTimeMillis();
        return time;
    }

}
