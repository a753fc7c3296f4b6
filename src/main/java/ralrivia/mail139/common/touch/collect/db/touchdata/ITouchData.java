/*
 * Contract for the touch event store: single and batch inserts, prefix-keyed lookups and deletes,
 * and per-key detail queries. It ends with a call that closes the underlying database.
 */
package ralrivia.mail139.common.touch.collect.db.touchdata;

import ralrivia.mail139.common.touch.TouchDetail;
import ralrivia.mail139.common.touch.TouchStat;

import java.util.List;

/**
 * Implementations read key lists as sets of prefixes, as TouchDataImp does, and not as exact
 * matches.
 */
public interface ITouchData {
    /**
     * 添加到数据库表
     */
    int add(TouchStat oneStat);

    /**
     * 添加List到表
     */
    boolean addList(List<TouchStat> touchStatList);

    /**
     * 根据Key查询
     */
    List<TouchStat> getAll(List<String> key);

    /**
     * 删除数据
     */
    void deleteAll();

    /**
     * 删除数据
     */
    void deleteDataByName(List<String> actionName);

    /**
     * 获得单个接口详情
     *
     * @param actionName touchkey
     * @param targetId   targetKey
     * @return 接口详情数据
     */
    List<TouchDetail> getTouchDetailList(String actionName, String targetId);

    /**
     * 关闭数据库
     */
    void closerTouchDataDb();
}
