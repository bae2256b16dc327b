package com.ct108.sdk.identity.ui;

import android.content.Context;

/**
 * 完善帐号信息：第三方帐号设置固定登录名和密码，即修改登录名和密码对话框。
 */
public class CompleteAccountInfoDialog extends ModifyNameAndPasswordDialog {

    public CompleteAccountInfoDialog(Context context, String dialogString) {
        super(context, dialogString);
    }
}
