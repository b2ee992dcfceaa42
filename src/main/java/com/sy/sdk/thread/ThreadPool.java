package com.sy.sdk.thread;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    LinkedList<Runnable> runnables = new LinkedList<>();
    int threadCount = 3;

    public ThreadPool() {
    }

    AtomicInteger count = new AtomicInteger(3);

    public void execute(Runnable runnable) {
        runnables.add(runnable);
        if (count.incrementAndGet() < 3) {
            //如果数量小于我们设置的数量则需要创建新的线程处理
            createThread();
        }

    }

    public void createThread() {
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (runnables.size() > 0) {
                        Runnable remove = runnables.remove();
                        if (remove != null) {
                            remove.run();
                        }
                    }
                }
            }
        }.start();
    }

}
