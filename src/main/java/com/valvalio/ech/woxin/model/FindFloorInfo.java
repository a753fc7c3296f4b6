/*
 * Holds a numeric type, a name and an image URL, with no declared methods.
 */
package com.valvalio.ech.woxin.model;

public class FindFloorInfo {
    private int type;
    private String name;
    private String imageUrl;
}
