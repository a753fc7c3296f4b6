package com.huawei.phoneinfo;

/**
 * The keys of the device information JSON that PhoneInfo2 publishes.
 */
public interface PhoneInfoKeys {
    String CPU_RATE_KEY = "cpuRate";
    String MEM_RATE_KEY = "memRate";
    String OS_VERSION_KEY = "osVersion";
    String UE_IP_KEY = "ueip";
    String UE_MODEL_KEY = "ueModel";
}
