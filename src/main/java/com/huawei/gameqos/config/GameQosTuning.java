/*
 * Shared constants: an empty-string placeholder and a default retry count of four.
 */
package com.huawei.gameqos.config;

public interface GameQosTuning {

	static final String EMPTY_VALUE = "";

	static final int DEFAULT_RETRY_COUNT = 4;

}
