/*
 * Runs tasks pulled from an ITaskContainer on a cached thread pool. start works out how many
 * worker loops to launch; each launch registers a UUID in RuningThread and has a single dispatcher
 * thread fetch one task, submitting a worker only if a task was found. Each worker runs tasks one
 * after another until the container is empty, its UUID is marked destroyed, or pause is set, then
 * unregisters. setTaskContainer must be called before start, since start and the workers read the
 * container without a null check.
 */
package ralrivia.queue;

import ralrivia.common.WorkThreadFactory;
import ralrivia.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 默认的任务执行器 1.根据容器提供的任务来执行，执行完成后自动继续拿任务执行，有必要的线程池复用机制
 * 
 * 
 */
class DefaultTaskExecutor implements ITaskExecutor {

	protected ExecutorService mTaskExecutor;
	/**
	 * Single thread that makes the first getTask call of every launch, so these calls never
	 * overlap each other.
	 */
	protected ExecutorService mThreadExecutor;
	private ThreadFactory mTheadFactory;
	private volatile AtomicBoolean mIsRuning = new AtomicBoolean(false);
	protected ITaskContainer mTaskContainer;
	protected volatile ITask mCurrTask;
	protected volatile RuningThread mRuningThread = new RuningThread();
	protected volatile AtomicBoolean isPause = new AtomicBoolean(false);
	private volatile int mMaxThreadCount;

	public DefaultTaskExecutor(int maxThreadCount) {
		this.mMaxThreadCount = maxThreadCount;
		initThread();
	}

	/**
	 * Recreates either executor if it is missing or shut down, which lets start run again after
	 * stop. The factory is read only when the task pool is created; the constructor calls this
	 * before any setTheadFactory, so the first pool always uses WorkThreadFactory.
	 */
	protected void initThread() {
		if (mThreadExecutor == null || mThreadExecutor.isShutdown()) {
			mThreadExecutor = Executors.newSingleThreadExecutor();
		}

		if (mTaskExecutor == null || mTaskExecutor.isShutdown()) {
			mTaskExecutor = Executors.newCachedThreadPool(mTheadFactory != null ? mTheadFactory : new WorkThreadFactory("DefaultTaskExecutor"));
		}
	}

	@Override
	public void setTaskContainer(ITaskContainer taskContainer) {
		this.mTaskContainer = taskContainer;
	}

	@Override
	public ExecutorService getThreadPool() {
		return this.mTaskExecutor;
	}

	@Override
	public void stop() {
		// Shutdown runs on a new thread because it spins until both executors terminate; stop
		// returns at once. shutdownNow interrupts running workers and drops queued ones.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (!mThreadExecutor.isShutdown()) {
					mThreadExecutor.shutdownNow();
				}
				if (!mTaskExecutor.isShutdown()) {
					mTaskExecutor.shutdownNow();
				}
				mIsRuning.set(false);
				long start = System.currentTimeMillis();
				while (!mThreadExecutor.isTerminated() || !mTaskExecutor.isTerminated()) {

				}
				printLog("等待结束了所有线程用时:" + (System.currentTimeMillis() - start));
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(r).start();
	}

	@Override
	public void pause() {
		isPause.set(true);
	}

	@Override
	public void start() {
		// Clearing pause first lets workers launched below keep looping.
		isPause.set(false);
		int count = 0; // 记录可用线程数量
		// 锁处理
		if (!mIsRuning.get() && (count = mRuningThread.getValidCount()) < mMaxThreadCount) {
			mIsRuning.set(true);
			initThread();
			// 存在任务，持续处理任务
			int taskCount = mTaskContainer.getTaskCount();
			// 执行task
			if (taskCount > 0) {
				// 需要创建线程的数量
				int wantTaskCount = taskCount > mMaxThreadCount ? (mMaxThreadCount) : taskCount;
				// Example: 5 tasks, max 3 and 1 valid worker give wantTaskCount 3 and
				// needThreadCount 2.
				int needThreadCount = wantTaskCount - count;
				printLog("需要创建线程：" + needThreadCount);
				// With 2 tasks and 2 valid workers the result 0 is raised to 1, so at least one
				// launch happens; a launch that finds no task just unregisters.
				if (needThreadCount < 1) {
					needThreadCount = 1;
				}
				for (int i = 0; i < needThreadCount; i++) {
					runTask();
				}
			}else{
				printLog("任务数为0");
			}
			// The flag guards only this block and is cleared once launches are queued, not when
			// workers end.
			mIsRuning.set(false);
		} else {
			printLog("start-复用线程数：" + count);
		}
	}

	/**
	 * 线程工厂类
	 * 
	 * @param factory
	 */
	@Override
	public void setTheadFactory(ThreadFactory factory) {
		this.mTheadFactory = factory;
	}

	/**
	 * 线程池生产线程，运行任务
	 */
	protected void runTask() {
		// Registered as valid before submission, so getValidCount counts this worker at once.
		final String uuid = UUID.randomUUID().toString();
		mRuningThread.addThread(uuid);
		mThreadExecutor.submit(new Runnable() {
			@Override
			public void run() {
				// 提交线程处理任务
				ITask task = mTaskContainer.getTask();
				if (task == null) {
					// No task left, so this UUID is removed and no longer counts as a valid
					// worker.
					mRuningThread.remove(uuid);
				} else {
					mTaskExecutor.submit(getRunnable(task, uuid));
				}
			}
		});
	}

	/**
	 * 线程任务
	 * 
	 * @return
	 */
	protected Runnable getRunnable(final ITask firstTask, final String uuid) {
		// Worker loop: starts with the dispatched task, then pulls further tasks straight from the
		// container.
		return new Runnable() {
			@Override
			public void run() {
				ITask task = firstTask;
				do {
					mCurrTask = task;
					// 任务为空-标记销毁
					if (mTaskContainer.getTaskCount() == 0) {
						// Zero remaining tasks marks this worker destroyed, so it exits right
						// after the current task completes.
						mRuningThread.setDestroy(uuid);
					}
					// 进行任务处理
					// 仅处理未在运行的任务
					if (!task.isRuning()) {
						// Only tasks not already flagged running get here; a flagged task is
						// skipped and the loop moves on to the next one.
						task.setRuning(true);
						try {
							task.run();
						} catch (Exception e) {
							printException(e);
						} finally {
							// Cleared in finally so getCurrTask stops reporting the task even if
							// run throws; the field is shared by all workers, so it holds
							// whichever was set last.
							mCurrTask = null;
						}
						task.setRuning(false);
						try {
							// Failures in completion or serialization are only printed, and the
							// loop continues.
							mTaskContainer.completeTask(task);
							// 序列化
							mTaskContainer.serializeCache();
						} catch (Exception e) {
							printException(e);
						}
						// 销毁检查
						if (!mRuningThread.isValid(uuid)) {
							// Exits after a completed task once this UUID is destroyed or no
							// longer registered.
							break;
						}
					}
					// Pause is checked only between tasks, so a running task always finishes
					// first.
					if(isPause.get()){
						break;
					}
					task = mTaskContainer.getTask();
				} while (task != null);
				printLog(uuid+"   线程执行完成,是否标记不可用："+!mRuningThread.isValid(uuid));
				mRuningThread.remove(uuid);
			}
		};
	}

	protected void printLog(String msg) {
		System.out.println(msg);
		LogUtil.i(getClass().getSimpleName(), msg);
	}

	protected void printException(Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	@Override
	public ITask getCurrTask() {
		return this.mCurrTask;
	}

	/**
	 * 线程管理器
	 * 
	 * 
	 */
	static class RuningThread {
		private volatile Map<String, Boolean> validThreadMap = new ConcurrentHashMap<String, Boolean>();
		public static volatile boolean isSet = false;

		public void addThread(String uuid) {
			validThreadMap.put(uuid, true);
		}

		public boolean isValid(String uuid) {
			Boolean isValid = validThreadMap.get(uuid);
			// An unknown UUID counts as invalid, as does one marked destroyed.
			return isValid != null && isValid == true;
		}

		public void setDestroy(String uuid) {
			validThreadMap.put(uuid, false);
			isSet = true;
		}

		public void remove(String uuid) {
			validThreadMap.remove(uuid);
		}

		/**
		 * Counts only entries still true; destroyed workers that have not yet removed themselves
		 * are excluded.
		 */
		public int getValidCount() {
			int count = 0;
			for (Iterator<Boolean> temp = validThreadMap.values().iterator(); temp.hasNext();) {
				count += (temp.next() == true) ? 1 : 0;
			}
			return count;
		}

		/**
		 * Marks every registered worker destroyed, so each exits after its current task.
		 */
		public void setAllDestroy() {
			for (Iterator<String> temp = validThreadMap.keySet().iterator(); temp.hasNext();) {
				validThreadMap.put(temp.next(), false);
			}
		}

	}
}
