/*
 * Callback that processes one key's batch of queued items on the queue's executor.
 */
package ralrivia.concurrent.lazytask;

import java.util.List;

public interface IDataExecutor<T extends AbsQueueData> {

    public void execute(String uniKey, List<T> list);
}
