/*
 * Runs a Callable on AsyncTask's thread pool and hands its outcome to optional callbacks on the
 * main thread. Each run overload stores its callbacks in the shared fields, then builds and starts
 * a new AsyncTask and keeps it in wrappedAsyncTask, which cancel() uses. The callbacks are read
 * from the fields when onPostExecute runs, so later assignments replace them for a task still in
 * flight.
 */
package com.talsano.surveys.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * A light-weight wrapper for AsyncTask that provides a callback based API.
 * ATTENTION: Difference to AsyncTask API - tasks are always executed in parallel on the thread pool executor.
 * @param <T>
 *     return type of the task
 */
public class SimpleAsyncTask<T> {

    public Callable<? extends T> mainFunctionBlock;
    public Consumer<? super T> successCallback;
    public Consumer<? super Throwable> errorHandler;

    public AsyncTask<Void, Void, T> wrappedAsyncTask;

    public SimpleAsyncTask(Callable<? extends T> mainFunctionBlock) {
        this.mainFunctionBlock = mainFunctionBlock;
    }

    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, T> buildAsyncTask() {
        return new AsyncTask<Void, Void, T>() {

            private Exception error;

            @Override
            public void onPostExecute(T result) {
                // A thrown Exception leaves result null, so only errorHandler runs. A successful
                // call that returns null reaches neither callback.
                if (error != null && errorHandler != null) {
                    errorHandler.accept(error);
                }
                if (successCallback != null && result != null) {
                    successCallback.accept(result);
                }
            }

            @Override
            public T doInBackground(Void... params) {
                T result = null;
                try {
                    result = mainFunctionBlock.call();
                } catch (Exception ex) {
                    // Kept for onPostExecute, so errorHandler runs on the main thread like
                    // successCallback. Only Exception is caught.
                    error = ex;
                }
                return result;
            }
        };
    }

    public static <T> SimpleAsyncTask<T> fromCallable(Callable<? extends T> callable) {

        return new SimpleAsyncTask<T>(callable);
    }

    public void cancel() {
        // Before any run call there is nothing to cancel. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so no callback fires.
        if (wrappedAsyncTask != null) {
            wrappedAsyncTask.cancel(true);
        }
    }

    /**
     * The no-argument form keeps whatever callbacks an earlier run left in the fields. Each run
     * starts a new task, and cancel() reaches only the latest one.
     */
    @SuppressLint("StaticFieldLeak")
    public SimpleAsyncTask<T> run() {
        wrappedAsyncTask = buildAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public SimpleAsyncTask<T> run(Consumer<? super T> successCallback) {
        this.successCallback = successCallback;
        wrappedAsyncTask = buildAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public SimpleAsyncTask<T> run(Consumer<? super T> successCallback, Consumer<? super Throwable> errorHandler) {
        this.successCallback = successCallback;
        this.errorHandler = errorHandler;
        wrappedAsyncTask = buildAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }
}
