/*
 * Supplies retry timing in the shape RxJava 1's retryWhen takes. HTTP errors and socket timeouts
 * are retried after a delay that grows linearly, while 304 responses and every other error end the
 * stream at once.
 */
package cz.alrenex.androidskeleton.utils;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    public final int maxRetries;
    public final int delay;
    /**
     * Counts retries for the whole instance and is never reset, so reusing one RetryWithDelay
     * across subscriptions carries the count over.
     */
    public int retryCount;

    public RetryWithDelay(int maxRetries, int delay) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {

                        String message = "call() called with: throwable = [" + throwable + "]";

                        if ((throwable instanceof HttpException) || (throwable instanceof SocketTimeoutException)) {
                            if ((throwable instanceof HttpException) && ((HttpException)throwable).code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                                return Observable.error(throwable);
                            }

                            // The count is incremented before the test. With maxRetries 3 and
                            // delay 500 this waits 500 ms, then 1000 ms, and the third failure
                            // passes the error on: two retries in all. Each timer emission
                            // resubscribes the source.
                            if (++retryCount < maxRetries) {
                                String.format("Retrying in %d ms", delay * retryCount);
                                return Observable.timer(delay * retryCount, TimeUnit.MILLISECONDS);
                            }

                            // max retries hit. Just pass the error along.
                            return Observable.error(throwable);

                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }
}
