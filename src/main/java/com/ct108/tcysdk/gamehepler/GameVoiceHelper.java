/*
 * Eagerly created singleton that is the game side's single entry point to voice playback. It wraps
 * one VoiceHelper and forwards volume, listener, playing state, stop and play calls straight to
 * it. Since every caller gets the same instance, they all share that VoiceHelper and whatever
 * playback state it holds.
 */
package com.ct108.tcysdk.gamehepler;

import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.VoiceHelper;

public class GameVoiceHelper {

    private VoiceHelper voiceHelper;
    private static GameVoiceHelper gameVoiceHelper = new GameVoiceHelper();

    private GameVoiceHelper() {
        this.voiceHelper = new VoiceHelper();
    }

    public static GameVoiceHelper getInstance() {
        return gameVoiceHelper;
    }

    /**
     * 设置音量大小
     *
     * @param voice 音量大小
     */
    public void setVolume(float voice) {
        voiceHelper.setVolume(voice);
    }

    /**
     * 设置语音播放监听器。
     *
     * @param onMusicPlayListener 语音播放监听器。
     */
    public void setOnMusicPlayListener(OnMusicPlayListener onMusicPlayListener) {
        voiceHelper.setOnMusicPlayListener(onMusicPlayListener);
    }

    public String getFilePath() {
        return voiceHelper.getFilePath();
    }

    /**
     * 判断媒体是否正在播放。
     *
     * @return true表示正在播放；false表示未播放。
     */
    public boolean isPlaying() {
        return voiceHelper.isPlaying();
    }

    public void stopPlayVoice() {
        voiceHelper.stopPlayVoice();
    }

    public void playVoice(String filePath, final OnMusicPlayListener onMusicPlayListener) {
        voiceHelper.playVoice(filePath, onMusicPlayListener);
    }

}
