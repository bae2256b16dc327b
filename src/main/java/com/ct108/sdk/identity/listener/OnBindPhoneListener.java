package com.ct108.sdk.identity.listener;

public interface OnBindPhoneListener {

}
