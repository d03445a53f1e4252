/*
 * Base for a file request that a RequestQueue orders, a worker thread runs, and a Handler delivers
 * back. The queue passes itself and a sequence number in through setQueue and setSequence.
 * compareTo orders requests by priority, then by sequence. Once the worker has set response,
 * finish posts a ResponseDeliveryTask, which calls the result or error listener and then, unless
 * the response is intermediate, removes the request from the queue through addMarker. Both
 * delivery tasks check cancellation first and return before calling any listener when the request
 * is canceled.
 */
package com.yy.mobile.file;

import android.os.Handler;

import com.yy.mobile.util.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractFileRequest<T> implements FileRequest {
	
	/**
	 * Owning queue, set by RequestQueue.add. While it is null, finish and addMarker do nothing, so
	 * a request that was never added is never delivered.
	 */
	protected RequestQueueHost queue;
	
	/** 请求序号 */
	protected Integer sequence;
	
	/** 中断控制 */
	protected AtomicBoolean canceled = new AtomicBoolean(false);
	
	/** 是否已送回 */
	protected boolean delivered = false;
	
	/**
	 * Set by parseNetworkResponse on success or by deliverError on failure. finish reads it when
	 * it builds the delivery task.
	 */
	protected Response2<T> response;
	
	protected ResultListener listener;
	
	protected ErrorListener errorListener;
	
	protected Priority priority = Priority.NORMAL;
	
	@Override
	public int compareTo(Object rhs) {
		// PriorityBlockingQueue orders requests through this method, so it must agree with
		// compareRequest.
		return compareRequest((FileRequest)rhs);
	}
	
	@Override
	public void addMarker(String tag) {
		// Any marker text, including "done" and the cancel markers, removes this request from the
		// queue's tracking set. The text itself is not recorded.
		if (null != queue) {
			queue.finish(this);
		}
	}
	
	@Override
	public void setQueue(RequestQueueHost queue) {
		this.queue = queue;
	}

	@Override
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public int getSequence() {
		// Unboxes the Integer, so setSequence must have run first. RequestQueue.add sets it before
		// the request enters the priority queue, where comparisons call this method.
		return sequence;
	}
	
	@Override
	public boolean isCanceled() {
		return canceled.get();
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

	public Response2<T> getResponse() {
		return response;
	}
	
	@Override
	public void markDelivered() {		
		// The worker calls this after parsing and before finish.
		delivered = true;
	}

	@Override
	public ResultListener getListener() {
		return listener;
	}

	@Override
	public ErrorListener getErrorListener() {
		return errorListener;
	}
	
	@Override
	public void finish() {		
		// Delivers whatever response is current, with no follow-up callback.
		postDelivery(null);
	}
	
	public void postDelivery(Runnable runnable) {
		if (null != queue) {
			// RequestQueue supplies a main-looper Handler, so delivery normally runs on the main
			// thread. A null handler runs the task on the calling thread instead.
			Handler handler = queue.getHandler();
			if (null == handler) {
				// The response is captured now, so a later change to the field does not affect
				// this delivery.
				new ResponseDeliveryTask(this, this.getResponse(), runnable).run();
			} else {
				handler.post(new ResponseDeliveryTask(this, this.getResponse(), runnable));
			}
		}
	}
	
	@Override
	public void deliverError(FileRequestException e) {
		// Replaces any earlier response with a failure, so the error listener is called instead of
		// the result listener.
		response = Response2.failure(e);
		finish();
	}

	public int compareRequest(FileRequest<T> rhs) {
		// Higher priority sorts first: this HIGH (2) against another LOW (0) gives 0 - 2 = -2, so
		// this comes first. With equal priority, sequence 3 against 5 gives -2, so the request
		// added earlier comes first.
		Priority left = this.getPriority();
		Priority right = rhs.getPriority();
		// 优先级相同时按序号先后, 否则优先级高者在前
		return left == right ? this.getSequence() - rhs.getSequence() : right
				.ordinal() - left.ordinal();
	}
	
	@Override
	public String toString() {
		return this.getClass().getName() + "mUrl='" + getKey() + "'}";
	}	
	
	/** 回执信息 */
	private class ResponseDeliveryTask implements Runnable {
		
		/** 业务 */
		private final FileRequest request;
		
		/** 应答数据 */
		private final Response2 response;
		
		/** 回调 */
		private final Runnable callback;

		public ResponseDeliveryTask(FileRequest request, Response2 response,
				Runnable callback) {
			this.request = request;
			this.callback = callback;			
			this.response = response;
		}
		
		@Override
		public void run() {
			// A canceled request is dropped from the queue's set, and neither a listener nor the
			// callback runs.
			if (request.isCanceled()) {
				request.addMarker("canceled-at-delivery");
				return;
			}
			// 按结果分发应答
			if (response.isSuccess()) {
				if (null != request.getListener()) {
					request.getListener().onSuccess(response.result);
				}
			} else {
				if (null != request.getErrorListener()) {
					request.getErrorListener().onError(response.error);
				}
			}
			
			// An intermediate response keeps the request tracked so that more deliveries can
			// follow. Only a final response is marked done, which removes it from the queue.
			if (response.intermediate) {
				if (!Logger.isDebugEnabled()) {
					Logger.verbose("FileRequest", "intermediate-response");
				}
			} else {
				request.addMarker("done");
			}
			//是否执行回执回调
			if (callback != null) {
				// Runs after the listeners and the done marker, on the same thread.
				callback.run();
			}
		}
	}
	
	/**
	 * Delivers a progress update unless the request is canceled. postDelivery does not post it, so
	 * it must be run or posted separately.
	 */
	protected class ProgressDeliveryTask implements Runnable {
		private FileRequest request;
		private ProgressInfo progress;
		private ProgressListener listener;

		public ProgressDeliveryTask(FileRequest request, ProgressInfo progress,
				ProgressListener listener) {
			this.request = request;
			this.progress = progress;
			this.listener = listener;
		}

		@Override
		public void run() {
			
			// A canceled request is dropped from the queue's set and gets no progress update.
			if (request.isCanceled()) {
				request.addMarker("Canceled in delivery runnable");
				return;
			}

			if (null != listener) {				
				if (!Logger.isInfoEnabled()) {
					Logger.debug("FileRequest", "On progress delivery " + progress);
				}
				listener.onProgress(progress);
			}
			
		}
		
	}

}
