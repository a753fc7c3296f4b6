package com.huawei.gameqos.net.transfer;

import com.huawei.gameqos.config.GameQosContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The uploads of one QoS run: the run's settings and the addresses reports went to.
 */
public class UploadBatch {
    private static UploadBatch instance;

    private GameQosContext config;
    private final Set<String> urls = new LinkedHashSet<>();

    private UploadBatch() {
    }

    public static synchronized UploadBatch getInstance() {
        if (instance == null) {
            instance = new UploadBatch();
        }
        return instance;
    }

    /** Starts a new run: forgets the addresses of the last one. */
    public synchronized void init(GameQosContext config) {
        this.config = config;
        urls.clear();
    }

    public synchronized void recordUrl(String url) {
        if (url != null) {
            urls.add(url);
        }
    }
}
