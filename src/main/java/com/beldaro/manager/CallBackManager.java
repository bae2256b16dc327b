/*
 * Tracks pending IM operations by operation id and delivers their results to the registered
 * callbacks. A single instance, created on first use, owns a SparseArray of CallBackObject entries
 * and a background thread that runs for the life of the process. onSuccess and onError invoke the
 * entry's callback and then drop it, while onProgress leaves it registered. Once a second, the
 * thread reports message sends that have waited past the configured timeout to CtNativeImManager.
 * The callers and the poller share the array, so every access locks on the manager.
 */
package com.beldaro.manager;

import android.util.SparseArray;

import com.beldaro.chat.CtNativeImManager;
import com.beldaro.tools.LogIM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallBackManager {

    private static CallBackManager callBackManager;

    /**
     * Poll loop: each pass collects send entries older than CtIMConfig's overtime. With overtime
     * 10, the limit is 10000 ms, so a send stamped at T is reported on the first pass where now −
     * T ≥ 10000, within about a second after that.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    long nowTimeStamp = new Date().getTime();
                    List<CallBackObject> timedOut = new ArrayList<CallBackObject>();
                    // The lock is held only while scanning, so it never overlaps with the
                    // completion calls below.
                    synchronized (CallBackManager.this) {
                        for (int i = 0; i < callBackSparseArray.size(); i++) {
                            CallBackObject callBackObject = callBackSparseArray.valueAt(i);
                            // Only send operations time out. Other operation types stay until a
                            // result arrives or they are removed.
                            if (callBackObject.operateType == CtNativeImManager.IM_SENDMSG &&
                                    (nowTimeStamp - callBackObject.getSendTimeStamp()) >= CtIMConfig.getInstance().getOvertime() * 1000) {
                                timedOut.add(callBackObject);
                            }
                        }
                    }
                    // The collected entries are reported after the lock is released, so
                    // doSendMsgCompleted runs without holding the manager's monitor. This loop
                    // does not remove them from the array.
                    for (CallBackObject callBackObject : timedOut) {
                        CtNativeImManager.getInstance().doSendMsgCompleted(callBackObject, CtNativeImManager.SEND_OVERTIME, "发送超时");
                    }
                    // sleep is static and pauses the poller thread itself. An interrupt is only
                    // printed, and the loop keeps running.
                    thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }//end while
        }
    };

    private Thread thread = new Thread(runnable);

    /**
     * Keyed by operateId. Putting a second entry with the same id replaces the first.
     */
    private SparseArray<CallBackObject> callBackSparseArray = new SparseArray<CallBackObject>();

    private CallBackManager() {
        thread.start();
    }

    /**
     * The first call also starts the timeout thread, because the constructor starts it.
     */
    public static CallBackManager getInstance() {
        if (callBackManager == null) {
            callBackManager = new CallBackManager();
        }
        return callBackManager;
    }

    public synchronized CallBackObject getCallBackObject(int operateId) {
        return callBackSparseArray.get(operateId);
    }

    public synchronized void addCallBackObject(CallBackObject callBackObject) {
        if (callBackObject != null) {
            LogIM.LogD("callBackSparseArray.size() before:" + callBackSparseArray.size());
            this.callBackSparseArray.put(callBackObject.operateId, callBackObject);
            LogIM.LogD("callBackSparseArray.size() after:" + callBackSparseArray.size());
        }
    }

    public synchronized void removeCallBackObject(int operateId) {
        callBackSparseArray.remove(operateId);
    }

    /**
     * The callback runs while the lock is held, and then the entry is removed, so a later result
     * for the same id is ignored.
     */
    public synchronized void onSuccess(int operateId) {
        if (callBackSparseArray.get(operateId) != null) {
            callBackSparseArray.get(operateId).onSuccess();
            callBackSparseArray.remove(operateId);
            LogIM.LogD("callBackSparseArray.size() remove:" + callBackSparseArray.size());
        }
    }

    /**
     * Delivered and removed under the lock, the same as onSuccess. An unknown id is ignored.
     */
    public synchronized void onError(int operateId, int errorCode, String errorMsg) {
        if (callBackSparseArray.get(operateId) != null) {
            callBackSparseArray.get(operateId).onError(errorCode, errorMsg);
            callBackSparseArray.remove(operateId);
        }
    }


    /**
     * Unlike onSuccess and onError, this keeps the entry registered so further progress and a
     * final result can still reach it.
     */
    public synchronized void onProgress(int operateId, int progress, String operateTmeps) {
        this.callBackSparseArray.get(operateId).onProgress(progress, operateTmeps);
    }

}
