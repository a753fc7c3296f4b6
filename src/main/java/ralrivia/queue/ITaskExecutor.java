/*
 * Contract for a task runner fed by an ITaskContainer, with start, pause and stop controls, a
 * thread factory, its pool and the task currently running.
 */
package ralrivia.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * 任务调度执行器
 * 
 * 1.开启任务处理线程；2.获取任务；3.处理任务；4.处理完成后获取任务； 持续操作，知道没有任务；
 * 
 * 
 */
interface ITaskExecutor {

	void setTaskContainer(ITaskContainer taskContainer);

	ExecutorService getThreadPool();

	void stop();
	void start();
	void pause();


	void setTheadFactory(ThreadFactory threadFactory);

	ITask getCurrTask();

}
