package com.teltavik.dom.ui.read.dialog;

import java.util.LinkedList;

/**
 * FIFO of ProgressTasks for ProgressTaskManager's worker thread. next() never blocks: it returns
 * null when empty, and the worker then waits on this queue's monitor, which put() and quit()
 * notify.
 */
public class ProgressTaskQueue {
    public volatile boolean mQuiting;
    private final LinkedList<ProgressTask> mTasks = new LinkedList<>();

    public ProgressTaskQueue() {
    }

    public synchronized void put(ProgressTask task) {
        if (mQuiting || task == null) {
            return;
        }
        mTasks.add(task);
        notifyAll();
    }

    public synchronized ProgressTask next() {
        return mTasks.poll();
    }

    /**
     * Stops the worker: pending tasks are dropped and a waiting worker is woken to exit.
     */
    public synchronized void quit() {
        mQuiting = true;
        mTasks.clear();
        notifyAll();
    }

    public synchronized void clear() {
        mTasks.clear();
    }
}
