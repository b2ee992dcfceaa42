/*
 * Runs submitted Runnables on up to three long-lived worker threads that share one unbounded
 * queue. execute enqueues the task first and then may start a worker. Each worker loops taking
 * tasks until it is interrupted.
 */
package com.sy.sdk.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
    int threadCount = 3;

    public ThreadPool() {
    }

    AtomicInteger count = new AtomicInteger(0);

    public void execute(Runnable runnable) {
        runnables.add(runnable);
        // getAndIncrement returns the old value and is never decremented, so only the first three
        // calls (seeing 0, 1, 2) start a worker; later calls just queue the task.
        if (count.getAndIncrement() < threadCount) {
            //如果数量小于我们设置的数量则需要创建新的线程处理
            createThread();
        }

    }

    public void createThread() {
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // 等待下一个任务
                        runnables.take().run();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

}
