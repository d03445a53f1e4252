package com.yy.mobile.stuckminor.looper;

/**
 * Start and end callbacks pair up only for messages longer than the printer's threshold. Shorter
 * messages get a start callback alone.
 */
interface MessageListener {
    /**
     * 监听到消息处理开始的回调。
     *
     * @param event Looper打印的消息日志
     * @param wallStart 消息处理开始的系统时间，ms为单位
     * @param cpuStart 线程的cputime，用于计算cpu cost
     */
    void onMessageStart(String event, long wallStart, long cpuStart);

    /**
     * 监听到消息处理结束的回调。
     *
     * @param event Looper打印的消息日志
     * @param wallStart 消息处理开始的系统时间，ms为单位
     * @param cpuStart 线程的cputime
     * @param wallCost 整个消息处理耗时
     * @param cpuCost 消息处理期间cpu消耗
     */
    void onMessageEnd(String event, long wallStart, long cpuStart,
                      long wallCost, long cpuCost);
}
