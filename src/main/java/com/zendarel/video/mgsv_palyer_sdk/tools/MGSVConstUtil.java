/*
 * Holds fixed values shared by the player SDK: a long app key string, EXTRA codes 0 to 2, string
 * pay types and int player states. The player states run from ERROR at -1 below IDLE at 0 up to
 * the completion codes. Nothing here is computed, and callers compare against these values
 * directly.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * Has no instance fields or methods, so every member is read through the class name, including the
 * two nested constant groups.
 */
public class MGSVConstUtil {

    /**
     * Joined from literal pieces at compile time. Each piece except the last ends in a newline, so
     * the value holds embedded line breaks between the pieces.
     */
    public static final String sAppKey = "hfyaA67TxtRsg7MX1JA66CpEbSdtvdKnyKtX89HzlK4PLrPZEkUsVZUwmdUn3jOTvabbSv7txkKj\n" + "EI6WaOXTTXeY+EQM5bMNq7HVA46IElrPexUDpmWe3nekC84/JvtsC273hsxbicQ5cyMUah6aVeug\n" +
            "N7aHEvgr4PcIKmDVJwYgPapAKHgzalLfUxzLzsddwyHB26MnO3oks6njxt5v6+X9YdSNh37VRqqM\n" +
            "LZ4PiShMlX8zO6eR6WLjyFeWPHq0rRxJWcmvSsq/9+Wf6YZoaWK5YmAtgzqG7jWgSkcG/sDDCCN1\n" +
            "JLFK3AV46vBibykW4fkSztJ5pSIrY59ceztObku8854wXBgLMd6o5JeQJuVSC+eKHcmc3Fg/i0Tk\n" +
            "qOkGnvtClbpK3vHv/BHdDH80N9h0iWo+XoTFauew+CC1QNDiF/FBz35+crDtRZ+3IPxCXcVTidkM\n" +
            "rz4KSsIrhwHkLKMlMk4xQR/G3jI2wWdnnphxwtC8eIEkTlW4uctz3OhG";

    /**
     * 非播放状态（正常状态）
     */
    public static final int EXTRA_NORMAL = 0;
    /**
     * 正在缓冲状态
     */
    public static final int EXTRA_BUFFERING_TIMEOUT = 1;
    /**
     * 加载状态
     */
    public static final int EXTRA_LOADING_TIMEOUT = 2;

    /**
     * 付费相关的常量
     */
    public static class MGSVPayHelper {

        //普通免付费
        public static final String TYPE_NORMAL = "NORMAL";
        //付费大咖的会员
        public static final String TYPE_VIP = "VIP";
        //首播
        public static final String TYPE_PREMIERE = "PREMIERE";
        //剧集计划
        public static final String TYPE_PLAN = "PLAN";
        //精选
        public static final String TYPE_INDE = "INDE";
        //观影券
        public static final String TYPE_TICKET = "USE_TICKET";
        //自制直播视频
        public static final String TYPE_SELF = "SELF";
        //最近热播
        public static final String TYPE_HOT = "HOT";
        //最新上映
        public static final String TYPE_NEW = "NEW";
        //点映场
        public static final String TYPE_PREVUE = "PREVUE";
        //付费用户免费片时长
        //付费用户相关
        public static final String TYPE_FREE_LIMIT = "FREE_LIMIT";


    }

    /**
     * 播放状态
     */
    public static class MGSVPlayerState {

        //视频未加载或者播放器遇到异常
        public static final int CURRENT_STATE_ERROR = -1;
        //未开始
        public static final int CURRENT_STATE_IDLE = 0;
        //准备中
        public static final int CURRENT_STATE_PREPARING = 1;
        //准备好
        public static final int CURRENT_STATE_PREPARED = 2;
        //播放中
        public static final int CURRENT_STATE_PLAYING = 3;
        //暂停
        public static final int CURRENT_STATE_PAUSE = 4;

        //自动播放完成
        public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
        //用户主动播放完成
        public static final int CURRENT_STATE_USER_COMPLETE = 7;

    }

}
