/*
 * Contract between the queue, the worker and a request. The queue assigns the queue and the
 * sequence. The worker calls performRequest, then parseNetworkResponse, then markDelivered and
 * finish, and calls deliverError on failure.
 */
package com.yy.mobile.file;

public interface FileRequest<T> extends Comparable<FileRequest<T>> {
	
	/**
	 * Declaration order matters: compareRequest uses ordinal, so HIGH (2) sorts before NORMAL (1),
	 * which sorts before LOW (0).
	 */
	public static enum Priority {
		LOW,
		NORMAL,
		HIGH
	}
	
	/** 请求的优先级 */
	Priority getPriority();
	
	/** 请求是否已取消 */
	boolean isCanceled();
	
	/** 获取结果的回调 */
	ResultListener getListener();
	
	/** 获取错误信息的回调 */
	ErrorListener getErrorListener();
	
	void setSequence(int sequence);
	
	void setQueue(RequestQueueHost queue);
	
	/** 添加标记 */
	void addMarker(String marker);
	
	/** 投递结果 */
	void finish();
	
	/** 执行数据请求 */
	DataSource2 performRequest() throws FileRequestException;	
	
	/** 解析数据请求 */
	void parseNetworkResponse(DataSource2 dataSource) throws FileRequestException;	
	
	/** 投递错误 */
	void deliverError(FileRequestException e);
	
	/** 请求唯一键值 */
	String getKey();
	
	int getSequence();
	
	/** 标记为已送达 */
	void markDelivered();
	
	
}
