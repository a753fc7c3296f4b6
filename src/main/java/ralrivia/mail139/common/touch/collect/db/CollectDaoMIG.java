/*
 * Abstract contract for email collection records: add one, fetch those matching a flag and user
 * id, and delete all of them.
 */
package ralrivia.mail139.common.touch.collect.db;

import ralrivia.mail139.common.touch.collect.datatype.StatsEmailTypeMIG;

import java.util.List;

public abstract class CollectDaoMIG {
    public abstract void add(StatsEmailTypeMIG touchInfo);

    public abstract List<StatsEmailTypeMIG> getAll(String flag, String userId);

    public abstract void deleteAll();
}
