/*
 * Voice chat: records 16-bit mono PCM from the microphone until stopMIC, which hands the bytes to
 * JniCommon.nativeStopMic, and plays received PCM, after which JniCommon.nativePlayEnd is told the
 * chair that spoke.
 */
package com.games.GameLibLua;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

public class Mic {
    private static final int SAMPLE_RATE = 8000;
    /**
     * Filled by onInit, which must run before startMIC since this size is both the record buffer
     * and the read chunk.
     */
    private static int m_bufferSize;
    private static AudioRecord m_record;
    private static Thread m_recordThread;
    private static ByteArrayOutputStream m_recorded;
    /**
     * Volatile so the record thread sees stopMIC's false without taking the lock.
     */
    private static volatile boolean m_recording;

    public static void onInit() {
        m_bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static synchronized boolean startMIC() {
        // A second start while recording returns false and leaves the running recording as it is.
        if (m_record != null) {
            return false;
        }
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, m_bufferSize);
            // A record that failed to initialise is released at once; this and any exception
            // return false with no shared state changed.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            record.startRecording();
        } catch (Exception e) {
            return false;
        }
        final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        // Shared fields are set only after recording has started, so stopMIC finds m_record
        // non-null only while a record thread exists.
        m_record = record;
        m_recorded = recorded;
        m_recording = true;
        m_recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[m_bufferSize];
                int n;
                // Reads into the locals captured above, not the fields; the loop ends when stopped
                // or when read returns 0 or a negative error code.
                while (m_recording && (n = record.read(buf, 0, buf.length)) > 0) {
                    recorded.write(buf, 0, n);
                }
            }
        });
        m_recordThread.start();
        return true;
    }

    public static synchronized boolean stopMIC() {
        if (m_record == null) {
            return false;
        }
        // The join waits until the last chunk is written before the bytes are taken; if
        // interrupted, the interrupt flag is restored and stopping goes on.
        m_recording = false;
        try {
            m_recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        m_record.stop();
        m_record.release();
        m_record = null;
        // At 8000 samples a second, 16-bit mono, one second of speech is 16000 bytes.
        byte[] buf = m_recorded.toByteArray();
        JniCommon.nativeStopMic(buf, buf.length);
        return true;
    }

    /**
     * Each call plays on its own new thread, so clips from several chairs can play at the same
     * time.
     */
    public static void recieveMIC(final int chair, final byte[] buf, final int len) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The track buffer is at least the clip length; a 4-byte clip, for example, gets
                // the platform minimum instead.
                int size = Math.max(len, AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
                track.play();
                // The write sends the whole clip in stream mode; nativePlayEnd is told the chair
                // only after the track is released.
                track.write(buf, 0, len);
                track.stop();
                track.release();
                JniCommon.nativePlayEnd(chair);
            }
        }).start();
    }
}
