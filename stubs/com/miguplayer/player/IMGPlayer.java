package com.miguplayer.player;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): the player's
 * quality-change modes.
 */
public interface IMGPlayer {
    enum MGChangeQualityMode {
    }
}
