package com.miguplayer.player.playerConfig;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): a player
 * configuration, with no settings the empty player reads.
 */
public class MGPlayerConfig {
}
