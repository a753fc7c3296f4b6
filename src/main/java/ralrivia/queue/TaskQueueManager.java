/*
 * Keeps a queue of tasks in a LinkedList guarded by a read-write lock, seeded from the cache at
 * construction, and serves it to an executor through the ITaskContainer methods. Inserts go
 * through insertTask, which adds at head or tail, drops tasks with repeated ids, optionally sorts
 * and may then start the executor. The executor pulls work with getTask and reports back through
 * completeTask and serializeCache. Session tasks share a nanoTime id, are registered in a
 * SesstionTaskContainer before they are queued, and can be cancelled together. Builder hands out
 * up to ten named default queues from one shared instance.
 */
package ralrivia.queue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 任务队列管理 不可重复执行 ,取消
 */
public class TaskQueueManager implements ITaskContainer
{

	public static final int DEFAULT_THREAD_COUNT = 5;

	// 任务队列
	private volatile LinkedList<ITask> mTaskList;
	// 读写锁
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private ReentrantReadWriteLock.ReadLock mReadLock = lock.readLock();
	private ReentrantReadWriteLock.WriteLock mWriteLock = lock.writeLock();

	// 任务执行的执行器
	private ITaskExecutor mTaskExecutor;
	// 会话任务回调容器
	private SesstionTaskContainer mSessionTask = new SesstionTaskContainer();
	private Comparator<ITask> mComparator;
	// 序列化存储队列
	private IQueueCache mCache;

	// 实例化默认的队列
	public static TaskQueueManager newDefaultQueueInstance(int threadCount)
	{
		// The manager takes the executor in its constructor, so the executor's link back to the
		// manager is set afterwards and has to be in place before the queue is started.
		ITaskExecutor taskExe = new DefaultTaskExecutor(threadCount);
		TaskQueueManager instance = new TaskQueueManager(new DefaultComparator(), taskExe,
				new DefaultQueueCache());

		// 设置任务容器
		taskExe.setTaskContainer(instance);

		return instance;
	}

	/**
	 * 使用默认的线程创建方式
	 * 
	 * @param threadCount
	 *                线程数量
	 * @param outtime
	 *                超时时间
	 * @param cancelWithTimeout
	 *                true，执行超时取消任务
	 * @return
	 */
	public static TaskQueueManager newTimeoutQueuetInstance(int threadCount, long outtime,
			boolean cancelWithTimeout)
	{
		ITaskExecutor taskExe = new TimeOutTaskExecutor(threadCount, outtime, cancelWithTimeout);
		TaskQueueManager instance = new TaskQueueManager(new DefaultComparator(), taskExe,
				new DefaultQueueCache());

		// 设置任务容器
		taskExe.setTaskContainer(instance);

		return instance;
	}

	/**
	 * 带超时判断的队列，超时后不中断正在执行的任务
	 * 
	 * @param threadCount
	 *                线程数量
	 * @param outtime
	 *                超时时间
	 * @return
	 */
	public static TaskQueueManager newTimeoutQueuetInstance(int threadCount, long outtime)
	{
		return newTimeoutQueuetInstance(threadCount, outtime, false);
	}

	/**
	 * 任务队列
	 * 
	 * @param comparator
	 *                排序算法
	 */
	public TaskQueueManager(Comparator<ITask> comparator, ITaskExecutor executor,
			IQueueCache cache)
	{
		mComparator = comparator;
		mTaskExecutor = executor;
		mCache = cache;
		init();
	}

	private void init()
	{
		if (mCache != null)
		{
			// With no cache, or a cache that returns null, the queue starts empty.
			mTaskList = mCache.loadData();
		}

		if (mTaskList == null)
		{
			mTaskList = new LinkedList<ITask>();
		}
	}

	public void setComparator(Comparator<ITask> comparator)
	{
		mComparator = comparator;
	}

	/**
	 * 设置自定义的线程工厂
	 * 
	 * @param factory
	 */
	public void setThreadFactory(ThreadFactory factory)
	{
		mTaskExecutor.setTheadFactory(factory);
	}

	// ------------添加任务
	/**
	 * 添加一个任务
	 * 
	 * @param task
	 * @param sort
	 *                是否进行排序
	 * @param action
	 *                是否进行执行
	 */
	public void addTask(ITask task, boolean sort, boolean action)
	{
		if (task == null)
		{
			return;
		}

		List<ITask> temp = new ArrayList<ITask>(1);
		temp.add(task);

		insertTask(temp, sort, action, false);
	}

	/**
	 * 添加一批任务
	 * 
	 * @param list
	 * @param sort
	 * @param action
	 */
	public void addTask(List<ITask> list, boolean sort, boolean action)
	{
		insertTask(list, sort, action, false);
	}

	/**
	 * 插入队列的执行方法
	 * 
	 * @param list
	 * @param sort
	 *                是否进行排序
	 * @param performAction
	 *                是否进行执行
	 * @param isFront
	 *                是否插入到队头
	 */
	private void insertTask(List<ITask> list, boolean sort, boolean performAction,
			boolean isFront)
	{
		if (list == null || list.size() == 0)
		{
			return;
		}

		printLog("添加了一批任务,个数：" + list.size());

		try
		{
			// Adding, deduplicating and sorting all run under one write lock, so the executor
			// never polls a half-merged or unsorted queue; the executor is started only after the
			// lock is released.
			mWriteLock.lock();

			// 结合到一起
			if (isFront)
			{
				// 插入到队头
				mTaskList.addAll(0, list);
			}
			else
			{
				// 插入到队尾
				mTaskList.addAll(list);
			}

			// 去重,默认有去重的功能实现
			deduplication(false);

			// Deduplication keeps the first task per id in queue order, so a front insert beats a
			// queued copy: [A1,B] plus front [A2] becomes [A2,A1,B] and A1 is dropped, while a
			// tail insert would drop A2. Sorting passes false because the write lock is already
			// held.
			if (sort)
			{
				resort(mComparator, false);
			}
		}
		finally
		{
			mWriteLock.unlock();
		}

		if (performAction)
		{
			actionTask();
		}

	}

	/**
	 * <p>
	 * 添加会话任务
	 * <p>
	 * 
	 * @param tasks
	 *                任务列表
	 * @param isAddToFront
	 *                是否添加到队头的开始
	 * @param autoStart
	 *                是否自动启动队列
	 * @param listener
	 *                会话回调接口
	 * @return sessionId 会话id
	 */
	public long addSessionTask(List<ITask> tasks, boolean isAddToFront, boolean autoStart,
			ISessionTaskListener listener)
	{
		if (tasks == null || tasks.size() == 0)
		{
			// 0 fails isValidSessionId, so it never names a real session.
			return 0;
		}

		// The copy shields the session from later changes to the caller's list. Every task must be
		// an AbstractTask, or the cast throws ClassCastException. The session is registered before
		// its tasks are queued, so a task picked up at once still finds its mapping when it
		// completes.
		List<ITask> temp = new ArrayList<ITask>(tasks);

		// 以当前纳秒时间作为会话id
		final long sessionId = System.nanoTime();

		// 标记会话id
		for (ITask task : temp)
		{
			((AbstractTask) task).setSessionId(sessionId);
		}

		// 存储回调
		mSessionTask.addTaskList(sessionId, temp, listener);
		// 添加任务
		insertTask(temp, false, autoStart, isAddToFront);

		return sessionId;
	}

	// 会话是否有效的判断
	private static boolean isValidSessionId(long sessionId)
	{
		return sessionId > 0;
	}

	// ------------取消,移除会话任务
	/**
	 * <p>
	 * 取消会话任务的执行，内部会自动中止当回话任务正在执行的一个子任务
	 * <p>
	 * 
	 * @param sessionId
	 *                会话id
	 * @return 被取消的任务列表，sessionId无效时返回null
	 */
	public List<ITask> cancelSessionTask(long sessionId)
	{
		if (!isValidSessionId(sessionId))
		{
			return null;
		}

		// Matches are collected first and removed in a second pass, because removing during the
		// for-each would throw ConcurrentModificationException. The running task has already left
		// the queue, so it is only flagged cancelled and stays in the session's list.
		mWriteLock.lock();
		// 在批量添加的时候，可能队列里面已经开始执行了，取消任务的时候要处理
		List<ITask> cancelList = new ArrayList<ITask>();
		for (ITask task : mTaskList)
		{
			if (task.getSessionId() == sessionId)
			{
				cancelList.add(task);
			}
		}

		// 移除掉所有找到的任务
		for (ITask task : cancelList)
		{
			task.setTaskCancel();
			mTaskList.remove(task);
		}

		ITask currTask = mTaskExecutor.getCurrTask();
		if (currTask != null && currTask.getSessionId() == sessionId)
		{
			currTask.setTaskCancel();
		}

		// The lock is released before the session listener is notified, so onCancel code does not
		// run while the queue is locked.
		mWriteLock.unlock();
		// 回调执行
		mSessionTask.remove(sessionId, cancelList);

		printLog(MessageFormat.format("取消了 {0} 个任务，session:{1}", cancelList.size(), sessionId));

		return cancelList;
	}

	// ------------其他通用功能
	/**
	 * 开始执行任务
	 */
	public void actionTask()
	{
		mTaskExecutor.start();
	}

	/**
	 * 需要暂停任务
	 */
	public void setPause()
	{
		mTaskExecutor.pause();
	}

	// -----------移除一个 task
	public boolean removeTask(ITask task)
	{
		// The task is flagged cancelled even if it is no longer queued. The result only says
		// whether it was still in the queue, and any session it belongs to also loses it.
		mWriteLock.lock();
		task.setTaskCancel();
		boolean removed = mTaskList.remove(task);
		mSessionTask.remove(task);
		mWriteLock.unlock();
		return removed;
	}

	/**
	 * 对列表进行排序
	 * 
	 * @param comparator
	 *                比较器
	 */
	public void resort(Comparator<ITask> comparator, boolean needLock)
	{
		if (comparator != null)
		{
			if (needLock)
			{
				mWriteLock.lock();
			}

			// Collections.sort is stable, so tasks the comparator ranks equal keep their relative
			// order; needLock is false for callers that already hold the write lock.
			Collections.sort(mTaskList, comparator);

			if (needLock)
			{
				mWriteLock.unlock();
			}
		}
	}

	public void resort()
	{
		resort(mComparator, true);
	}

	/**
	 * 删除所有的任务
	 */
	public void cleanAllTask()
	{
		mWriteLock.lock();
		try
		{
			// Saving the emptied list means a later load from the cache starts with no tasks.
			mTaskList.clear();
			// 清空已经存档的对象
			serializeCache(mTaskList);
		}
		finally
		{
			mWriteLock.unlock();
		}
	}

	/**
	 * 去重复,子类可以继承这个方法记性过滤重复任务.
	 */
	public void deduplication(boolean isLock)
	{
		if (isLock)
		{
			mWriteLock.lock();
		}

		List<ITask> delList = new ArrayList<ITask>();
		List<String> idList = new ArrayList<String>();

		// The walk follows queue order, so the first task with each id is kept and any later one
		// is marked for deletion.
		for (int i = 0; i < mTaskList.size(); i++)
		{
			ITask task = mTaskList.get(i);
			String id = task.getId();

			if (idList.contains(id))
			{
				delList.add(task);
			}
			else
			{
				idList.add(id);
			}
		}

		for (ITask task : delList)
		{
			// A dropped duplicate that has a session is also taken out of that session's mapping,
			// lowering its totalCount; a session left with no tasks is dropped.
			mTaskList.remove(task);

			// 移除已经移出的任务
			mSessionTask.remove(task);

			printLog("重复ID from:" + task.getOrderNumber() + "\t" + task.getClass().getName());
		}

		if (isLock)
		{
			mWriteLock.unlock();
		}
	}

	/**
	 * 进行缓存和进程销毁操作.
	 */
	public void dispose()
	{
		// Stopping the executor first keeps it from pulling tasks while the queue is being
		// cleared.
		mTaskExecutor.stop();
		cleanAllTask();
	}

	@Override
	public ITask getTask()
	{
		// The size check takes no lock, but poll still returns null if another thread emptied the
		// queue in between.
		if (mTaskList.size() == 0)
		{
			printLog("没任务了.....");
			return null;
		}

		mWriteLock.lock();
		ITask task = mTaskList.poll();
		mWriteLock.unlock();

		return task;
	}

	@Override
	public int getTaskCount()
	{
		return mTaskList.size();
	}

	@Override
	public void serializeCache()
	{
		serializeCache(mTaskList);
	}

	/**
	 * Only session bookkeeping happens here; a task without a registered session causes no
	 * listener call.
	 */
	@Override
	public void completeTask(ITask targetTask)
	{
		// 处理回调，存在回调的情况
		mSessionTask.completeTaskAndCallback(targetTask);
		return;
	}

	/**
	 * SESSION
	 * 回调，当会话任务的所有子任务都执行完成之后执行finish，子任务成功都执行progress回调方法，子任务有取消的执行cancel方法
	 * 注意：在批量添加任务的时候执行了队列的情况下，队列中未被取出的任务会被取消执行和进度回调，需要主线程操作到此会话ID的接口状态为isCanceled
	 */
	public interface ISessionTaskListener
	{
		/**
		 * 会话进度回调
		 * 
		 * @param sessionId
		 * @param taskId
		 *                任务ID
		 * @param completeCount
		 *                任务完成数量（成功与失败均算）
		 * @param totalCount
		 *                任务总数
		 * @param isResultSuccess
		 *                任务执行结果是否正常（根据任务返回的结果是否是异常（Exception ，Throwable等））
		 */
		void onProgress(long sessionId, String taskId, int completeCount, int totalCount,
				boolean isResultSuccess);

		/**
		 * 会话被取消回调
		 * 
		 * @param cancelCount
		 *                取消的任务数量
		 * @param completeCount
		 *                任务完成数量（成功与失败均算）
		 * @param totalCount
		 *                任务总数
		 */
		void onCancel(long sessionId, int cancelCount, int completeCount, int totalCount);

		/**
		 * 所有任务执行完成
		 */
		void onFinish(long sessionId);
	}

	// 序列化任务列表
	private void serializeCache(List<ITask> list)
	{
		if (mCache != null)
		{
			// 防止中间数据源被修改了
			LinkedList<ITask> map = new LinkedList<ITask>();
			map.addAll(list);

			// 保存队列的数据
			mCache.save(map);
		}
	}

	/**
	 * 输出调试日志.
	 */
	private void printLog(String msg)
	{
		System.out.println(msg);
	}

	/**
	 * 默认按orderNumber升序排序，orderNumber越小越先执行
	 */
	static class DefaultComparator implements Comparator<ITask>
	{
		@Override
		public int compare(ITask task1, ITask task2)
		{
			// The difference is reduced to -1, 0 or 1; order numbers 3 and 7 give -4, so the
			// result is -1 and task 3 runs first.
			long time = task1.getOrderNumber() - task2.getOrderNumber();
			if (time == 0) // 相等
			{
				return 0;
			}
			else if (time < 0) // 小于
			{
				return -1;
			}
			else
			// 大于
			{
				return 1;
			}
		}
	}

	public static class Builder
	{
		public static final String KEY_FUN_MAIL = "email";
		public static final String KEY_FUN1 = "fun1";
		public static final String KEY_FUN2 = "fun2";
		public static final String KEY_FUN3 = "fun3";
		public static final String KEY_FUN4 = "fun4";
		public static final String KEY_FUN5 = "fun5";
		public static final String KEY_FUN_SMARTEMAIL = "smartemail";
		public static final String KEY_FUN_OTHER = "other";

		/**
		 * One shared Builder is reached through me(), and disposeAll replaces it.
		 */
		private static Builder obj = new Builder();

		private Map<String, TaskQueueManager> map = new HashMap<String, TaskQueueManager>();
		/**
		 * The thread count applies only to queues that get creates after it is set.
		 */
		private int threadCount = DEFAULT_THREAD_COUNT;

		public static Builder me()
		{
			return obj;
		}

		public Builder setThreadCount(int threadCount)
		{
			this.threadCount = threadCount;
			return this;
		}

		// 销毁所有队列资源
		public void disposeAll()
		{
			// Each queue is disposed, then the shared instance is swapped for an empty Builder; a
			// caller still holding the old Builder gets the disposed queues from it.
			for (Map.Entry<String, TaskQueueManager> entrys : map.entrySet())
			{
				entrys.getValue().dispose();
			}

			obj = new Builder();
		}

		public TaskQueueManager get(String key)
		{
			// An unknown key creates a default queue while fewer than ten exist, so the eleventh
			// distinct key gets null.
			if (map.containsKey(key))
			{
				return map.get(key);
			}
			else if (map.size() < 10)
			{
				TaskQueueManager temp = newDefaultQueueInstance(threadCount);
				map.put(key, temp);
				return temp;
			}

			return null;
		}

		public TaskQueueManager getEmailQueue()
		{
			return get(KEY_FUN_MAIL);
		}

		public TaskQueueManager getSmartEmailQueue()
		{
			return get(KEY_FUN_SMARTEMAIL);
		}

		public TaskQueueManager getOtherQueue()
		{
			return get(KEY_FUN_OTHER);
		}
	}
}
