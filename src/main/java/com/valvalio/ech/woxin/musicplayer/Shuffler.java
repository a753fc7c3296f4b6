package com.valvalio.ech.woxin.musicplayer;

import java.util.Random;

/**
 * 随机播放时取下一首的位置.
 */
public class Shuffler {

    private static Shuffler instance;
    private final Random random = new Random();

    public static synchronized Shuffler getInstance() {
        if (instance == null) {
            instance = new Shuffler();
        }
        return instance;
    }

    /**
     * [0, bound) 中的随机位置
     */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
