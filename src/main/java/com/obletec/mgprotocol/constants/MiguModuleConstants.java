/*
 * Gathers shared constants: a request id, home tab indices, module names and routing paths. Each
 * group except the request id sits in an annotation type with SOURCE retention. The compiler drops
 * the annotation itself, while the fields, which are implicitly public static final, stay usable
 * as compile-time constants, for example MiguIntentPath.MIGU_SDK_PATH_LOGIN.
 */
package com.obletec.mgprotocol.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MiguModuleConstants {

    /**
     * Standalone request id for default search data, kept outside the annotation groups.
     */
    public static final int ID_GET_DEFAULT_SEARCH_DATA = 500;

    /**
     * Tab indices run consecutively from 0 to 3, so changing one value may collide with another
     * tab's index.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgTabIndex {

        /**
         * 首页书架的index
         */
        int MG_TAB_INDEX_BOOK_SHELF = 0;
        /**
         * 书城的index
         */
        int MG_TAB_INDEX_BOOK_STORE = 1;
        /**
         * 会员中心的index
         */
        int MG_TAB_INDEX_BOOK_HUIYUAN = 2;
        /**
         * 首页我的的index
         */
        int MG_TAB_INDEX_BOOK_MINE = 3;
    }

    /**
     * 模块名
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguModuleName {
        /**
         * 阅读
         */
        String MIGU_MODULE_READER = "migu_module_reader";
        /**
         * 首页我的
         */
        String MIGU_MODULE_MINE = "migu_module_mine";
        /**
         * 多账号登录
         */
        String MIGU_MODULE_LOGIN = "migu_module_login";
        /**
         * 书架
         */
        String MIGU_MODULE_SHELF = "migu_module_shelf";
        /**
         * 书城
         */
        String MIGU_MODULE_BOOK_STORE = "migu_module_book_store";
        /**
         * WEB
         */
        String MIGU_MODULE_WEB = "migu_module_web";
    }

    /**
     * module请求路径
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguIntentPath {
        /**
         * SDK登录页
         */
        String MIGU_SDK_PATH_LOGIN = "/migulogin/login";
        /**
         * 阅读
         */
        String MIGU_SDK_PATH_BOOK_READER = "/migureader/reader";
        /**
         * 首页
         */
        String MIGU_SDK_PATH_MAIN = "/migumain/main";
        /**
         * return Mine model fragment
         */
        String MIGU_SDK_PATH_MINE = "/migumine/mine";
        /**
         * return book shelf;
         */
        String MIGU_SDK_PATH_SHELF = "/migushelf/shelf";
        /**
         * return book store;
         */
        String MIGU_SDK_PATH_BOOK_STORE = "/migustore/book_store";
        /**
         * return web view;
         */
        String MIGU_SDK_PATH_WEB = "/miguweb/web";
    }
}
