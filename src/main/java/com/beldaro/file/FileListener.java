package com.beldaro.file;

public interface FileListener {
    public void onProgress(int completeCount, int totalCount);

    public void onSucceed(String fileKey);

    public void onFailed(String errorMessage);
}
