package com.cmic.numberportable.log;

/**
 * 日志级别：NONE 不输出，FULL 全部输出
 */
public enum LogLevel {
    NONE, FULL
}
