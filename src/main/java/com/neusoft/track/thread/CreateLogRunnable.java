/*
 * Declares an empty class with no members, so nothing here runs.
 */
package com.neusoft.track.thread;

public class CreateLogRunnable {

}
