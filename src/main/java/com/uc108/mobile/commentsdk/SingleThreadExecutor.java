/*
 * Lazily creates one process-wide single-thread executor, so every task submitted through it runs
 * one at a time, in submission order.
 */
package com.uc108.mobile.commentsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadExecutor {
    private static ExecutorService singleThreadExecutor;

    public static ExecutorService getInstance(){
        if(singleThreadExecutor == null){
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }
}
