/*
 * Base type for pooled queue items; subclasses reset their fields before reuse.
 */
package ralrivia.concurrent.lazytask;

import java.io.Serializable;

public abstract class AbsQueueData implements Serializable {

    //清除数据，添加到缓存队列的时候就是需要清理，否则下次拿出来的对象
    // 的属性值就会有残留上次的值
    public abstract void clean();

}
