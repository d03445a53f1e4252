package com.yy.mobile.file;

import android.os.Process;

import com.yy.mobile.util.log.Logger;

import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that takes requests from a blocking queue, performs and parses each one, then
 * delivers the result or an error.
 */
public class RequestDispatcher extends Thread {
	
	private BlockingQueue<FileRequest> queue;
	
    /**
     * Read only when take is interrupted. An interrupt without this flag set just resumes waiting.
     */
    private volatile boolean quit = false;

	public RequestDispatcher(BlockingQueue<FileRequest> queue) {
		this.queue = queue;
	}
    
	@Override
	public void run() {
		//设置线程优先级
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		
		FileRequest request;
        while (true) {
            // Get a request from the queue, blocking until
            // at least one is available.
            try {
                // Blocks until a request is available.
                request = queue.take();
                if (request == null) {
                    continue;
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quit) {
                    return;
                }
                continue;
            }
            
            // Any failure after take becomes an error response, so one bad request never stops the
            // loop.
            try {
                // If the request was cancelled already, do not perform it.
                if (request.isCanceled()) {
                    // Canceled requests are dropped before any work. addMarker removes the request
                    // from the queue's set.
                    request.addMarker("FileRequest discard cancelled");
                    continue;
                }

                // Perform the request.
                DataSource2 networkResponse = request.performRequest();
                if (!Logger.isDebugEnabled()) {
                    Logger.verbose("FileRequest", "FileRequest %s perform complete", request);
                }

                // Parse the response here on the worker thread.
                request.parseNetworkResponse(networkResponse);
                if (!Logger.isDebugEnabled()) {
                    Logger.verbose("FileRequest", "FileRequest parse complete");
                }
                
                // Mark it as delivered
                request.markDelivered();
                
                // Post the response back.
                request.finish();
                
            } catch (FileRequestException e) {
                // Request failures are delivered unchanged. Other throwables below are logged and
                // wrapped first.
                reportError(request, e);                
            } catch (Exception e) {
                Logger.errorWithThrowable("FileRequest", "Unhandled exception " + e.toString(), e);
                request.deliverError(new FileRequestException(e));
            } catch (Error error) {
            	// Catching Error as well keeps the thread alive after a failing request.
            	Logger.errorWithThrowable("FileRequest", "Unhandled error " + error.toString(), error);
            	request.deliverError(new FileRequestException(error));
            }
        }
	}
	
	private void reportError(FileRequest request, FileRequestException e) {
		request.deliverError(e);
	}

}
