/*
 * Holds the direction codes for parsing text forward or backward.
 */
package com.obletec.sdk.migureader.compose;

public class ComposeText {

    public static final int COMPOSE_FORWARD = 1;//正向解析
    public static final int COMPOSE_BACKWARD = 2;//逆向解析

}
