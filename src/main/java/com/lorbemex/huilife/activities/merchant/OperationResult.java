package com.lorbemex.huilife.activities.merchant;

/**
 * 列表应答的结果码: 后台的 errcode 为 "0" 时成功; 成功而没有一条数据时, HomePageApi 交出 LOADING_NODATA.
 */
public class OperationResult {

    public static final String SUCCESS = "0";
    public static final String LOADING_NODATA = "LOADING_NODATA";

    private OperationResult() {
    }
}
