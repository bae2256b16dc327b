/*
 * Wraps a VoiceRecorder for one chat target and stores recordings under a folder derived from the
 * target id. A caller sets the target, through the two-argument factory or setToTargetId, then
 * calls startRecording, and ends with stopRecoding or discardRecording. Each of these steps does
 * nothing while the folder path is null or empty.
 */
package com.beldaro.chat.util;

import android.content.Context;
import android.os.Handler;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.exception.NoPermissionException;
import com.beldaro.tools.IMPathUtils;

public class CtSnsVoiceRecorder {
    private VoiceRecorder voiceRecorder;
    private String voiceFilePath;
    //录制语音长度
    private int voiceLength;
    private String path;
   private String toTargetId;

    @Deprecated
    public void setContext(Context context) {
    }

    @Deprecated
    public void setChatType(ChatType chatTy) {
    }

    private CtSnsVoiceRecorder(Handler handler) {
        this.voiceRecorder = new VoiceRecorder(handler);
    }

    /**
     * Setting the target also resolves its voice folder, which is what enables recording.
     */
    private  CtSnsVoiceRecorder(Handler handler,String toTargetId){
        this.voiceRecorder = new VoiceRecorder(handler);
        this.toTargetId=toTargetId;
        setFolderPath(IMPathUtils.getVoicePath(this.toTargetId));
    }

    public static CtSnsVoiceRecorder getInstance(Handler handler) {
        return new CtSnsVoiceRecorder(handler);
    }
    public static CtSnsVoiceRecorder getInstance(Handler handler,String toTargetId){
        return new CtSnsVoiceRecorder(handler,toTargetId);
    }

    public void setToTargetId(String toTargetId){
        this.toTargetId=toTargetId;
        setFolderPath(IMPathUtils.getVoicePath(toTargetId));
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setFolderPath(String path) {
        this.path = path;
    }

    public String getVoiceFilePath() {
        return this.voiceFilePath;
    }

    public void startRecording() {
        try {
            startRecordingWithPermissionCheck();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Any failure from the underlying recorder is reported as a missing recording permission, and
     * the original exception is dropped.
     */
    public void startRecordingWithPermissionCheck() throws NoPermissionException {
        try {
            if (null!=path&&!path.equals("")){ voiceRecorder.startRecording(path,toTargetId); }
            } catch (Exception e) {
            throw new NoPermissionException("缺少录音权限");
        }
    }

    public void stopRecoding() throws Exception{
        if (null!=path&&!path.equals("")){
            // The file path is read before stopping, while the recorder still holds it.
            voiceFilePath = voiceRecorder.getVoiceFilePath();
            voiceLength = voiceRecorder.stopRecoding();
            // A returned length of 401 is treated as a failed recording: the path and length are
            // reset to empty and zero before the exception is thrown.
            if (voiceLength == 401) {
                voiceFilePath = "";
                voiceLength = 0;
                throw new Exception();
            }
        }
    }
    public void discardRecording() {
       try{
           if (null!=path&&!path.equals(""))
           voiceRecorder.discardRecording();

       }catch (Exception e){
          e.printStackTrace();
       }
    }

}
