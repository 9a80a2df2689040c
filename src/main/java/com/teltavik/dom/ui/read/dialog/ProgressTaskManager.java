/*
 * Runs ProgressTask jobs one at a time on a background worker thread fed by a shared
 * ProgressTaskQueue. getInstance creates the manager lazily, its constructor builds the queue and
 * starts the worker, and addQueueTask only puts a task on the queue. The worker takes tasks under
 * the queue's lock, waits on that lock when nothing is available, and runs each task outside it.
 * onDestroy quits the queue and drops the singleton, so the next getInstance builds a fresh queue
 * and worker.
 */
package com.teltavik.dom.ui.read.dialog;

import android.os.Looper;

public class ProgressTaskManager {
    private static ProgressTaskManager mTaskManager;
    private ProgressTaskQueue mTaskQueue;

    // 构造方法
    public ProgressTaskManager() {
        this.mTaskQueue = null;
        mTaskQueue = new ProgressTaskQueue();
        new CountDownThread().start();
    }

    // 获取当前核心任务处理队列管理者
    public static ProgressTaskManager getInstance() {
        if (mTaskManager == null) {
            mTaskManager = new ProgressTaskManager();
        }
        return mTaskManager;
    }

    // 加入任务节点到队列
    public void addQueueTask(ProgressTask progressTask) {
        mTaskQueue.put(progressTask);
    }

    /**
     * 结束
     */
    public void onDestroy() {
        if (mTaskQueue != null) {
            mTaskQueue.quit();
        }
        mTaskManager = null;
    }


    /**
     * 队列任务处理线程，队列为空时等待，异常退出后重新启动
     */
    class CountDownThread extends Thread {
        @Override
        public void run() {
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                Looper.prepare();
            }
            try {
                while (!mTaskQueue.mQuiting) {
                    final ProgressTask task;
                    synchronized (mTaskQueue) {
                        task = mTaskQueue.next();
                        if (task == null && !mTaskQueue.mQuiting) {
                            try {
                                // wait releases the queue's monitor while the worker sleeps, so
                                // other threads can lock the queue meanwhile.
                                mTaskQueue.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (task != null) {
                        // Running the task outside the synchronized block keeps the queue lock
                        // free while it runs.
                        task.run();
                    }

                }
                mTaskQueue.clear();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // An exception restarts the worker unless the queue is quitting. After a normal
                // exit the queue is quitting, so no restart.
                if (mTaskQueue != null && !mTaskQueue.mQuiting) {
                    new CountDownThread().start();
                }
            }
        }

    }
}
