package com.ct108.tcysdk.listener;

public interface OnDeleteButtonClickedListener {
    void onDeleteButtonClicked();
}
