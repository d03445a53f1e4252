/*
 * Process-wide singleton that hands requests to one RequestQueue, which is created together with
 * the manager.
 */
package com.yy.mobile.file;

public class RequestManager implements RequestEnqueuer {
	
	private static RequestEnqueuer instance = null;
	
	private RequestQueueHost queue;
	
	private RequestManager() {
		queue = new RequestQueue();
	}
	
	/** 
	 * 获取文件请求发送器单例实例对象
	 * <br/>
	 * 支持多线程应用环境
	 */
	public synchronized static RequestEnqueuer getInstance() {
		// Creating the instance lazily inside a synchronized static method means only one
		// RequestQueue, and so only one worker thread, is started.
		if (null == instance) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	/** 发送一个文件请求 */
	@Override
	public FileRequest enqueue(FileRequest request) {
		// A null request queues nothing and returns null.
		if (null == request) {
			return null;
		}
		queue.add(request);
		return request;
	}
	
}
