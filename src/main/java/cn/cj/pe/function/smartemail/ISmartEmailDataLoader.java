/*
 * Contract for one source of smart email data and its loaded state.
 */
package cn.cj.pe.function.smartemail;

/**
 * describe：智能邮件数据加载接口
 */
interface ISmartEmailDataLoader {

    void loadData();

    boolean isHit(String hitString);

    boolean isLoad();
}
