/*
 * Storage contract for tasks: save one or a list, and load them back as a linked list.
 */
package ralrivia.queue;

import java.util.LinkedList;
import java.util.List;

/**
 * 任务状态存储
 * 
 * 
 */
public interface IQueueCache<T> {
	void save(T task);

	void save(List<T> list);

	LinkedList<T> loadData();
}
