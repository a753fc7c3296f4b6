/*
 * Shared string keys for the bridge between web pages and native code: three task-type names
 * separating URL, call and fetch interactions, plus keys for the JSON payload, action type, target
 * page name and url.
 */
package com.obletec.sdk.web.hybride;

public class HybridConstans {
    // 初始化跳转Native的CALL_TYPE_TASK,URL_TASK.FETCH_TYPE_TASK，区分js和客户端的交互分类
    public static final String CALL_TYPE_TASK = "call_type_task";
    public static final String URL_TASK = "url_task";
    public static final String FETCH_TYPE_TASK = "fetch_type_task";

    // 因web需要传递多参数给客户端，使用json进行参数传递时需要
    public static final String JSON_DATA = "json_data";
    // 通过js的jsCALL进行不同native的handler初始化、处理，用类型type进行区分
    // 如果没有特定的type类型也可以进行默认处理
    public static final String ACTION = "action";
    // 对应通过js.C调用报名功能处理对应的activity,例如:showTopicHomePage
    public static final String ACTIVITY_NAME = "activityName";
    public static final String URL = "url";
}
