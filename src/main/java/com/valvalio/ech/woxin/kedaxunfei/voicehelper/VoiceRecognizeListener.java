package com.valvalio.ech.woxin.kedaxunfei.voicehelper;

/**
 * 语音输入的各阶段回调.
 */
public interface VoiceRecognizeListener {

    void onRecognizeStart();

    /**
     * @param result  识别出的一段文字
     * @param lastOne 是否为本次识别的最后一段
     */
    void onRecognizeFinish(String result, boolean lastOne);

    /**
     * @param canSend 松手时是否发送识别结果
     */
    void onRecognizeStop(boolean canSend);

    void onFirstTouch();

    void onFirstTouchEnd();
}
