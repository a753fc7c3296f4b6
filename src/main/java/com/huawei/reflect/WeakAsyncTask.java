/*
 * AsyncTask that runs a worker reachable only through a weak reference, so the task does not keep
 * the worker alive. doInBackground calls work with the single param and passes the result to the
 * worker's observers, while the main-thread callbacks log timing.
 */
package com.huawei.reflect;

import android.os.AsyncTask;

import com.huawei.logging.Logger2;

import java.lang.ref.WeakReference;

public class WeakAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	public static final String TAG = "async-work-task";

	private long startTime = 0;

	private WeakReference<ObservableWorker> ref;

	private Thread worker;

	public WeakAsyncTask(WeakReference<ObservableWorker> ref) {

		this.ref = ref;

	}

	public WeakReference<ObservableWorker> getRef() {

		return ref;
	}

	public void setRef(WeakReference<ObservableWorker> ref) {

		this.ref = ref;
	}

	@Override
	protected void onCancelled() {

		Logger2.debug(TAG, "on cancelled");

		if (worker != null && worker.isInterrupted()) {

			worker.interrupt();
			worker = null;

		}

		super.onCancelled();

	};

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		startTime = System.currentTimeMillis();
	};

	@Override
	protected void onPostExecute(Result result) {

		long duration = System.currentTimeMillis() - startTime;

		Logger2.debug(TAG, "bg task duration = " + duration);

		super.onPostExecute(result);
	};

	@Override
	@SuppressWarnings("unchecked")
	protected Result doInBackground(Params[] params) {

		Object data = null;

		// Recorded so onCancelled can reach the thread running the work.
		worker = Thread.currentThread();

		if (ref != null) {

			ObservableWorker<?> observers = ref.get();

			if (observers != null && params != null) {

				// work runs only for exactly one param; otherwise the observers get null.
				if (params.length == 1) {

					data = observers.work(params[0]);
				}

				// Reaches observers only if the worker's changed flag is already set, since
				// setChanged is not called here.
				observers.notifyObservers(data);

			}

		}

		return (Result) data;
	}

}
