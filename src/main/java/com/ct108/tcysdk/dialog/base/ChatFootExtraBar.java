/*
 * Controls two panels under the chat input that are found in the owning DialogChat's main view: an
 * image-source panel ("footextra") and an emotion grid ("emotionextra"). The two are kept apart,
 * because showing either one first hides the other, and flags record which one is up. A tap on one
 * of the 27 emotion icons adds that emotion's string to the chat input. Other taps go through
 * onExcuteClick to the methods tagged "local" and "camera", which start the gallery or the camera
 * with request codes 101 and 102. For the camera, the target file is kept in cameraFile and read
 * back through getCameraFile.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.tools.IMPathUtils;

import java.io.File;

public class ChatFootExtraBar extends DialogBase implements View.OnClickListener {
    private LinearLayout mainlayout;
    private LinearLayout footextra;
    private LinearLayout emotionextra;
    private DialogChat dialogChat;
    private boolean isfootextrashowing = false;
    private boolean isemotionextrashowing = false;
    /**
     * Sizes the array and both loops. The layout needs views named emotion0 to emotion26, and
     * TypeAnalysisHelper.emotion_String needs at least this many entries.
     */
    private static int EMOTION_COUNT = 27;
    private ImageView[] emotion = new ImageView[EMOTION_COUNT];
    private File cameraFile;
    private UserPresenter userPresenter;

    public ChatFootExtraBar(DialogChat dialogChat) {
        this.dialogChat = dialogChat;
        mainlayout = (LinearLayout) dialogChat.mainView;
        userPresenter = new UserPresenterImpl();
        initView();
    }

    private void initView() {
        footextra = (LinearLayout) findViewByName(mainlayout, "footextra");
        emotionextra = (LinearLayout) findViewByName(mainlayout, "emotionextra");

        setOnClickListener(mainlayout, "local", this);
        setOnClickListener(mainlayout, "camera", this);

        for (int i = 0; i < EMOTION_COUNT; i++) {
            // setOnClickListener returns the view it found, and it is stored so onClick can match
            // its id.
            emotion[i] = (ImageView) setOnClickListener(mainlayout, "emotion" + i, this);
        }
    }

    public void showFootExtraView() {
        // When chat images are turned off in the config, the call does nothing and the panel and
        // flag stay unchanged.
        if (TcysdkconfigJsonReader.getInstance().isChatImage()) {

            hideEmotionExtraView();
            footextra.setVisibility(View.VISIBLE);
            isfootextrashowing = true;
        }
    }

    public void hideFootExtraView() {
        LogTcy.LogD("hideFootExtraView");
        footextra.setVisibility(View.GONE);
        isfootextrashowing = false;
    }

    public void showEmotionExtraView() {
        hideFootExtraView();
        emotionextra.setVisibility(View.VISIBLE);
        isemotionextrashowing = true;

        // The emotion button shows the keyboard image while the grid is open; hideEmotionExtraView
        // sets it back.
        dialogChat.setBtnEmotionBackgroundKeyboard();
    }

    public void hideEmotionExtraView() {
        emotionextra.setVisibility(View.GONE);
        isemotionextrashowing = false;

        dialogChat.setBtnEmotionBackgroundEmotion();
    }

    public boolean getIsFootExtraShowing() {
        return isfootextrashowing;
    }

    public boolean getIsEmotionExtraShowing() {
        return isemotionextrashowing;
    }

    public File getCameraFile() {
        return this.cameraFile;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Emotion ids are checked first. A match sends its string and returns, so it never reaches
        // handler dispatch.
        for (int i = 0; i < EMOTION_COUNT; i++) {
            if (viewId == emotion[i].getId()) {
                sendEmotionMessage(i);
                return;
            }
        }

        // Remaining ids, such as the "local" and "camera" views, are passed to onExcuteClick along
        // with this object, whose handlers carry matching InjectHandlerEvent names.
        onExcuteClick(this, viewId);
    }


    private void sendEmotionMessage(int i) //发送表情消息
    {
        dialogChat.addInputText(TypeAnalysisHelper.emotion_String[i]);
    }


    @InjectHandlerEvent(name = "local")
    private void onGetPicFromAlbum() {
        hideFootExtraView();
        selectPicFromLocal();
    }


    @InjectHandlerEvent(name = "camera")
    private void onGetPicFromCamera() {
        hideFootExtraView();
        selectPicFromCamera();
    }


    private void selectPicFromLocal() {
        Intent intent;

        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        ((Activity) context).startActivityForResult(intent, 101);
    }

    private void selectPicFromCamera() {
        // With no SD card the method only logs and returns, so cameraFile keeps its earlier value.
        if (!Tools.isExitsSdcard()) {
            LogTcy.LogD("SDcard not exist");
            return;
        }

        // Names the photo from the user name, an underscore, the current milliseconds and ".jpg",
        // e.g. name_1700000000000.jpg, inside the image folder for this friend id.
        cameraFile = new File(IMPathUtils.getImagePath(dialogChat.getFriendId()), userPresenter.getUserName() + "_" + System.currentTimeMillis() + ".jpg");
        // Creates the folder so the camera app can write the file; the result of mkdirs is not
        // checked.
        cameraFile.getParentFile().mkdirs();
        ((Activity) context).startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 102);
    }

}
