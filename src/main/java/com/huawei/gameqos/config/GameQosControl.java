/*
 * Lifecycle contract that GameQosController fulfils by forwarding to its engine.
 */
package com.huawei.gameqos.config;

public interface GameQosControl extends GameQosKeys {

	boolean start();

	boolean stop();

	void sendMessage(String msg);
}
