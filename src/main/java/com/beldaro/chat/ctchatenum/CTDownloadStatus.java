package com.beldaro.chat.ctchatenum;

public enum CTDownloadStatus {
    DOWNLOADING, SUCCESSED, FAILED, PENDING
}
