/*
 * Recycles byte arrays within a total byte budget. Each pooled buffer sits in two lists: one
 * sorted by length for best-fit lookup, and one in return order so the oldest is evicted first
 * when the pool goes over budget. All methods synchronize on the pool.
 */
package com.yy.mobile.http;

import java.util.List;

public class ByteArrayPool {
	private List<byte[]> insertionOrder;
	private List<byte[]> bySizeList;
	private int currentSize;
	private final int sizeLimit;

	protected static final java.util.Comparator<byte[]> BY_SIZE = new java.util.Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};

	public ByteArrayPool(int sizeLimit) {
		this.insertionOrder = new java.util.LinkedList<byte[]>();
		this.bySizeList = new java.util.ArrayList<byte[]>(64);
		this.currentSize = 0;
		this.sizeLimit = sizeLimit;
	}

	public synchronized byte[] getBuffer(int size) {
		for (int i = 0; i < bySizeList.size(); i++) {
			byte[] buffer = bySizeList.get(i);
			// The first match in ascending order is the smallest that fits, and it may be longer
			// than requested.
			if (buffer.length >= size) {
				currentSize -= buffer.length;
				bySizeList.remove(i);
				insertionOrder.remove(buffer);
				return buffer;
			}
		}
		return new byte[size];
	}

	public synchronized void returnBuffer(byte[] buffer) {
		if ((buffer != null) && (buffer.length <= sizeLimit)) {
			insertionOrder.add(buffer);
			int pos = java.util.Collections.binarySearch(bySizeList, buffer, BY_SIZE);
			// Example: with lengths [512, 2048], a 1024 buffer gives -2, so it is inserted at
			// index 1.
			if (pos < 0) {
				pos = -pos - 1;
			}
			bySizeList.add(pos, buffer);
			currentSize += buffer.length;
			trim();
		}
	}

	private synchronized void trim() {
		while (currentSize > sizeLimit) {
			byte[] buffer = insertionOrder.remove(0);
			bySizeList.remove(buffer);
			currentSize -= buffer.length;
		}
	}
}
