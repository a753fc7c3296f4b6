package com.huawei.gameqos;

/**
 * Marks the parts of the game QoS engine (services, measurers, packets, the keys they report).
 */
public interface QosService {
}
