package com.ct108.tcysdk.tools;

import android.media.MediaPlayer;

import com.ct108.tcysdk.listener.OnMusicPlayListener;

/**
 * 语音消息播放（MediaPlayer），播放开始和结束时通知监听器
 */
public class VoiceHelper {

    private static VoiceHelper instance;

    private MediaPlayer mediaPlayer;
    private OnMusicPlayListener onMusicPlayListener;
    private String filePath;
    private float volume = 1.0f;

    public VoiceHelper() {
    }

    public static synchronized VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }
        return instance;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setOnMusicPlayListener(OnMusicPlayListener onMusicPlayListener) {
        this.onMusicPlayListener = onMusicPlayListener;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayVoice() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            LogTcy.LogD("stopPlayVoice: " + e.getMessage());
        }
        mediaPlayer.release();
        mediaPlayer = null;
        if (onMusicPlayListener != null) {
            onMusicPlayListener.onMusicPlayDone();
        }
    }

    public void playVoice(String filePath, OnMusicPlayListener onMusicPlayListener) {
        stopPlayVoice();
        this.filePath = filePath;
        this.onMusicPlayListener = onMusicPlayListener;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (onMusicPlayListener != null) {
                onMusicPlayListener.onMusicPlayStart();
            }
        } catch (Exception e) {
            LogTcy.LogD("playVoice failed: " + e.getMessage());
            stopPlayVoice();
        }
    }
}
