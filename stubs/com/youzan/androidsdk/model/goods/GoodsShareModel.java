/*
 * Stand-in for the Youzan shop SDK's GoodsShareModel (com.youzan.androidsdk.model.goods): what a
 * shop page shares.
 */
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private String desc;
    private String link;

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
