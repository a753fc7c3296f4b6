/*
 * Maps each HttpConstant.BUSINESSTYPE value to the relative request path the server expects, using
 * one switch that appends a fixed prefix such as /base/family/, /base/task/, /device/ or
 * /appclient. For most cases it also fills %s placeholders from the varargs. The varargs array is
 * passed to String.format as its whole argument array, so the first %s takes object[0], a second
 * %s takes object[1], and surplus values are ignored. The result carries no scheme or host. A type
 * with no case yields the empty string.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.HttpConstant;

public class BusinessTypeMapping {

    /**
     * Builds the path in the local URL_CONST. A null businessType makes the switch throw
     * NullPointerException. A format with more %s placeholders than supplied values throws
     * MissingFormatArgumentException, and a single null value is printed as the text null.
     */
    public static String getPathByBusinessType(HttpConstant.BUSINESSTYPE businessType, Object... object) {
        // Starting from the empty string lets every += case simply append its prefix and sub-path.
        String URL_CONST = "";

        switch (businessType) {
            // BASE_RECEIVER_URL and URL_PARAMS are declared here but are in scope for the whole
            // switch block. The CHECK_TOKEN and CHECK_SESSION cases reassign them without
            // redeclaring, so the declarations must stay in this first case. This case gives
            // /appclient/app/getLatestApp/android and ignores any varargs.
            case HTTP_REQ_TYPE_GET_APP_URL://获取app下载链接以及版本信息 GET
                String BASE_RECEIVER_URL = "/appclient";
                String URL_PARAMS = "/app/";
                String OS_PARAM = "android";
                URL_CONST = URL_CONST + BASE_RECEIVER_URL + URL_PARAMS + "getLatestApp/" + OS_PARAM;
                break;

            // Reuses the switch-scoped variables: an empty base plus /app/ plus user/login gives
            // /app/user/login, with no arguments used.
            case HTTP_REQ_TYPE_CHECK_TOKEN:
                BASE_RECEIVER_URL = "";
                URL_PARAMS = "/app/";

                URL_CONST = URL_CONST + BASE_RECEIVER_URL + URL_PARAMS + "user/login";
                break;

            case HTTP_REQ_TYPE_WHITEUSER_CHECK://白名单校验  GET
                // Plain assignment behaves the same as appending here because URL_CONST is still
                // empty; with object {"u1"} the path is /appclient/whiteuser/check/u1.
                URL_CONST = "/appclient/whiteuser/check/" + String.format("%s", object);
                break;

            case HTTP_REQ_TYPE_GET_FEEDBACK_LIST: // 用户反馈列表  GET
                // Only object[0] is used; {"u1"} gives /base/user/suggestionandfeedback/u1.
                URL_CONST = "/base/user/suggestionandfeedback/" + String.format("%s", object);
                break;
            case HTTP_REQ_TYPE_SUBMIT_FEEDBACK: // 提交用户反馈  PUT
                // The format wraps the value in slashes, so {"7"} yields
                // /base/user/suggestionandfeedback/add/7/ with a trailing slash.
                URL_CONST = "/base/user/suggestionandfeedback/add" + String.format("/%s/", object);
                break;

            // Takes no arguments: /base + /user + /offlineValidate gives
            // /base/user/offlineValidate.
            case HTTP_REQ_TYPE_CHECK_SESSION://检测session
                BASE_RECEIVER_URL = "/user";
                URL_PARAMS = "/offlineValidate";
                URL_CONST = URL_CONST + "/base" + BASE_RECEIVER_URL + URL_PARAMS;
                break;

            case HTTP_REQ_TYPE_PLATFORM_INFORMATION://平台信息
                // Appends /base/user/platform/getInfo/ and the first value, for example
                // /base/user/platform/getInfo/p1.
                URL_CONST += "/base/user" + String.format("/platform/getInfo/%s", object);
                break;

            // Most family cases from here share the /base/family/ prefix and differ only in the
            // sub-path; with {"f1"} this one gives /base/family/member/f1.
            case HTTP_REQ_TYPE_INQUIRY_FAMILY_MEMBER_LIST://获取家庭成员信息
                URL_CONST += "/base/family/" + String.format("member/%s", object);
                break;
            case HTTP_REQ_TYPE_INVITE_FAMILY_MEMBER://发送直接邀请
                URL_CONST += "/base/family/" + String.format("member/invite/%s", object);
                break;
            case HTTP_REQ_TYPE_INVITE_MEMBERS_AND_CREATE_FAMILY://创建家庭并邀请成员
                URL_CONST += "/base/family/" + String.format("invite/%s", object);
                break;
            // 删除家庭成员 POST
            case HTTP_REQ_TYPE_DELETE_FAMILY_MEMBER: {
                URL_CONST += "/base/family/" + String.format("member/delete/%s", object);
                break;
            }
            //退出家庭 POST
            case HTTP_REQ_TYPE_EXIT_FAMILY_GROUP: {
                URL_CONST += "/base/family/" + String.format("member/exit/%s", object);
                break;
            }
            //解散家庭 POST
            case HTTP_REQ_TYPE_DISSOLVE_FAMILY_GROUP: {
                // Builds the same path as HTTP_REQ_TYPE_DELETE_FAMILY further down, so both types
                // reach /base/family/delete/<value>.
                URL_CONST += "/base/family/" + String.format("delete/%s", object);
                break;
            }
            //获取申请中列表 GET
            case HTTP_REQ_TYPE_GET_FAMILY_VERIFY_LIST: {
                URL_CONST += "/base/family/" + String.format("member/applylist/%s", object);
                break;
            }
            //管理员确认 POST
            case HTTP_REQ_TYPE_ADMIN_CONFIRM: {
                URL_CONST += "/base/family/" + String.format("member/adminConfirm/%s", object);
                break;
            }
            //申请人确认 POST
            case HTTP_REQ_TYPE_MEMBER_CONFIRM: {
                URL_CONST += "/base/family/" + String.format("member/confirm/%s", object);
                break;
            }
            // 修改成员形象
            case HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_SHAPE:
                URL_CONST += "/base/family/" + String.format("member/update/shape/%s", object);
                break;
            // 修改成员备注名
            case HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_REMARK_NAME:
                URL_CONST += "/base/family/" + String.format("member/update/remarkname/%s", object);
                break;
            //查询家庭成员状态 GET
            case HTTP_REQ_TYPE_FAMILY_MEMBER_CHECK: {
                URL_CONST += "/base/family/" + String.format("member/click/%s", object);
                break;
            }
            // 新建家庭 POST
            case HTTP_REQ_TYPE_CREATE_FAMILY: {
                URL_CONST += "/base/family/" + String.format("new/%s", object);
                break;
            }
            // 家庭名字变更 POST
            case HTTP_REQ_TYPE_RENAME_FAMILY: {
                URL_CONST += "/base/family/" + String.format("update/%s", object);
                break;
            }
            //设置家庭logo POST
            case HTTP_REQ_TYPE_SET_FAMILY_LOGO: {
                URL_CONST += "/base/family/" + String.format("logo/set/%s", object);
                break;
            }
            //获取家庭logo GET
            case HTTP_REQ_TYPE_GET_FAMILY_LOGO: {
                URL_CONST += "/base/family/" + String.format("logo/get/%s", object);
                break;
            }
            //主动删除家庭 POST
            case HTTP_REQ_TYPE_DELETE_FAMILY: {
                URL_CONST += "/base/family/" + String.format("delete/%s", object);
                break;
            }
            //查询家庭ID GET
            case HTTP_REQ_TYPE_INQURY_FAMILY_ID: {
                // The bare %s makes the path /base/family/<value> with no action segment; {"f1"}
                // gives /base/family/f1.
                URL_CONST += "/base/family/" + String.format("%s", object);
                break;
            }
            /**
             * 申请加入家庭频道
             */
            case HTTP_REQ_TYPE_APPLY_JOIN_FAMILY: {
                URL_CONST += "/base/family/" + String.format("member/join/%s", object);
                break;
            }
            /**
             * 获取被邀请列表
             */
            case HTTP_REQ_TYPE_GET_INVITE_LIST: {
                URL_CONST += "/base/family/" + String.format("member/invitelist/%s", object);
                break;
            }
            /**
             * 获取家庭频道天气信息
             */
            case HTTP_REQ_TYPE_FAMILY_WEATHER: {
                URL_CONST += "/base/family/" + String.format("member/weather/%s", object);
                break;
            }
            /**
             * 获取家庭封面
             */
            case HTTP_REQ_TYPE_GET_FAMILY_COVER_URL: {
                // Here the value follows a fixed familyCover/ segment, so {"f1"} gives
                // /base/family/familyCover/f1.
                URL_CONST += "/base/family/familyCover/" + String.format("%s", object);
                break;
            }
            /**
             * 查询TV是否可见
             */
            case HTTP_REQ_CHECK_TV_IS_VISIBLE: {
                // The format string has no placeholder, so any passed values are ignored.
                URL_CONST += "/base/family/" + String.format("/friend/tv/isVisible");
                break;
            }


            /**
             * 发布公告
             */
            case HTTP_REQ_TYPE_POST_NOTICE_NEW:
            // HTTP_REQ_TYPE_POST_NOTICE_NEW falls through to this case, so creating and editing a
            // notice both go to /base/bulletin/add/<value>.
            case HTTP_REQ_TYPE_POST_NOTICE_EDIT:
                URL_CONST += "/base" + String.format("/bulletin/add/%s", object);
                break;
            /**
             * 获取公告列表
             */
            case HTTP_REQ_TYPE_GET_NOTICE_LIST:
                URL_CONST += "/base" + String.format("/bulletin/list/%s", object);
                break;
            /**
             * 删除公告
             */
            case HTTP_REQ_TYPE_POST_NOTICE_DELETE:
                URL_CONST += "/base" + String.format("/bulletin/delete/%s", object);
                break;
            /**
             * 流量剩余查询
             */
            case HTTP_REQ_TYPE_CHARGE_FLUX_FREE:
                // The four charge queries share the /base/charge/ prefix and each takes one value,
                // for example /base/charge/queryFreeMin/13.
                URL_CONST += "/base/charge/" + String.format("queryFreeMin/%s", object);
                break;
            /**
             * 套餐剩余查询
             */
            case HTTP_REQ_TYPE_CHARGE_COMBO_REMAIN:
                URL_CONST += "/base/charge/" + String.format("queryPackageRemain/%s", object);
                break;
            /**
             * 账单查询
             */
            case HTTP_REQ_TYPE_CHARGE_BILL:
                URL_CONST += "/base/charge/" + String.format("bill/%s", object);
                break;
            /**
             * 话费余额查询
             */
            case HTTP_REQ_TYPE_CHARGE_ACCOUNT_REMAIN:
                URL_CONST += "/base/charge/" + String.format("balance/%s", object);
                break;
            /**
             * 家庭任务 执行任务
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_EXECUTE: {
                // Task cases use /base/task/ plus an action and one value, for example
                // /base/task/execution/t1.
                URL_CONST += "/base/task/" + String.format("execution/%s", object);
                break;
            }
            /**
             * 家庭任务 获取积分
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_GAIN: {
                URL_CONST += "/base/task/" + String.format("getScore/%s", object);
                break;
            }
            /**
             * 家庭任务 获取任务列表
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_LIST: {
                URL_CONST += "/base/task/" + String.format("queryTaskList/%s", object);
                break;
            }
            /**
             * 家庭任务 获得当前积分
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_SCORE: {
                // Unlike the neighbouring task cases, this one sits under /base/family/, giving
                // /base/family/queryScore/<value>.
                URL_CONST += "/base/family/" + String.format("queryScore/%s", object);
                break;
            }
            /**
             * 家庭任务 每日签到
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_SIGN: {
                URL_CONST += "/base/task/" + String.format("sign/%s", object);
                break;
            }
            /**
             * 家庭任务 激活
             */
            case HTTP_REQ_TYPE_FAMILY_TASK_ACTIVATION: {
                URL_CONST += "/base/task/" + String.format("activation/%s", object);
                break;
            }

            /**
             * 家庭相册部分
             */
            case HTTP_REQ_TYPE_UPLOAD_PHOTO:
                // Album uploads and queries go under /base/photo/ with one value, for example
                // /base/photo/add/a1.
                URL_CONST += "/base/photo/" + String.format("add/%s", object);
                break;

            case HTTP_REQ_TYPE_GET_PHOTOS:
                URL_CONST += "/base/photo/" + String.format("getPhotos/%s", object);
                break;

            case HTTP_REQ_TYPE_GET_UPLOAD_BATCH:
                URL_CONST += "/base/photo/" + String.format("getBatch/%s", object);
                break;

            //上传照片批量查询
            case HTTP_REQ_TYPE_GET_PHOTOS_BY_BATCHID: {
                URL_CONST += "/base/photo/" + String.format("getBatchPhotos/%s", object);
                break;
            }
            //上传照片ID查询
            case HTTP_REQ_TYPE_GET_PHOTOS_BY_ID: {
                URL_CONST += "/base/photo/" + String.format("get/%s", object);
                break;
            }


            /**
             * 家庭相册部分，评论部分
             */
            case HTTP_REQ_TYPE_COMMENT_PHOTO:
                // Comment cases share /base/comment/; text comments use text/new and voice
                // comments use voice/new, each followed by one value.
                URL_CONST += "/base/comment/" + String.format("text/new/%s", object);
                break;


            case HTTP_REQ_TYPE_UPLOAD_AUDIO:
                URL_CONST += "/base/comment/" + String.format("voice/new/%s", object);
                break;


            case HTTP_REQ_TYPE_MODIFY_COMMENT_STATUS:
                URL_CONST += "/base/comment/" + String.format("voice/status/%s", object);
                break;


            case HTTP_REQ_TYPE_GET_COMMENT_LIST:
                URL_CONST += "/base/comment/" + String.format("photo/%s", object);
                break;
            case HTTP_REQ_TYPE_DELETE_PHOTO:
                // Photo deletion goes under /appclient/photo rather than /base/photo/; {"p9"}
                // gives /appclient/photo/deletePhoto/p9.
                URL_CONST += "/appclient/photo" + String.format("/deletePhoto/%s", object);
                break;
            case HTTP_REQ_TYPE_DELETE_COMMENT:
                URL_CONST += "/base/comment/" + String.format("delete/%s", object);
                break;
            /***IOT START***/
            /**wifi列表*/
            case HTTP_REQ_TYPE_GET_WIFI_LIST:
                // Cases with two placeholders need at least two values: {"g1","n2"} gives
                // /device/wifi/g1/n2/list, while a single value throws
                // MissingFormatArgumentException.
                URL_CONST += "/device/" + String.format("wifi/%s/%s/list", object);
                break;

            /**切换 2.4G or 5G wifi SSID*/
            case HTTP_REQ_TYPE_SWITCH_WIFI:
                URL_CONST += "/device/" + String.format("wifi/%s/%s/switch", object);
                break;

            /**wifiset name / password*/
            case HTTP_REQ_TYPE_WIFI_SET:
                URL_CONST += "/device/" + String.format("wifi/%s/%s/set", object);
                break;

            /**同步绑定网关*/
            case HTTP_REQ_TYPE_SYNC_BIND_GATEWAY:
                URL_CONST += "/device/" + String.format("gateway/%s/%s/operate", object);
                break;

            /**获取绑定设备列表*/
            case HTTP_REQ_TYPE_GATEWAY_LIST:
                // Only one placeholder, so only object[0] is used: /device/gateway/<value>/list.
                URL_CONST += "/device/" + String.format("gateway/%s/list", object);
                break;

            /**选择主设备*/
            case HTTP_REQ_TYPE_GATEWAY_SELECTION:
                URL_CONST += "/device/" + String.format("gateway/%s/%s/select", object);
                break;

            /**手动/智能切换*/
            case HTTP_REQ_TYPE_SWITCH_SPEED_POLICY:
                URL_CONST += "/device/" + String.format("device/%s/%s/speedPolicy", object);
                break;

            /**获取插件接口*/
            case HTTP_REQ_TYPE_PLUGIN_LIST:
                // No placeholder and no arguments passed, so the path is always
                // /device/plugin/list.
                URL_CONST += "/device/" + String.format("plugin/list");
                break;

            /**操作插件接口请求类型 */
            case HTTP_REQ_TYPE_PLUGIN_OPERATION:
                URL_CONST += "/device/" + String.format("plugin/ops/%s", object);
                break;

            /**同步设备数据-查询设备列表*/
            case HTTP_REQ_TYPE_DEVICE_LIST:
                // Two values again; {"g1","n2"} gives /device/device/g1/n2/list, since the device
                // prefix and sub-path both start with device.
                URL_CONST += "/device/" + String.format("device/%s/%s/list", object);
                break;

            /**设备历史数据查询*/
            case HTTP_REQ_TYPE_DEVICE_HISTORY_LIST:
                URL_CONST += "/device/" + String.format("device/%s/%s/historyList", object);
                break;

            /**网关重启*/
            case HTTP_REQ_TYPE_RESTART_GATEWAY:
                URL_CONST += "/device/" + String.format("gateway/%s/%s/restart", object);
                break;

            /**网关恢复出厂设置*/
            case HTTP_REQ_TYPE_RESET_GATEWAY:
                URL_CONST += "/device/" + String.format("device/%s/%s/reset", object);
                break;

            /**获取设备上下线提醒状态*/
            case HTTP_REQ_TYPE_GET_ONLINE_REMIND:
                URL_CONST += "/device/" + String.format("device/%s/%s/getRemind", object);
                break;

            /**设置设备上下线提醒状态*/
            case HTTP_REQ_TYPE_SET_ONLINE_REMIND:
                URL_CONST += "/device/" + String.format("device/%s/%s/setRemind", object);
                break;

            /**同步修改设备名称*/
            case HTTP_REQ_TYPE_ASYNC_MODIFY_GATEWAY_NAME:
                URL_CONST += "/device/" + String.format("gateway/%s/%s/rename", object);
                break;
            /**健康在线**/
            case HTTP_REQ_TYPE_HEALTH_INFO:
                // The health cases use fixed paths and take no values from the varargs.
                URL_CONST += "/device/" + String.format("health/info");
                break;
            case HTTP_REQ_TYPE_HEALTH_ADD:
                URL_CONST += "/device/" + String.format("health/add");
                break;
            case HTTP_REQ_TYPE_HEALTH_EDIT:
                URL_CONST += "/device/" + String.format("health/edit");
                break;
            case HTTP_REQ_TYPE_HEALTH_DELETE:
                URL_CONST += "/device/" + String.format("health/delete");
                break;
            case HTTP_REQ_TYPE_HEALTH_SWITCH:
                URL_CONST += "/device/" + String.format("health/switch");
                break;
            /***获取勋章列表**/
            case HTTP_REQ_TYPE_HEALTH_MEDAL_LIST:
                // Medal paths need two values, for example /device/medal/g1/n2/getMedalList.
                URL_CONST += "/device/" + String.format("medal/%s/%s/getMedalList", object);
                break;
            /***勋章阅读**/
            case HTTP_REQ_TYPE_HEALTH_MEDAL_READ:
                URL_CONST += "/device/" + String.format("medal/%s/%s/medalRead", object);
                break;
            /**
             *  IOT END
             * */
            /***
             * 系统消息处理请求URL
             */
            /**获取消息列表*/
            case HTTP_REQ_TYPE_GET_SYS_MSG_LIST:
                // The first three message cases are fixed paths; any identifiers must travel
                // outside the path.
                URL_CONST += "/base/message/" + String.format("queryByType");
                break;

            /**获取消息详情*/
            case HTTP_REQ_TYPE_GET_SYS_MSG_DETAIL:
                URL_CONST += "/base/message/" + String.format("query");
                break;

            /**删除系统消息*/
            case HTTP_REQ_TYPE_DEL_SYS_MSG:
                URL_CONST += "/base/message/" + String.format("deleteByReceiver");
                break;

            /**获取最新的一条消息*/
            case HTTP_REQ_TYPE_GET_LATEST_SYS_MSG:
                // Only object[0] is placed in the path, for example
                // /base/message/queryNewestMsg/u1.
                URL_CONST += "/base/message/" + String.format("queryNewestMsg/%s", object);
                break;

            /**获取系统消息列表*/
            case HTTP_REQ_TYPE_GET_SYS_MSG_LIST_NEW:
                URL_CONST += "/base/message/" + String.format("queryMsgByType/%s", object);
                break;

            /**将系统消息标记为已读*/
            case HTTP_REQ_TYPE_SET_SYS_MSG_AS_READ:
                URL_CONST += "/base/message/" + String.format("updateMsgStatus/%s", object);
                break;

            /**删除一类的消息*/
            case HTTP_REQ_TYPE_DEL_SYS_MSG_BY_TYPE:
                // Indexes the array directly, so fewer than two values throws
                // ArrayIndexOutOfBoundsException. {"42","3"} yields
                // /base/message/deleteMsgByType/42?msgType=3, with the type carried as a query
                // parameter.
                URL_CONST += "/base/message/" + String.format("deleteMsgByType/%s?msgType=%s", object[0], object[1]);
                break;

          /*
           * 网络优化消息处理请求URL
          */
            /**限速信息*/
            case HTTP_REQ_TYPE_SPEED_LIMIT_INFO:
                // Builds exactly the same path as HTTP_REQ_TYPE_DEVICE_LIST, so speed-limit info
                // is read from the device list endpoint.
                URL_CONST += "/device/" + String.format("device/%s/%s/list", object);
                break;

            /**手动设置速度限制*/
            case HTTP_REQ_TYPE_SPEED_LIMIT_MANUAL:
                // The format has no placeholder, so passed values are ignored and the path is
                // always /device/smartNet/setManual.
                URL_CONST += "/device/" + String.format("smartNet/setManual", object);
                break;
            /**
             * 一键优化与网络诊断请求URL
             */
            /**网络诊断*/
            case HTTP_REQ_TYPE_ASYNC_SWITCH_ONE_KEY_CHECKUP:
                // Fixed path with no String.format call; the varargs play no part.
                URL_CONST += "/device/detection/switch";
                break;

            /**一键优化*/
            case HTTP_REQ_TYPE_ASYNC_SWITCH_OPTIMIZE:
                URL_CONST += "/device/detection/opt";
                break;

        /*****
         * 提速的URL
         */
            /**查询宽带上下行速率*/
            case HTTP_REQ_TYPE_INQUIRY_BANDWIDTH:
                // The speed-up cases take one value between speed/ and the action, for example
                // /device/speed/b1/getBandwidth.
                URL_CONST += "/device/" + String.format("speed/%s/getBandwidth", object);
                break;

            /**我要提速 服务列表*/
            case HTTP_REQ_TYPE_INQUIRY_SPEED_UP_LIST:
                URL_CONST += "/device/" + String.format("speed/%s/listService", object);
                break;

            /**我要加速*/
            case HTTP_REQ_TYPE_START_SPEED_UP_SERVICE:
                URL_CONST += "/device/" + String.format("speed/%s/increase", object);
                break;

            /**还原*/
            case HTTP_REQ_TYPE_STOP_SPEED_UP_SERVICE:
                URL_CONST += "/device/" + String.format("speed/%s/recover", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_CONTENT:
                // Home-page content cases share /base/idx/ and append one value, for example
                // /base/idx/getContent/c1.
                URL_CONST += "/base/idx/" + String.format("getContent/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST:
                URL_CONST += "/base/idx/" + String.format("getBannerList/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_CONTENT_NEW:
                URL_CONST += "/base/idx/" + String.format("getContentNew/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST_WITH_CITY:
                URL_CONST += "/base/idx/" + String.format("getBannerListWithCity/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_HEJIAMSG_LIST_WITH_CITY:
                URL_CONST += "/base/idx/" + String.format("getAdvertiseList/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_CONTENT_WITH_CITY:
                URL_CONST += "/base/idx/" + String.format("getContentWithCity/%s", object);
                break;

            case HTTP_REQ_TYPE_INDEX_GET_CITY_LIST:
                // Fixed path; the city list needs no argument.
                URL_CONST += "/base/idx/" + String.format("getCityList");
                break;

            case HTTP_REQ_TYPE_INDEX_GET_MIGU_URL:
                // Also indexes two values directly, placing the second in a phone query parameter:
                // {"u1","138"} gives /auth/getMiguUrl/u1?phone=138.
                URL_CONST += "/auth/" + String.format("getMiguUrl/%s?phone=%s", object[0], object[1]);
                break;

          /***终端邀请***/
            case HTTP_REQ_TYPE_BATE_INVITATION:
                URL_CONST += "/appclient" + String.format("/whiteuser/invite/one/%s", object);
                break;
            case HTTP_REQ_TYPE_GET_BATCH:
                // Differs from HTTP_REQ_TYPE_GET_UPLOAD_BATCH, which builds
                // /base/photo/getBatch/<value>; this one uses the /appclient/photo prefix.
                URL_CONST += "/appclient/photo" + String.format("/getBatch/%s",object);
                break;
            case HTTP_REQ_GET_PHOTO_BY_BATCH:
                URL_CONST += "/appclient/photo" + String.format("/getPhotoByBatch/%s",object);
                break;
            case HTTP_REQ_GET_PHOTO_BY_PLACE:
                URL_CONST += "/appclient/photo" + String.format("/getPhotoByPlace/%s",object);
                break;
            case HTTP_REQ_GET_PHOTO_BY_TIME:
                URL_CONST += "/appclient/photo" + String.format("/getPhotoByTime/%s",object);
                break;
            case HTTP_REQ_UPLOAD_PHOTO_TO_THIRD_PARTY:
                // Fixed upload path with no arguments.
                URL_CONST +="/appclient/photo/upload";
                break;
            case HTTP_REQ_UPLOAD_PHOTO_COMPLETE:
	                   URL_CONST += "/appclient/photo"+String.format("/msgPush/%s",object);
                break;
        }
        // Any type without a case reaches here with the empty string, so an unmapped type gives no
        // exception.
        return URL_CONST;
    }
}
