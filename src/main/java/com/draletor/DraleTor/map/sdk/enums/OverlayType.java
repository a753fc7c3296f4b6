/*
 * Layer labels; an overlay constructor stores its label in BaseOverlay's type field.
 */
package com.draletor.DraleTor.map.sdk.enums;

/**
 * <p>
 *   BaseOverlayImpl 子类集合
 */
public enum OverlayType {
        BaseMap, Poi, Equipment, RoadNet,Text,Operation,Display;

}
