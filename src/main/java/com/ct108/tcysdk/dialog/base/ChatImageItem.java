/*
 * Shows an image chat message as a thumbnail inside a chat item and picks the picture source by
 * message direction. A received message is checked again every 500 ms while its thumbnail download
 * is pending or running, and then its local thumbnail is shown if the file exists. A sent message
 * gets a thumbnail path derived from the friend id and the local full-size file. A thumbnail is
 * taken from CtImageCache when present; otherwise it is decoded at 100x100 on a background task
 * and then cached. Tapping the image opens DialogBigImage with the message's local URL, remote URL
 * and secret.
 */
package com.ct108.tcysdk.dialog.base;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogBigImage;
import com.ct108.tcysdk.tools.CtImageCache;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.CTDownloadStatus;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.ImageUtils;

import java.io.File;

public class ChatImageItem extends ChatItem {
    private ChatImageMessageBody imgBody;

    public ChatImageItem(ChatMessage message, FriendData friend, long lastitem, DialogBase dialog, BeldaRoConversation currentconversation) {
        super(message, friend, lastitem, dialog, currentconversation);
    }


    /**
     * Returns true in every case; a cache hit is set on the view at once, and a miss is loaded off
     * the main thread.
     */
    private boolean showImageView(final String thumbernailPath, final ImageView iv, final String localFullSizePath) {

        Bitmap bitmap = CtImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            new AsyncTask<Object, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = null;
                    // Tries three files in order: the requested thumbnail path, the message body's
                    // own thumbnail path, and, for sent messages only, the full-size local file.
                    if (new File(thumbernailPath).exists()) {
                        bitmap = ImageUtils.decodeScaleImage(thumbernailPath, 100, 100);
                    } else if (new File(imgBody.thumbnailLocalPath()).exists()) {
                        bitmap = ImageUtils.decodeScaleImage(imgBody.thumbnailLocalPath(), 100, 100);
                    } else if (message.getDirect() == Direct.SEND) {
                        if (localFullSizePath != null && new File(localFullSizePath).exists()) {
                            bitmap = ImageUtils.decodeScaleImage(localFullSizePath, 100, 100);
                        }
                    }
                    return bitmap;
                }

                protected void onPostExecute(Bitmap image) {
                    if (image != null) {
                        iv.setImageBitmap(image);
                        // The bitmap is cached under the requested path even when it was decoded
                        // from a fallback file, so the next call for that path hits the cache.
                        CtImageCache.getInstance().put(thumbernailPath, image);
                    } else {
                        // When no file gave a bitmap and the message status is FAIL, a new thread
                        // asks the chat manager to download the thumbnail again.
                        if (message.getStatus() == com.beldaro.chat.ctchatenum.Status.FAIL) {
                            new Thread(new Runnable() {
                                public void run() {
                                    BeldaRoManager.getInstance().downloadThumbnail(message);
                                }
                            }).start();
                        }
                    }
                }
            }.execute();
        }
        return true;
    }


    @InjectHandlerEvent(name = "chatimage")
    private void onImageClicked() {
        ChatImageMessageBody imagebody = (ChatImageMessageBody) message.getMessageBody();
        new DialogBigImage(imagebody.getLocalUrl(), imagebody.getRemoteUrl(), imagebody.getSecret()).show();
    }


    @Override
    protected void initChildItem() {
        // imgBody is assigned here before any showImageView call, because the background task
        // reads its thumbnail path.
        imgBody = (ChatImageMessageBody) message.getMessageBody();

        if (message.getDirect() == Direct.RECEIVE) {
            if (imgBody.thumbnailDownloadStatus() == CTDownloadStatus.DOWNLOADING
                    || imgBody.thumbnailDownloadStatus() == CTDownloadStatus.PENDING) {
                LogTcy.LogD("ChatImageMessageBody.CTDownloadStatus.DOWNLOADING");
                // The Handler posts to the current thread's looper, and each retry runs
                // initChildItem again, so checks repeat every 500 ms until the status is no longer
                // DOWNLOADING or PENDING.
                Handler handler = new Handler();
                // retry once the thumbnail download has progressed
                handler.postDelayed(new Runnable() {
                    public void run() {
                        initChildItem();
                    }
                }, 500L);
            } else {
                // For a received image that is no longer loading, sendnow is hidden; if the
                // thumbnail file is missing, no image is set.
                sendnow.setVisibility(View.GONE);
                String thumbPath = imgBody.thumbnailLocalPath();
                if (new File(thumbPath).exists()) {
                    showImageView(thumbPath, chatimage, imgBody.getLocalUrl());
                }
            }
        } else {
            String filePath = imgBody.getLocalUrl();
            // The thumbnail path for a sent image comes from the friend's id and the local image
            // URL.
            String thumbPath = ImageUtils.getThumbnailImagePath(data.FriendId, imgBody.getLocalUrl());
            showImageView(thumbPath, chatimage, filePath);
        }
    }

    @Override
    protected void onUpdateView() {
        // Any update of this item redraws through refreshChatDialog.
        refreshChatDialog();
    }
}
