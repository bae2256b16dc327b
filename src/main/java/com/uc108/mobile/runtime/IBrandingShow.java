package com.uc108.mobile.runtime;

import android.widget.VideoView;

/** Events of the branding video that BrandingDialog plays. */
public interface IBrandingShow {

    void onMediaPrepared(VideoView videoView);

    void onBradingError(VideoView videoView);

    void onBradingCompletion(VideoView videoView);
}
