/*
 * Empty class with no fields or methods.
 */
package com.melteza.utils;

public class AnimationUtil {

}
