/*
 * Observable Worker whose work returns null until overridden and whose publish notifies observers.
 */
package com.huawei.reflect;

import java.util.Observable;

public class ObservableWorker<T> extends Observable implements Worker<T> {

	@Override
	public T work(Object param) {

		return null;
	}

	@Override
	public void publish(T result) {

		setChanged();

		notifyObservers(result);

	}

}
