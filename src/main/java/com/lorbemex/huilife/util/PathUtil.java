package com.lorbemex.huilife.util;

/**
 * 商品图片的路径: 商品编号/尺寸/文件名.
 */
public class PathUtil {

    public static String getImagePath(String productId, String imageName, String size) {
        return productId + "/" + size + "/" + imageName;
    }
}
