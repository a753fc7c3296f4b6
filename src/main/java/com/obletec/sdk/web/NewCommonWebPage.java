package com.obletec.sdk.web;

/**
 * 由网页中的链接（ftl_isTab或newWebview标记）打开的新通用页，行为同CommonWebPage
 */
public class NewCommonWebPage extends CommonWebPage {
}
