/*
 * FileLogger hands each LogRecord to this interface, and LogWorker implements it on its own
 * thread.
 */
package com.yy.mobile.util.log.logger;

/**
 * 日志专用的任务执行者，执行传入的Runnable。
 */
public interface TaskExecutor {

    void execute(Runnable runnable);
}
