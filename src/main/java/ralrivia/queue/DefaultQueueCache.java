/*
 * No-op cache: both save methods discard their input and loadData returns null, so nothing
 * persists.
 */
package ralrivia.queue;

import java.util.LinkedList;
import java.util.List;

class DefaultQueueCache implements IQueueCache<ITask>{

	@Override
	public void save(ITask task) {

	}

	@Override
	public LinkedList<ITask> loadData() {
		return null;
	}

	@Override
	public void save(List<ITask> list) {

	}

}
