/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone on a pooled background thread, writes the
 * samples to a temp file, then encodes that file to MP3 through LameUtil unless the recording was
 * cancelled. start() submits a task that sets the flags, re-initialises AudioRecord if needed and
 * runs startBufferedWrite. That method loops on reads until stop(), cancel() or the 120-second
 * countdown clears isRecording. Its finally block releases the recorder and then reports either a
 * cancel, or a conversion followed by completion with the elapsed whole seconds.
 */
package com.syrozo.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import cn.cj.pe.AppInfo;

import ralrivia.common.CommonThreadPool;
import ralrivia.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {

    private static final int MAX_RECORD_TIME = 120000;
    private static final int SAMPLE_RATE = 8000;

    private final AtomicBoolean isRecording = new AtomicBoolean(false);
    private final AtomicBoolean isCancel = new AtomicBoolean(false);
    private AudioRecord mRecorder;
    private short[] mBuffer;
    private int mRecordTime;
    private OnAudioRecorderListener mOnAudioRecorderListener;

    private final CountDownTimer mCountdownTimer = new CountDownTimer(MAX_RECORD_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (MAX_RECORD_TIME < millisUntilFinished) {
                stop();
            }
            // Elapsed seconds rounded up: with 117500 ms left, (120000 - 117500) / 1000.0 = 2.5,
            // and ceil gives 3.
            mRecordTime = (int) Math.ceil((MAX_RECORD_TIME - millisUntilFinished) / 1000.0d);
            if (mOnAudioRecorderListener != null) {
                mOnAudioRecorderListener.onTimerChange();
            }
        }

        @Override
        public void onFinish() {
            // The last tick can fall short of the full length, so finishing sets the full 120
            // seconds before stopping.
            mRecordTime = (int) Math.ceil(MAX_RECORD_TIME / 1000.0d);
            if (mOnAudioRecorderListener != null) {
                mOnAudioRecorderListener.onTimerChange();
            }
            stop();
        }
    };

    public AudioRecorder() {
        init();
    }

    private void init() {
        // getMinBufferSize gives a size in bytes; the short array gets that many elements, so each
        // read asks for up to bufferSize samples.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new short[bufferSize];
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void setOnAudioRecorderListener(OnAudioRecorderListener pOnAudioRecorderListener) {
        mOnAudioRecorderListener = pOnAudioRecorderListener;
    }

    public synchronized void start() {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so repeated start calls while recording do nothing.
                if (!isRecording.get()) {
                    isCancel.set(false);
                    isRecording.set(true);
                    // release() in the previous run leaves the recorder uninitialised, so every
                    // start after the first rebuilds it here.
                    if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        init();
                    }
                    mRecorder.startRecording();
                    // Blocks this pool thread until the recording loop ends and any MP3 conversion
                    // finishes.
                    startBufferedWrite(getTempFile());
                }
            }
        }, "T_AudioRecorder_start");
    }

    /**
     * Only clears the flag; the write loop notices after its current read returns, and the finally
     * block then converts the file.
     */
    public synchronized void stop() {
        LogUtil.d("RecordView", "stop---");
        if (isRecording.get()) {
            isRecording.set(false);
            isCancel.set(false);
        }
    }

    /**
     * Setting isCancel makes the finally block report onRecordCancel and skip encoding.
     */
    public synchronized void cancel() {
        LogUtil.d("RecordView", "cancel---");
        if (!isCancel.get()) {
            isCancel.set(true);
            isRecording.set(false);
        }
    }

    @NonNull
    private synchronized File getTempFile() {
        // The raw PCM file and the encoded result both take names from the current milliseconds
        // with an .mp3 suffix.
        final String name = String.valueOf(System.currentTimeMillis()) + ".mp3";
        return new File(AppInfo.getVoiceRecordTmpDir(), name);
    }

    private void startBufferedWrite(@NonNull File pcmFile) {
        File rstFile;

        // Cancel before start so the countdown always restarts from the full 120 seconds.
        mCountdownTimer.cancel();
        mCountdownTimer.start();
        if (mOnAudioRecorderListener != null) {
            mOnAudioRecorderListener.onStartRecord();
        }
        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pcmFile)));
            while (isRecording.get() && !isCancel.get()) {
                int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
                // A negative error code from read writes nothing; DataOutputStream writes each
                // sample high byte first.
                for (int i = 0; i < readSize; i++) {
                    output.writeShort(mBuffer[i]);
                }
                // The volume covers the whole buffer, including samples left over from earlier
                // reads when readSize is short.
                double volume = calculateVolume(mBuffer);
                if (mOnAudioRecorderListener != null) {
                    mOnAudioRecorderListener.onVolumnChange(volume);
                }
            }
        } catch (Exception e) {
            // After an exception isRecording can still be true, in which case the later check
            // skips both cancel and completion callbacks.
            if (mOnAudioRecorderListener != null) {
                mOnAudioRecorderListener.onRecordFail(e, e.getMessage());
            }
        } finally {
            mCountdownTimer.cancel();
            mRecorder.release();
           if (output != null) {
                try {
                    output.flush();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    try {
                        output.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // Post-processing runs only when stop(), cancel() or the timer ended the loop by
            // clearing isRecording.
            if (!isRecording.get())
            {
                if (isCancel.get())
                {
                    if (mOnAudioRecorderListener != null)
                    {
                        mOnAudioRecorderListener.onRecordCancel();
                    }
                } else
                {
                    if (mOnAudioRecorderListener != null)
                    {
                        mOnAudioRecorderListener.onRecordConverting();
                    }
                    // One channel, the same 8000 Hz sample rate, 96 kbps output.
                    LameUtil lameConverter = new LameUtil(1, SAMPLE_RATE, 96);
                    rstFile = getTempFile();
                    // Encoding is synchronous, so onRecordComplete fires only after the MP3 file
                    // is written.
                    lameConverter.raw2mp3(pcmFile, rstFile);
                    if (mOnAudioRecorderListener != null)
                    {
                        mOnAudioRecorderListener.onRecordComplete(Uri.fromFile(rstFile), mRecordTime);
                    }
                }
            }
        }
    }

    // Rough loudness in dB from the mean absolute sample value.
    private static double calculateVolume(@NonNull short[] buffer) {
        double sum = 0.0d;
        for (short sample : buffer) {
            sum += Math.abs(sample);
        }
        // Adding 1 keeps silence at log10(1) = 0 dB; a mean absolute value of 99 gives 10 *
        // log10(100) = 20.
        return 10.0d * Math.log10((sum / buffer.length) + 1.0d);
    }

    public interface OnAudioRecorderListener {
        void onStartRecord();

        void onTimerChange();

        void onVolumnChange(double db);

        void onRecordCancel();

        void onRecordConverting();

        void onRecordComplete(Uri uri, int duration);

        void onRecordFail(Throwable e, String message);
    }
}
