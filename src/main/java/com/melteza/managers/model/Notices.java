package com.melteza.managers.model;

/**
 * 阿里云公告接口返回的一条公告
 */
public class Notices {
}
