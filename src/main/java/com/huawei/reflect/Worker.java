/*
 * Contract for producing a result from one parameter and publishing it.
 */
package com.huawei.reflect;

public interface Worker<T> {

	public T work(Object param);
	
	public void publish(T result);
}
