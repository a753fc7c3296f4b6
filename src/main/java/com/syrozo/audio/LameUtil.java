package com.syrozo.audio;

import java.io.File;

/**
 * Wraps the native LAME encoder loaded from libmp3lame. The constructor sets channels, sample rate
 * and bitrate, with mode 1 and quality 7 matching MODE and QUALITY. raw2mp3 encodes one file by
 * path, then destroys the encoder, so each instance serves one conversion.
 */
public class LameUtil {

    public static final int MODE = 1;
    public static final int QUALITY = 7;

    static {
        System.loadLibrary("mp3lame");
    }

    public LameUtil(int numChannels, int sampleRate, int bitRate) {
        initEncoder(numChannels, sampleRate, bitRate, 1, 7);
    }

    public void raw2mp3(File raw, File mp3) {
        encodeFile(raw.getAbsolutePath(), mp3.getAbsolutePath());
        destroyEncoder();
    }

    private native void initEncoder(int numChannels, int sampleRate, int bitRate, int mode, int quality);

    private native void encodeFile(String sourcePath, String targetPath);

    private native void destroyEncoder();
}
