/*
 * Runs each queued task through two cached thread pools: a control thread pulls the task from the
 * container and waits on it, while a worker thread runs it. The wait is bounded by mTimeout
 * milliseconds when that value is positive. On timeout the Future is cancelled, and the worker is
 * interrupted only when mCancelWithTimeout is true. Whatever the outcome, the control thread
 * reports completion, saves the cache and starts the next runTask while tasks remain, a chain that
 * ends when the queue is empty.
 */
package ralrivia.queue;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 带超时的任务执行器，超时的任务将被强制取消
 * 注意：因系统资源限制，新增控制线程对系统资源是有消耗的，需要自行考虑是否使用此功能
 */
class TimeOutTaskExecutor extends DefaultTaskExecutor
{
	// 超时时间
	private long mTimeout;
	// 超时是否被取消
	private boolean mCancelWithTimeout;

	/**
	 * @param threadCount
	 * @param timeout
	 *                超时时间
	 * @param cancelWithTimeout
	 *                是否超时会取消
	 */
	public TimeOutTaskExecutor(int threadCount, long timeout, boolean cancelWithTimeout)
	{
		super(threadCount);
		this.mTimeout = timeout;
		mCancelWithTimeout = cancelWithTimeout;
	}

	@Override
	protected void initThread()
	{
		// The inherited pools are recreated when null or shut down, so the executor can start
		// again after a stop; cached pools grow with demand and do not take threadCount.
		if (mThreadExecutor == null || mThreadExecutor.isShutdown())
		{
			mThreadExecutor = Executors.newCachedThreadPool();
		}

		if (mTaskExecutor == null || mTaskExecutor.isShutdown())
		{
			mTaskExecutor = Executors.newCachedThreadPool();
		}
	}

	@Override
	protected void runTask()
	{
		final String uuid = UUID.randomUUID().toString();
		mRuningThread.addThread(uuid);

		// 提交线程去执行本任务
		mThreadExecutor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				// 取任务，将从队列头部取出，并移除
				final ITask task = mTaskContainer.getTask();

				if (task == null)
				{
					return;
				}

				// 执行任务线程
				Runnable runnable = getRunnable(task, uuid);
				// 提交具体的任务执行线程
				Future<?> future = mTaskExecutor.submit(runnable);

				// 等待任务结果并处理完成事件，只有设置了超时才限时等待
				{
					try
					{
						// A timeout of 0 or less waits without limit. Per Future semantics,
						// cancel(false) only marks the Future cancelled and leaves the worker
						// running, while cancel(true) interrupts it.
						if (mTimeout > 0)
						{
							future.get(mTimeout, TimeUnit.MILLISECONDS);
						}
						else
						{
							future.get();
						}
					}
					catch (InterruptedException e)
					{
						printException(e);
					}
					catch (ExecutionException e)
					{
						printException(e);
					}
					catch (TimeoutException e)
					{
						// 超时后，是否强制取消任务的运行
						future.cancel(mCancelWithTimeout);
						// 记录异常
						printException(e);
					}
					finally
					{

						// completeTask runs even after a timeout or failure, so session progress
						// still counts the task.
						mRuningThread.remove(uuid);

						// 回调任务完成事件
						mTaskContainer.completeTask(task);
						// 缓存保存一次
						mTaskContainer.serializeCache();

						// Each finished control thread starts the next, so one runTask call can
						// drain the whole queue.
						if (mTaskContainer.getTaskCount() > 0)
						{
							runTask();
						}

						printLog(uuid + "   线程执行完成,是否标记不可用："
								+ !mRuningThread.isValid(uuid));
					}
				}
			}
		});
	}

	@Override
	protected Runnable getRunnable(final ITask task, final String uuid)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// 更新线程标记
				mRuningThread.setDestroy(uuid);

				final ITask doTask = task;

				// A task that reports it is already running is skipped, so it is not run twice.
				if (doTask.isRuning())
				{
					return;
				}

				// mCurrTask holds the task only while run() executes, and it is cleared even if
				// run() throws.
				mCurrTask = doTask;

				try
				{
					doTask.run();
				}
				catch (Exception ex)
				{
					printException(ex);
				}
				finally
				{
					mCurrTask = null;
				}

				// 缓存保存一次
				mTaskContainer.serializeCache();
			}

		};

		return runnable;
	}

}
