package com.uc108.mobile.runtime;

/** Progress of MyLibraryLoader, reported on the UI thread. */
public interface DecompressionListener {

    void onDecompressionStarted();

    void onDecompressionCancelled();

    void onDecompressionCompleted();
}
