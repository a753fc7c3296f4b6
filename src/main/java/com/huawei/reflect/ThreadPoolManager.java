/*
 * Lazily created singleton holding two cached thread pools whose threads log any uncaught
 * exception's stack trace under a pool-specific tag. getInstance synchronizes on the class, so
 * concurrent first calls share one instance.
 */
package com.huawei.reflect;

import com.huawei.logging.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolManager {

	/**
	 * In a cached pool, idle threads are reused and new ones are created on demand with no upper
	 * bound.
	 */
	private final ExecutorService defaultPool = Executors
			.newCachedThreadPool(new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {

					Thread t = new Thread(r);
					t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

						@Override
						public void uncaughtException(Thread thread,
								Throwable exception) {

							exception.printStackTrace();

							// The trace is rendered to a string so it can go through Logger2 as
							// well as stderr.
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);

							exception.printStackTrace(pw);

							pw.close();

							Logger2.error("thread-pool-default", sw.toString());

						}
					});

					return t;

				}
			});

	/**
	 * Same setup as defaultPool, with its own log tag.
	 */
	@SuppressWarnings("unused")
	private final ExecutorService udpPool = Executors
			.newCachedThreadPool(new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {

					Thread t = new Thread(r);
					t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

						@Override
						public void uncaughtException(Thread thread,
								Throwable exception) {

							exception.printStackTrace();
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							exception.printStackTrace(pw);
							Logger2.error("thread-pool-udp", sw.toString());
							pw.close();

						}
					});

					return t;
				}
			});

	/**
	 * Guarded by the class lock in getInstance.
	 */
	private static ThreadPoolManager instance;

	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {

		synchronized (ThreadPoolManager.class) {

			if (instance == null) {

				instance = new ThreadPoolManager();
			}

			return instance;
		}

	}

	public ExecutorService getDefaultPool() {

		return defaultPool;
	}

	@SuppressWarnings("unused")
	public ExecutorService getUdpPool() {

		return udpPool;
	}

}
