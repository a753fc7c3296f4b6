package com.huawei.sa.model;

/**
 * The app to accelerate: its package name (or "ALL"), flow type, how long the guarantee lasts, and
 * whether the SDK first measures the effect (before and after) for the callback.
 */
public class AppInfo {
    private String packageName;
    private int type;
    /** Seconds, 1 to 86400; a day unless set. */
    private int duration = 86400;
    private boolean needAccelerationEffects;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getDuration() { return duration; }
    public boolean isNeedAccelerationEffects() { return needAccelerationEffects; }
    public void setNeedAccelerationEffects(boolean needAccelerationEffects) { this.needAccelerationEffects = needAccelerationEffects; }
}
