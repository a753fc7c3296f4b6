package com.miguplayer.player;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): a listener for
 * player events; the empty player sends none.
 */
public interface IMGPlayerListener {
}
