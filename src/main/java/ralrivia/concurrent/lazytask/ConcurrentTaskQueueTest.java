/*
 * Demo driver that builds a queue with the default single-thread executor and a cache cap of 10,
 * queues 100 items under the default key, and prints each batch between markers.
 */
package ralrivia.concurrent.lazytask;

import java.util.List;
import java.util.UUID;

public class ConcurrentTaskQueueTest {

    static class MyData extends AbsQueueData {

        @Override
        public void clean() {
            str = null;
        }

        public String str;

    }

    static class Executor implements IDataExecutor<MyData> {

        @Override
        public void execute(String uniKey, List<MyData> list) {
            // The random id only labels the start of each printed batch.
            String guid = UUID.randomUUID().toString();
            System.out.println("开始---------------" + guid);
            for (MyData data : list) {
                System.out.println(data.str);
            }

            System.out.println("结束##################");
        }
    }

    public static void main(String[] args) {

        ConcurrentTaskQueue<MyData> handler = new ConcurrentTaskQueue<>(null, new Executor(), 10);

        int size = 100;
        for (int i = 0; i < size; i++) {
            MyData data = handler.createObject(MyData.class);

            data.str = "hello " + i;

            // Pausing before the 51st item lets the drain task finish the first batch, so later
            // items land in a separate batch and may reuse cached objects.
            if (i == 50) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            handler.putObjectEntry(data);

        }
    }

}
