/*
 * Records in-game voice chat through a CtSnsVoiceRecorder obtained with the caller's Handler. The
 * constructor sets that recorder's target id to "game" and its folder to tcy/gameimtemp on
 * external storage, the folder GameFileDownloader also saves into. Start, stop, discard, voice
 * length and file path are passed straight through, and exceptions from start and stop reach the
 * caller.
 */
package com.ct108.tcysdk.gamehepler;

import android.os.Environment;
import android.os.Handler;

import com.beldaro.chat.util.CtSnsVoiceRecorder;

/**
 * 游戏语音聊天内录音
 *
 */
public class GameVoiceRecorder {

    private CtSnsVoiceRecorder ctSnsVoiceRecorder;

    public GameVoiceRecorder(Handler fileRecorderHandler) {
        ctSnsVoiceRecorder = CtSnsVoiceRecorder.getInstance(fileRecorderHandler);
        ctSnsVoiceRecorder.setToTargetId("game");
        ctSnsVoiceRecorder.setFolderPath(Environment.getExternalStorageDirectory() + "/tcy/gameimtemp/");
    }


    public int getVoiceLength() {
        return ctSnsVoiceRecorder.getVoiceLength();
    }




    /**
     * 准备开始录音
     */
    public void startRecording() throws Exception {
        try {
            ctSnsVoiceRecorder.startRecordingWithPermissionCheck();
        } catch ( Exception e ) {
            throw  e;
        }
    }



    /**
     * 停止录音。
     */
    public void stopRecoding() throws Exception{
            ctSnsVoiceRecorder.stopRecoding();
    }



    /**
     * 取消录音
     */
    public void discardRecording() {
        ctSnsVoiceRecorder.discardRecording();
    }

    public String getVoicePath(){
        return ctSnsVoiceRecorder.getVoiceFilePath();
    }

}
