package com.ct108.sdk.avatarUploader;

public final class R {

    public static final class drawable {
        public static final int au_btn_gray = 2130837504;
        public static final int au_btn_gray_bg = 2130837505;
        public static final int au_btn_gray_bg_pressed = 2130837506;
        public static final int au_btn_green = 2130837507;
        public static final int au_btn_green_bg = 2130837508;
        public static final int au_btn_green_bg_pressed = 2130837509;
        public static final int au_dialog_bg = 2130837510;
        public static final int au_dialog_progress = 2130837511;
        public static final int au_progress_dialog_bg = 2130837512;
        public static final int au_progressbar_circle = 2130837513;
    }

    public static final class id {
        public static final int btn_camera = 2131361793;
        public static final int btn_cancel = 2131361795;
        public static final int btn_photo = 2131361794;
    }

    public static final class layout {
        public static final int au_progress_dialog = 2130903041;
        public static final int au_select_photo_dialog_activity = 2130903042;
    }

    public static final class string {
        public static final int netError = 2131230910;
        public static final int uploadFailure = 2131230971;
    }

    public static final class style {
        public static final int CustomDialog = 2131296258;
    }
}
