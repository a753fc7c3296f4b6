/*
 * Tracks, per session id, the group of tasks submitted together with one listener, and turns each
 * task's completion or cancellation into listener calls. Each session maps to a TaskBeanMapping
 * holding the task list, an id-to-task map and counters. addTaskList registers a session, and
 * completeTaskAndCallback and the two remove methods shrink it and drop the entry once it is empty
 * or cancelled. Map changes happen under the write lock, while listener calls are made after the
 * lock is released.
 */
package ralrivia.queue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 会话任务的容器，管理会话任务的回调
 */
class SesstionTaskContainer
{
	// 会话的map:<sessionId,sub task list>
	private Map<Long, TaskBeanMapping> mTaskMap;

	/**
	 * Guards mTaskMap in addTaskList, getNotCompleteTasksCount, completeTaskAndCallback and
	 * remove(long, List); remove(ITask) does not take it.
	 */
	ReentrantReadWriteLock lock;
	ReentrantReadWriteLock.WriteLock wl;
	ReentrantReadWriteLock.ReadLock rl;

	public SesstionTaskContainer()
	{
		lock = new ReentrantReadWriteLock();
		wl = lock.writeLock();
		rl = lock.readLock();
		mTaskMap = new HashMap<Long, TaskBeanMapping>();
	}

	/**
	 * 添加一个会话的任务列表
	 * 
	 * @param sessionId
	 * @param list
	 * @param listener
	 * @return 是否添加成功
	 */
	public boolean addTaskList(long sessionId, List<ITask> list,
			TaskQueueManager.ISessionTaskListener listener)
	{
		// An empty or null list, or an id that is already registered, leaves the map untouched and
		// returns false, so the first registration for an id wins.
		wl.lock();

		boolean isOk = false;
		if (list != null
				&& list.size() > 0
				&& !mTaskMap.containsKey(sessionId))
		{
			mTaskMap.put(sessionId, new TaskBeanMapping(sessionId, listener, list));
			isOk = true;
		}

		wl.unlock();

		return isOk;
	}

	/**
	 * 获取未完成的任务结果
	 * 
	 * @param sessionId
	 * @return
	 */
	public int getNotCompleteTasksCount(long sessionId)
	{
		// The mapping is looked up under the read lock, but its list size is read after release; a
		// missing session, for example one already finished or cancelled, yields 0.
		int count = 0;

		rl.lock();
		TaskBeanMapping item = mTaskMap.get(sessionId);
		rl.unlock();

		if (item != null)
		{
			if (item.tasks != null)
			{
				count = item.tasks.size();
			}
		}

		return count;
	}

	/**
	 * 通过ITask获取所属的 TaskBeanMapping
	 * 
	 * @param task
	 * @return
	 */
	private TaskBeanMapping getMapping(ITask task)
	{
		// Only AbstractTask instances with a positive session id can belong to a session; any
		// other task yields null, so remove(ITask) does nothing for it.
		TaskBeanMapping targetItem = null;
		// 判断当前执行的任务对应的sessionId所对应的容器map中是否存在
		if (task.getSessionId() > 0 && task instanceof AbstractTask)
		{
			AbstractTask abTask = (AbstractTask) task;
			long id = abTask.getSessionId();
			targetItem = mTaskMap.get(id);
		}

		return targetItem;
	}

	/**
	 * 移除一个task
	 * 
	 * @param task
	 */
	public void remove(ITask task)
	{
		TaskBeanMapping targetItem = getMapping(task);
		
		if (targetItem != null)
		{
			targetItem.removeTask(task.getId());
			// totalCount reaching zero means the last registered task was taken out this way, so
			// the whole session entry is dropped without any listener call.
			if (targetItem.totalCount == 0)
			{
				mTaskMap.remove(task.getSessionId());
			}
		}
	}

	/**
	 * 移除会话任务，并且执行回调通知cancel
	 * 
	 * @param sessionId
	 * @param tasks
	 * @return
	 */
	public boolean remove(long sessionId, List<ITask> tasks)
	{
		wl.lock();

		TaskBeanMapping targetItem;
		try
		{
			// The entry is removed first, so a completion that arrives later for this session
			// finds nothing and reports no progress.
			targetItem = mTaskMap.remove(sessionId);
			if (targetItem != null)
			{
				for (ITask task : tasks)
				{
					targetItem.removeTask(task);
				}
			}
		}
		finally
		{
			wl.unlock();
		}

		boolean removeSuccess = targetItem != null;

		if (targetItem != null)
		{
			// The counts are read after removal. Example: 5 tasks, 2 completed, 2 still queued and
			// now cancelled, 1 running. Completion shrinks the list from 5 to 3 and cancellation
			// from 3 to 1, so onCancel gets (id, 2, 2, 1).
			if (targetItem.callBack != null)
			{
				// 通知回调
				targetItem.callBack.onCancel(sessionId, tasks.size(), targetItem.completeCount.get(), targetItem.tasks.size());
			}
		}

		return removeSuccess;
	}

	/**
	 * 完成一个会话任务并执行回调
	 * 
	 * @param task
	 * @return 始终返回false
	 */
	public boolean completeTaskAndCallback(ITask task)
	{
		long sessionId = task.getSessionId();

		wl.lock();

		TaskBeanMapping targetItem;
		boolean isFinish = false;
		try
		{
			targetItem = mTaskMap.get(sessionId);
			if (targetItem != null && targetItem.tasks != null)
			{
				// 移除
				for (ITask job : targetItem.tasks)
				{
					// The comparison is by identity, and the break matters because the for-each
					// iterator would throw ConcurrentModificationException on the step after the
					// list changes.
					if (task == job)
					{
						targetItem.tasks.remove(job);
						break;
					}
				}
			}

			if (targetItem != null)
			{
				// An empty list means this was the last outstanding task; the entry is removed
				// under the lock, so only one caller sees isFinish as true.
				if (targetItem.tasks.size() == 0)
				{
					isFinish = true;
					mTaskMap.remove(sessionId);
				}
				else
				{
					isFinish = false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			wl.unlock();
		}

		if (targetItem == null)
		{
			return false;
		}

		try
		{
			// 通知回调
			if (targetItem.callBack != null)
			{
				// completeCount advances only here and only when a listener exists, while
				// totalCount is the registered count minus tasks removed through removeTask.
				// Example: 3 tasks report 1/3, 2/3 and then 3/3, followed by onFinish.
				targetItem.callBack.onProgress(sessionId, task.getId(), targetItem.completeCount.addAndGet(1), targetItem.totalCount, true);
			}

			// 如果当前任务是回话的最后一个任务，执行finish回调
			if (isFinish && targetItem.callBack != null)
			{
				targetItem.callBack.onFinish(sessionId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	// 存放每次会话任务的回调和任务任务结果列表
	static class TaskBeanMapping
	{
		// 总的任务数量
		public volatile int totalCount;
		// 会话id
		public long sessionId;
		// 完成的任务数量
		public volatile AtomicInteger completeCount = new AtomicInteger(0);
		// 当前的回调接口
		public volatile TaskQueueManager.ISessionTaskListener callBack;
		// 当前进行的任务
		public volatile List<ITask> tasks;
		// taskid对应的task列表
		private volatile Map<String, ITask> taskMap;

		/**
		 * Keeps the given list itself rather than a copy; totalCount starts at its size, and
		 * taskMap indexes by id, so a later task with a repeated id overwrites the earlier map
		 * entry.
		 */
		public TaskBeanMapping(long sessionId,
				TaskQueueManager.ISessionTaskListener listener, List<ITask> tasks)
		{
			this.sessionId = sessionId;
			callBack = listener;
			this.tasks = tasks;
			totalCount = this.tasks.size();
			initTaskMap(this.tasks);
		}

		private void initTaskMap(List<ITask> list)
		{
			taskMap = new HashMap<String, ITask>();
			for (ITask task : list)
			{
				taskMap.put(task.getId(), task);
			}
		}

		public ITask getTask(String taskId)
		{
			return taskMap.get(taskId);
		}

		/**
		 * Looks up by id and removes that exact object from the list; an unknown id returns false
		 * with no change, and totalCount drops only when the list really held the task.
		 */
		public synchronized boolean removeTask(String taskId)
		{
			ITask task = getTask(taskId);
			if (task != null)
			{
				taskMap.remove(taskId);
				boolean remove = tasks.remove(task);
				if (remove)
				{
					totalCount--;
				}
				return remove;
			}

			return false;
		}

		/**
		 * The task's id entry leaves taskMap either way, but totalCount drops only if the list
		 * removal by equals succeeds.
		 */
		public boolean removeTask(ITask task)
		{
			taskMap.remove(task.getId());
			boolean remove = tasks.remove(task);
			if (remove)
			{
				totalCount--;
			}
			return remove;
		}

	}

}
