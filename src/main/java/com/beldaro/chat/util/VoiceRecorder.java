package com.beldaro.chat.util;

import android.media.MediaRecorder;
import android.os.Handler;

import com.beldaro.tools.ChatError;

import java.io.File;

/**
 * 录音：录音时每100毫秒向handler发送音量等级(0~13)，到最长时间时发送TIME_OVER
 */
public class VoiceRecorder {

    public static final int TIME_OVER = 100;
    private static final int MAX_SECONDS = 60;

    private final Handler handler;
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;
    private boolean isRecording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public void startRecording(String folder, String targetId) throws Exception {
        discardRecording();
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        voiceFilePath = new File(dir, targetId + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        isRecording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    if (System.currentTimeMillis() - startTime >= MAX_SECONDS * 1000) {
                        handler.sendEmptyMessage(TIME_OVER);
                        return;
                    }
                    try {
                        handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }).start();
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * @return 录音秒数，录音无效时返回ChatError.FILE_INVALID
     */
    public int stopRecoding() {
        if (recorder == null) {
            return ChatError.FILE_INVALID;
        }
        release();
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        File file = new File(voiceFilePath);
        if (seconds == 0 || !file.exists() || file.length() == 0) {
            file.delete();
            return ChatError.FILE_INVALID;
        }
        return seconds;
    }

    public void discardRecording() {
        if (recorder != null) {
            release();
            new File(voiceFilePath).delete();
        }
    }

    private void release() {
        isRecording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }
}
