/*
 * Base task holding an id, an order number, a session id and atomic cancel and running flags.
 * getId and getOrderNumber throw while their value is unset, so setId and setOrderNumber must be
 * called before those getters are used.
 */
package ralrivia.queue;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 抽象队列任务的公共属性
 * 
 */
public abstract class AbstractTask implements ITask {

	private String mId;
	private long mOrderNum;
	private long mSessionId;
	/**
	 * Set once by setTaskCancel and never cleared here; run implementations are expected to poll
	 * isTaskCancel.
	 */
	private volatile AtomicBoolean mIsTaskCanceled = new AtomicBoolean(false);
	private volatile AtomicBoolean mIsRuning = new AtomicBoolean(false);

	/**
	 * 任务ID
	 * 
	 * @return
	 */
	@Override
	public final String getId() {
		// Null and the empty string both count as unset, and either throws a RuntimeException.
		if (mId == null || "".equals(mId)) {
			throw new RuntimeException("id不能为空，请赋值");
		}
		return mId;
	}

	protected final void setId(String id) {
		this.mId = id;
	}

	/**
	 * 重新开始队列记录标识
	 * 
	 * @return
	 */
	@Override
	public final long getSessionId() {
		return mSessionId;
	}

	protected final void setSessionId(long sessionId) {
		this.mSessionId = sessionId;
	}

	/**
	 * 序号->先进先出
	 * 
	 * @return
	 */
	@Override
	public final long getOrderNumber() {
		// Zero is the field's default, so an order number of 0 is rejected as unset; negative
		// values still pass.
		if (mOrderNum == 0) {
			throw new RuntimeException("order number 要大于0");
		}
		return mOrderNum;
	}

	protected final void setOrderNumber(long order) {
		this.mOrderNum = order;
	}

	/**
	 * 任务执行方法
	 */
	@Override
	public abstract void run();

	@Override
	public final boolean isRuning() {
		return this.mIsRuning.get();
	}

	@Override
	public void setRuning(boolean isRuning) {
		this.mIsRuning.set(isRuning);
	}

	/**
	 * 任务取消执行
	 */
	@Override
	public void setTaskCancel() {
		this.mIsTaskCanceled.set(true);
	}

	/**
	 * 是否已经设置了取消
	 * 
	 * @return
	 */
	public final boolean isTaskCancel() {
		return mIsTaskCanceled.get();
	}

}
