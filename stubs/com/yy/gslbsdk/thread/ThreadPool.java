// Stand-in for the GSLB SDK's thread pool types: Executor is the task runner the app hands in.
package com.yy.gslbsdk.thread;

public class ThreadPool {
    public interface Executor {
        boolean addTask(Runnable task);
    }
}
