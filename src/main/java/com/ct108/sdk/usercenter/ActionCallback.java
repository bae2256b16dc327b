package com.ct108.sdk.usercenter;

/** The callback the deprecated Ct108UserSdk.init(ActionCallback) takes (and ignores). */
public interface ActionCallback {
}
