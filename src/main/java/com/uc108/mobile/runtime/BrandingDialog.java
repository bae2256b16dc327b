package com.uc108.mobile.runtime;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.uc108.mobile.libmcruntimebase.R;

import java.io.File;

/**
 * The full-screen branding video: plays the file named by the intent extra StartUpHelper.KEY_BRANDING from the
 * update folder, or the raw resource of the same name, and reports its events to IBrandingShow.
 */
public class BrandingDialog {

    public static boolean exist() {
        return true;
    }

    public static Dialog newBrandingDialog(AppActivity activity, final IBrandingShow show) {
        String filename = activity.getIntent().getStringExtra(StartUpHelper.KEY_BRANDING);
        if (filename == null) {
            return null;
        }
        File file = new File(StartUpHelper.getUpdateDirectory(activity), filename);
        Uri uri = file.exists() ? Uri.fromFile(file) : Uri.parse("android.resource://" + activity.getPackageName()
                + "/" + activity.getResources().getIdentifier(filename.split("\\.")[0], "raw", activity.getPackageName()));

        final Dialog dialog = new Dialog(activity, R.style.Fullscreen) {
            @Override
            public void onBackPressed() {
            }
        };
        final VideoView videoView = new VideoView(activity);
        dialog.setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                show.onMediaPrepared(videoView);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                show.onBradingCompletion(videoView);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                show.onBradingError(videoView);
                return true;
            }
        });
        videoView.setVideoURI(uri);
        return dialog;
    }
}
