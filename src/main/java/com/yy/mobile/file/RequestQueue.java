/*
 * Owns the priority queue that the worker thread drains, plus a set tracking live requests. add
 * gives each request this queue and an increasing sequence before queuing it, so ties in priority
 * break by arrival order. finish, reached through a request's addMarker, drops the request from
 * the set. Both set accesses lock on the set, because add runs on callers' threads and finish runs
 * on the delivery thread.
 */
package com.yy.mobile.file;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue implements RequestQueueHost {
	
	protected static int defaultBufferSize = 4096;
	
	protected Handler mHandler;
	
	/** 维护所有的文件请求, 包括缓存等待执行的文件请求 */
	protected Set<FileRequest> requests;
	
	/** 文件请求阻塞队列 */
	protected PriorityBlockingQueue<FileRequest> queue;
	
	/** 生成唯一键值{@link FileRequest#getSequence()} */
	protected AtomicInteger sequenceGenerator;
	
	/** Starts one dispatcher thread; results are delivered on the main thread. */
	public RequestQueue() {
		// Because this Handler uses the main looper, postDelivery runs listeners on the main
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
		requests = new HashSet<FileRequest>();
		// Ordered by FileRequest.compareTo, so take returns the highest priority first and, within
		// a priority, the lowest sequence.
		queue = new PriorityBlockingQueue<FileRequest>();
		sequenceGenerator = new AtomicInteger();
		// The worker thread starts in the constructor and keeps a reference to this queue.
		new RequestDispatcher(queue).start();
	}
	
	/** 获取下一个有序序号 */
	public int getSequenceNumber() {
		// The counter starts at 0, so the first request added gets sequence 1.
		return sequenceGenerator.incrementAndGet();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public FileRequest add(FileRequest request) {
		if (null == request) {			
			return request;
		}
		// 设置所属的文件请求队列
		request.setQueue(this);
		
		//加入待处理队列
		synchronized (requests) {
			// The request is tracked, then numbered, then queued. The sequence must be set before
			// the priority queue compares this request with others, because getSequence unboxes
			// it.
			requests.add(request);
		}
		// 设置请求序号
		request.setSequence(getSequenceNumber());
		
		if (!Logger.isDebugEnabled()) {
			Logger.verbose("FileRequest", "Add to queue");
		}
		// 发送到阻塞队列
		queue.add(request);
		
		return request;
	}

	@Override
	public void finish(FileRequest request) {
		if (!Logger.isDebugEnabled()) {
			Logger.verbose("FileRequest", "finish");
		}
		// A null request is ignored after logging.
		if (null == request) {
			return;
		}

		synchronized (requests) {
			// Removing a request that is no longer tracked has no effect.
			requests.remove(request);
		}
	}

}
