package ralrivia.queue;

/**
 * 任务队列
 * 
 * 1.存储任务；2.序列化存储；3.反序列化任务；4.移除任务；5.提供任务（因为考虑断点）
 * 
 * 
 */
interface ITaskContainer {

	/**
	 * 获取下一个任务
	 * 
	 * @return
	 */
	ITask getTask();

	/**
	 * 标识任务已经完成，执行移除操作和标记序列化操作
	 */
	void completeTask(ITask task);

	/**
	 * 移除队列中的所有缓存并且序列化
	 */
	void serializeCache();

	/**
	 * 任务数量
	 * 
	 * @return
	 */
	int getTaskCount();

}
