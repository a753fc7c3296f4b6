/*
 * Kinds of map graph settings that contour type values are mapped onto.
 */
package com.draletor.DraleTor.map.sdk.enums;

/**
 * <p>
 * 文件描述：地图的配置文件
 */
public enum GraphConfig {
    OutLine,BlankArea, PublicArea, Store, PoiName, Path,Background
}
