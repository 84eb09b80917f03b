/*
 * Checks that when the callable throws, the error handler given to run is called on the main
 * looper's thread: the test waits for the wrapped task, then runs the main looper, then compares
 * threads.
 */
package com.talsano.surveys.utils;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cz.alrenex.androidskeleton.Host;

@RunWith(RobolectricTestRunner.class)
public class SimpleAsyncTaskTest {

    @After
    public void endProcess() throws Exception {
        // Clears Picasso's singleton so the next test's App can set it again.
        Host.endProcess();
    }

    @Test
    public void failureReachesTheErrorHandlerOnTheMainThread() throws Exception {
        AtomicReference<Thread> handlerThread = new AtomicReference<>();
        SimpleAsyncTask<String> task = SimpleAsyncTask.<String>fromCallable(() -> {
            throw new IOException("offline");
        }).run(result -> { }, error -> handlerThread.set(Thread.currentThread()));
        task.wrappedAsyncTask.get(10, TimeUnit.SECONDS);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // If the handler never ran, handlerThread stays null and the assertion fails too.
        assertSame(Looper.getMainLooper().getThread(), handlerThread.get());
    }
}
