/*
 * Names of built-in bitmaps; NorthPoint is loaded as the compass image.
 */
package com.draletor.DraleTor.map.sdk.enums;

public enum  BitmapType {
    INNSLog,NorthPoint,Stairs,Escalator,Elevator,Toilet,Exit,
}
