package ralrivia.mail139.common.utils;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import ralrivia.mail139.common.application.BaseApp;

/**
 * Reads mail text aloud with the system text-to-speech engine.
 */
public class VoiceUtil implements TextToSpeech.OnInitListener {

    private static VoiceUtil sInstance;

    private TextToSpeech mTts;
    private boolean mReady;
    private String mPending;

    public static synchronized VoiceUtil getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceUtil();
        }
        return sInstance;
    }

    @Override
    public void onInit(int status) {
        mReady = status == TextToSpeech.SUCCESS;
        if (mReady) {
            mTts.setLanguage(Locale.getDefault());
            if (mPending != null) {
                speak(mPending);
                mPending = null;
            }
        }
    }

    public void startSpeaking(String text) {
        if (mTts == null) {
            mPending = text;
            mTts = new TextToSpeech(BaseApp.app, this);
            return;
        }
        if (mReady) {
            speak(text);
        } else {
            mPending = text;
        }
    }

    private void speak(String text) {
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "pe_mail");
    }

    public void stopSpeaking() {
        mPending = null;
        if (mTts != null && mReady) {
            mTts.stop();
        }
    }
}
