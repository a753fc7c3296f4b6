package com.lorbemex.huilife.util;

/**
 * 图片地址: 按本机屏幕宽度向图片服务要图.
 */
public class ImgLoader {

    /**
     * 给图片的相对地址加上屏幕宽度 (像素), 服务按此宽度缩放; 空地址原样返回.
     */
    public static String getImageWidth(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }
        int width = MyApplaction.getInstance().getResources().getDisplayMetrics().widthPixels;
        return path + (path.contains("?") ? "&" : "?") + "width=" + width;
    }
}
