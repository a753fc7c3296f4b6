package ralrivia.mail139.common.touch.collect.db.adcode;

import ralrivia.mail139.common.touch.AdCodeReport;

import java.util.List;

/**
 * 上报数据库操作接口类
 */
public interface IReportDataOperator {
    /**
     * 查询上报数据库所有广告码
     *
     * @return
     */
    List<AdCodeReport> getAll();

    /**
     * 查询上报数据库目标广告码，获取所有的可用的广告码
     *
     * @return
     */
    List<AdCodeReport> getTargetAll();

    /**
     * 返回数据库中是否有url这个广告码
     *
     * @param url 广告码
     * @return 返回数据库中是否有url这个广告码
     */
    boolean hasAdCodeReport(String url);

    /**
     * 拿出下一个优先级最高的广告
     *
     * @return 优先级最高的广告
     */
    AdCodeReport getNext();

    /**
     * 添加一条广告到数据库
     *
     * @param adCodeReport 广告
     * @return 广告id
     */
    int add(AdCodeReport adCodeReport);

    /**
     * 删除一个广告码
     *
     * @param adCodeReport 广告码
     */
    void delete(AdCodeReport adCodeReport);

    /**
     * 删除所有广告码
     */
    void deleteAll();

    /**
     * 根据id来更新广告码
     *
     * @param adCodeReport 广告码
     */
    void update(AdCodeReport adCodeReport);

    /**
     * 把所有的广告码都设为可用
     */
    void enableAll();
}
