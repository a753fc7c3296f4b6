/*
 * Observable base holding a task's context, name and lifecycle state. The state starts at INIT,
 * and subclasses read and change these protected fields directly.
 */
package com.huawei.task;

import android.content.Context;

import java.util.Observable;

@SuppressWarnings({"deprecation"})
public abstract class TaskBase extends Observable {
	
	protected Context context;
	
	protected String name;
	
	protected State state = State.INIT;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

}
