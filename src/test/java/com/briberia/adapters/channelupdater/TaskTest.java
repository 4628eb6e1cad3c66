package com.briberia.adapters.channelupdater;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * A task's loop: stopped and started again at once, the task keeps running once the old
 * thread has ended.
 */
public class TaskTest {

    @Test
    public void aTaskStartedRightAfterAStopKeepsRunning() throws Exception {
        final CountDownLatch looping = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);
        Task task = new Task() {
            public void run() {
                while (shouldRun()) {
                    looping.countDown();
                    try {
                        go.await();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
                taskStopped();
            }
        };
        task.start();
        looping.await();
        task.stop();
        task.start();
        go.countDown();
        Thread.sleep(300);
        try {
            assertTrue(task.isRunning());
        } finally {
            task.stop();
        }
    }
}
