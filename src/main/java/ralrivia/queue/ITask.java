package ralrivia.queue;

/**
 * 任务基础实体
 * 
 * 信息管理
 * 
 */
public interface ITask<T> {
	/**
	 * 任务唯一ID
	 * 
	 * @return
	 */
	String getId();

	/**
	 * 任务序号，便于顺序执行
	 * 
	 * @return
	 */
	long getOrderNumber();

	/**
	 * 单次队列开启唯一码，便于序列化
	 * 
	 * @return
	 */
	long getSessionId();

	/**
	 * 任务执行
	 */
	void run();

	/**
	 * 标识是否在运行
	 * 
	 * @return
	 */
	boolean isRuning();

	/**
	 * 设置运行状态
	 * 
	 * @param isRuning
	 */
	void setRuning(boolean isRuning);

	/**
	 * 任务取消处理
	 */
	void setTaskCancel();
}
