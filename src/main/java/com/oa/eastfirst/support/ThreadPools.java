/*
 * Hands out one lazily created, process-wide task runner; once it is built, every getExecutor call
 * returns the same ThreadPool. That runner either starts a bare thread per task or passes tasks to
 * an internal ThreadPoolExecutor. It builds that executor on first use and rebuilds it whenever it
 * finds it shut down.
 */
package com.oa.eastfirst.support;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static ThreadPool executor;
    private static Object lock = new Object();

    public static ThreadPool getExecutor() {
        synchronized (lock) {
            if (executor == null) {
                // Five core threads, at most ten threads, and an idle timeout of 3 that is read as
                // milliseconds when the executor is built.
                executor = new ThreadPool(5, 10, 3);
            }

            return executor;
        }
    }


    public static class ThreadPool {

            private int corePoolSize;// 核心池的大小

            private int maxPoolSize;// 最大线程数

            private ThreadPoolExecutor pool;

            private long keepAliveTime;

            public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {

                this.corePoolSize = corePoolSize;

                this.maxPoolSize = maxPoolSize;

                this.keepAliveTime = keepAliveTime;

            }

            /**
             * 向线程池中添加任务方法
             */
            public void execute(Runnable run) {
                this.execute(run, false);
            }

            public void execute(Runnable run,boolean isNewThreadPool) {
                if(null!=run){
                    //是否创建新的线程
                    if(isNewThreadPool){
                        Thread thread = new Thread(run);
                        thread.start();
                    }else{
                        if(null == pool||pool.isShutdown()){//判断pool是否存在，以及是否关闭
                            // The queue holds ten tasks. The first five tasks get core threads,
                            // the next ten wait in the queue, and further tasks add threads up to
                            // ten. Beyond that, the oldest waiting task is dropped to make room.
                            pool=new ThreadPoolExecutor(

                                    corePoolSize, maxPoolSize, keepAliveTime,

                                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(10),

                                    Executors.defaultThreadFactory(),

                                    new ThreadPoolExecutor.DiscardOldestPolicy());
                        }
                        //将任务交给线程池处理
                        pool.execute(run);
                    }
                }

            }

    }
}
