/*
 * Contract for storing, clearing and reading collection configuration entries, with lookup by
 * action id and a check for whether any exist.
 */
package ralrivia.mail139.common.touch.collect.db.touchdata;

import ralrivia.mail139.common.touch.TouchConfigBean;

import java.util.List;

public interface ITouchConfigData {
    /**
     * 添加采集配置信息
     */
    int add(TouchConfigBean bean);

    /**
     * 清空采集配置信息
     */
    void deleteAll();

    /**
     * 拿到采集配置信息
     */
    List<String> getAll(String action_Id);

    /**
     * 查询数据库中，是否有采集配置信息
     */
    boolean isExitData();

    List<String> getTimes();
}
