/*
 * Runs queued request tasks on one worker thread shared through a single static instance, so async
 * calls made anywhere run one at a time in the order they were submitted.
 */
package com.zendatro.API;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class HttpAsyncManager {
	
	private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private final ThreadPoolExecutor mHttpRequestThreadPool;
    private BlockingQueue mHttpRequestWorkQueue = new LinkedBlockingQueue<Runnable>();

	private static final HttpAsyncManager instance = new HttpAsyncManager();
	
	private HttpAsyncManager()
	{
		// Core and maximum size are both 1 and the LinkedBlockingQueue has no bound, so execute
		// queues extra tasks instead of rejecting them.
		mHttpRequestThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mHttpRequestWorkQueue);
	}
	
	static HttpAsyncManager getInstance()
	{
		return instance;
	}

	void excuteAsyncAction(Runnable runnable)
	{
		mHttpRequestThreadPool.execute(runnable);
	}

}
