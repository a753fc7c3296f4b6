package com.zendarel.video.components.widgets;

import android.content.Context;
import android.text.TextUtils;

/**
 * 剧集播放位置：记住每部剧最后播放的一集
 */
public class MGSVVideoPositionSave {

    private static final String SP_NAME = "mgsv_video_position";

    /**
     * 剧集(assetID)有记录时返回最后播放的一集，否则返回contentID
     */
    public static String getEpisodeContentId(Context context, String assetID, String contentID, String programType) {
        if (TextUtils.isEmpty(assetID)) {
            return contentID;
        }
        String saved = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(assetID, null);
        return TextUtils.isEmpty(saved) ? contentID : saved;
    }
}
