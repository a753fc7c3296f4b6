package com.obletec.miguread.shelf.config;

/**
 * 描述：书架模块 config
 */
public class MgReadSdkShelfConfig {

    /**
     * 数据库名字
     */
    public static final String DB_NAME = "mg_read_sdk_shelf.db";
}
