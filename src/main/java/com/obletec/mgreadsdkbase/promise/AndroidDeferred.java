/*
 * Extends the jdeferred DeferredObject so that done, fail and progress callbacks run on the
 * default dispatch queue captured when the object is built. Each trigger method first checks
 * whether the caller is already on that queue. If it is, the superclass runs the callbacks inline.
 * If not, a runnable is posted that invokes them there, and the list-wide variants catch and log
 * each callback's exception. The resolved value is also kept in result, which toSyncFuture exposes
 * through a Future that polls for completion.
 */
package com.obletec.mgreadsdkbase.promise;

import com.neusoft.track.utils.NLog;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.ProgressCallback;
import org.jdeferred.impl.DeferredObject;

public class AndroidDeferred<D, F, P> extends DeferredObject<D, F, P> {
	
	/**
	 * Taken once per instance, and every callback dispatch in this class goes to this queue.
	 */
	Queue mQueue = DispatchUtil.getDefaultQueue();
	/**
	 * Only triggerDone assigns this, so after a rejection it stays null.
	 */
	private D result;
	
	@Override
	protected void triggerDone(final D resolved) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerDone(resolved);
		} else {
			// The runnable calls the per-callback triggerDone for each listener, which checks the
			// queue again and then runs inline or posts once more. One failing callback does not
			// stop the rest.
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					for (DoneCallback<D> callback : doneCallbacks) {
						try {
							triggerDone(callback, resolved);
						} catch (Exception e) {
							NLog.e("an uncaught exception occured in a DoneCallback", e.getMessage());
						}
					}
				}
			});
		}
		
		// Written on the calling thread whether the callbacks ran inline or were posted.
		this.result = resolved;
	}
	
	@Override
	protected void triggerDone(final DoneCallback<D> callback, final D resolved) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerDone(callback, resolved);
		} else {
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					callback.onDone(resolved);
				}
			});
		}
	}

	@Override
	protected void triggerFail(final FailCallback<F> callback, final F rejected) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerFail(callback, rejected);
		} else {
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					callback.onFail(rejected);
				}
			});
		}
	}
	
	@Override
	protected void triggerFail(final F rejected) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerFail(rejected);
		} else {
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					for (FailCallback<F> callback : failCallbacks) {
						try {
							triggerFail(callback, rejected);
						} catch (Exception e) {
							NLog.e("an uncaught exception occured in a FailCallback", e.getMessage());
						}
					}
				}
			});
		}
	}
	
	@Override
	protected void triggerProgress(final ProgressCallback<P> callback, final P progress) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerProgress(callback, progress);
		} else {
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					callback.onProgress(progress);
				}
			});
		}
	}
	
	@Override
	protected void triggerProgress(final P progress) {
		if (mQueue.equals(DispatchUtil.getCurrentQueue())) {
			super.triggerProgress(progress);
		} else {
			mQueue.async(new Runnable() {
				
				@Override
				public void run() {
					for (ProgressCallback<P> callback : progressCallbacks) {
						try {
							triggerProgress(callback, progress);
						} catch (Exception e) {
							NLog.e("an uncaught exception occured in a ProgressCallback", e.getMessage());
						}
					}
				}
			});
		}
	}
	@Override
	public Deferred<D, F, P> notify(P progress) {
		// Progress sent after resolve or reject is dropped, and this deferred is returned
		// unchanged.
		return isPending() ? super.notify(progress) : this;
	}
	
	public Future<D> toSyncFuture() {
		return new SyncFuture();
	}

	private class SyncFuture implements Future<D> {

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}

		@Override
		public boolean isDone() {
			return !isPending();
		}

		@Override
		public D get() throws InterruptedException, ExecutionException {
			// Polls every 100 ms. An interrupt is printed and swallowed, so the wait goes on until
			// the deferred leaves the pending state.
			while (!isDone() && !isCancelled()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reads result under the outer deferred's lock, not the future's.
			synchronized (AndroidDeferred.this) {
				return result;
			}
		}

		@Override
		public D get(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			// Timed waits are not supported, and every call throws InterruptedException.
			throw new InterruptedException("this method not support");
		}	
	}
}
