package com.valvalio.ech.woxin.kedaxunfei.voicehelper;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.valvalio.ech.woxin.MainApplication;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 语音识别和语音播报: 识别用系统的 SpeechRecognizer, 结果以 onRecognizeFinish 交给监听者; 播报用 TextToSpeech.
 */
public class IflytekController {

    private VoiceRecognizeListener mListener;
    private SpeechRecognizer mRecognizer;
    private TextToSpeech mTts;

    public void setRecognizeListener(VoiceRecognizeListener listener) {
        mListener = listener;
    }

    public void startRecognizer() {
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(MainApplication.getIns());
            mRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    if (mListener != null) {
                        mListener.onRecognizeFinish("", true);
                    }
                }

                @Override
                public void onResults(Bundle results) {
                    deliver(results, true);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINA.toString());
        mRecognizer.startListening(intent);
    }

    private void deliver(Bundle results, boolean lastOne) {
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
        if (mListener != null) {
            mListener.onRecognizeFinish(text, lastOne);
        }
    }

    public void stopRecognizer() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    public void playVoice(final String text) {
        if (mTts == null) {
            mTts = new TextToSpeech(MainApplication.getIns(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        mTts.setLanguage(Locale.CHINA);
                        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "deer");
                    }
                }
            });
            return;
        }
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "deer");
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stop();
        }
    }
}
