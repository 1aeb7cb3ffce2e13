/*
 * Handles uncaught thread exceptions by pausing 100 ms, logging the throwable with its stack trace
 * under TAG, then ending the process with status 1.
 */
package com.norbevio.yybb.toc.service;

import android.util.Log;

public class UnCaughtThread implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "UnCaughtThread";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Log.e(TAG, "Error : ", e);
        }
        Log.e(TAG, "发生崩溃", ex);
        System.exit(1);
    }

}
