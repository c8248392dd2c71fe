/*
 * run calls perform only while cancel has not been called, and cancel does not interrupt a perform
 * already running.
 */
package ru.gardavex.util;

/**
 * Задание, которое может быть отменено
 */
public abstract class Cancelable implements Runnable {

    /**
     * volatile, so a cancel from another thread is seen by run.
     */
    private volatile boolean canceled;

    public abstract void perform();

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        if (!canceled) {
            perform();
        }
    }
}
