/*
 * Lazily creates and shares one single-thread executor, which runs submitted tasks one at a time
 * in order.
 */
package com.beldaro.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadExecutor {

    private static ExecutorService singleThreadExecutor;

    public static ExecutorService getInstance() {
        if (singleThreadExecutor == null) {
            //单线处理的线程池
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }

}
