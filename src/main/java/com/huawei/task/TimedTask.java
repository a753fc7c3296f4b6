/*
 * Base for a task that runs doWork once on the shared default thread pool and reports its String
 * result to observers. start records the context, name and handler, sets state to STARTED and
 * launches a fresh AsyncTask. When timeAware is set, a HandlerThread timer checks elapsed time
 * every 500 ms and cancels the task once timeout milliseconds pass. The task notifies the same
 * observers whether it completes or is cancelled, and stop cancels it and clears the context and
 * name.
 */
package com.huawei.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.logging.Logger2;
import com.huawei.reflect.ThreadPoolManager;
import com.huawei.reflect.WeakAsyncTask;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedTask extends TaskBase implements Service2 {

	public static final int MSG_TIMER = 1280;

	/**
	 * Milliseconds, compared directly with a System.currentTimeMillis difference, so the default
	 * is 5 ms.
	 */
	protected long timeout = 5;

	protected String logTag = "common";

	protected boolean enabled = false;

	protected boolean timeAware;

	private Handler handler;

	private long startTime;

	private Handler timerHandler;

	protected HandlerThread timerThread;

	private boolean ready = true;

	private AsyncTask<Object, Integer, String> task;

	@Override
	public boolean start(final Context ctx, final String name,
			final Handler handler) {

		// The lock is on the class, so start and stop calls on every TimedTask instance are
		// serialized against each other.
		synchronized (TimedTask.class) {

			// A second start while STARTED is refused, so one instance runs one task at a time.
			if (this.state == State.STARTED || ctx == null) {

				return false;
			}

			this.handler = handler;

			Logger2.getInstance();
			Logger2.getInstance().init(ctx);

			this.context = ctx;
			this.name = name;

			if (this.context == null || this.state == State.STARTED) {

				return false;
			}

			task = createTask();

			// The task gets a single null param, since doWork takes no input.
			Object[] params = new Object[1];

			// STARTED is set before the timer starts, because the timer stops itself when it sees
			// any other state.
			this.state = State.STARTED;

			if (this.timeAware) {

				startTimer();
			}

			task.executeOnExecutor(ThreadPoolManager.getInstance()
					.getDefaultPool(), params);

			if (this.state != State.STARTED) {

				return false;
			}

			return true;
		}

	}

	private void startTimer() {

		// A new timer thread is built only when none is alive; otherwise the existing handler is
		// reused and just sent a fresh tick.
		if (timerHandler == null || timerThread == null
				|| !timerThread.isAlive()) {

			Logger2.debug(logTag, "create time aware monitor thread...");

			timerThread = new HandlerThread("timer-task");

			timerThread.start();

			// wait until the thread has prepared its looper
			while (timerThread.getLooper() == null) {

			}

			// The task's onPreExecute resets startTime when executeOnExecutor runs, so elapsed
			// time counts from task launch.
			startTime = System.currentTimeMillis();

			timerHandler = new Handler(timerThread.getLooper(),
					new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {

							if (msg.what == MSG_TIMER) {

								long cost = System.currentTimeMillis()
										- startTime;

								if (state == State.STARTED) {

									// With timeout 2000, ticks come at about 0, 500, 1000, 1500
									// and 2000 ms, and the last one cancels.
									if (cost >= timeout) {

										Logger2.debug(logTag,
												"cancel time aware task...");

										cancelTask();

									} else {

										if (timerHandler != null) {

											timerHandler.sendEmptyMessageDelayed(
													MSG_TIMER, 500);
										}

									}

								} else {

									if (timerHandler != null) {
										Logger2.debug(logTag,
												"running status != started");
										timerHandler.removeMessages(MSG_TIMER);
									}

								}

							}

							return false;
						}
					});

		}

		if (timerThread.isAlive()) {

			timerHandler.obtainMessage(MSG_TIMER).sendToTarget();
		}

	}

	protected void cancelTask() {

		// The timer is stopped first so no later tick runs cancelTask again.
		stopTimer();

		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {

			Logger2.debug(logTag, " task status = " + task.getStatus().name());

			// Passing true interrupts the running worker thread, and AsyncTask then calls
			// onCancelled instead of onPostExecute.
			task.cancel(true);

			task = null;

		} else {

			Logger2.debug(logTag, " task status != finished  or task is null");
		}

	}

	protected void stopTimer() {

		if (timerHandler != null) {

			timerHandler.removeMessages(MSG_TIMER);

			timerHandler = null;

			if (timerThread != null && timerThread.isAlive()) {

				// Quitting the looper ends the HandlerThread, so the next startTimer creates a new
				// one.
				timerThread.getLooper().quit();

				Logger2.debug(logTag, "time aware runloop quit");

			}

		}

	}

	@Override
	public boolean stop() {

		synchronized (TimedTask.class) {

			if (this.state == State.STARTED) {

				this.cancelTask();

				this.context = null;
				this.name = null;
			}

			if (this.state == State.STARTED) {

				this.state = State.STOPPED;
			}

		}

		return false;

	}

	public AsyncTask<Object, Integer, String> createTask() {

		// Each call builds a new task, because an AsyncTask can execute only once.
		return new AsyncTask<Object, Integer, String>() {

			private Thread worker;

			@Override
			protected String doInBackground(Object[] params) {

				return runWork(params);

			}

			@Override
			protected void onCancelled(String result) {

				handleCancelled(result);
			}

			@Override
			protected void onPostExecute(String result) {

				handlePostExecute(result);
			}

			protected void handleCancelled(String result) {

				Logger2.debug(logTag, "on cancelled");

				if (worker != null && worker.isInterrupted()) {

					worker.interrupt();
					worker = null;

				}

				long duration = System.currentTimeMillis() - startTime;

				Logger2.debug(logTag, "on cancelled bg task duration = "
						+ duration);

				// setChanged must come first, or notifyObservers sends nothing.
				setChanged();

				int cnt = countObservers();

				Logger2.debug(logTag, "observer count = " + cnt);

				notifyObservers(result);

				super.onCancelled(result);

			};

			@Override
			protected void onPreExecute() {

				super.onPreExecute();

				startTime = System.currentTimeMillis();
			};

			protected void handlePostExecute(String result) {

				long duration = System.currentTimeMillis() - startTime;

				Logger2.debug(logTag, "on post execute bg task duration = "
						+ duration);

				setChanged();

				notifyObservers(result);

				super.onPostExecute(result);
			}

			protected String runWork(Object... params) {

				worker = Thread.currentThread();

				String data = doWork();

				long duration = System.currentTimeMillis() - startTime;

				Logger2.debug(logTag, "do in background end... duration = "
						+ duration);

				return data;
			}

		};

	}

	public void publish(Object object) {

		setChanged();

		notifyObservers(object);
	}

	public WeakAsyncTask toWeakTask() {

		WeakReference<TimedTask> ref = new WeakReference<TimedTask>(this);

		WeakAsyncTask task = new WeakAsyncTask(ref);

		return task;
	}

	public void putJsonValue(JSONObject json, String key, Object value) {

		// A null json is ignored, a null key is only logged, and a JSONException from put, such as
		// for a NaN number, is logged rather than thrown.
		if (json != null) {

			try {
				if (key != null) {
					json.put(key, value);

				} else {

					Logger2.debug(logTag, "key = null ");
				}

			} catch (JSONException e) {

				Logger2.debug(logTag, "" + e.toString());
			}

		}

	}

	protected boolean isReady() {

		return this.ready;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

}
