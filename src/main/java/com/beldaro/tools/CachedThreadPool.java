package com.beldaro.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadPool {

    private static ExecutorService cachedThreadPool;

    public static ExecutorService getInstance() {
        if (cachedThreadPool == null) {
            //可缓存的线程池
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

}
