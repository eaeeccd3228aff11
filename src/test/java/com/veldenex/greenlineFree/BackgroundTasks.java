/*
 * Relies on SERIAL_EXECUTOR running one task at a time in queue order, so the queued countDown
 * fires only after every earlier task.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits, bounded, for the AsyncTasks queued so far, then runs what they posted to the main thread.
 */
class BackgroundTasks
{

    static void finish() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch( 1 );
        AsyncTask.SERIAL_EXECUTOR.execute( done::countDown );
        assertTrue( "background tasks still running", done.await( 30, TimeUnit.SECONDS ) );
        // Tasks that these callbacks queue are not awaited; call finish again to wait for them.
        shadowOf( Looper.getMainLooper() ).idle();
    }
}
