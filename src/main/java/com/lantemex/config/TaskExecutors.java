/*
 * Builds the fixed-size pools whose daemon threads run load tasks. Each pool has an unbounded
 * queue that hands out tasks oldest first or, for LIFO, newest first.
 */
package com.lantemex.config;

import com.lantemex.lib.config.assist.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates the thread pools that load images.
 */
final class TaskExecutors {

	static Executor createExecutor(int threadPoolSize, final int threadPriority,
			QueueProcessingType tasksProcessingType) {
		BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO
				? new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable task) {
						// ThreadPoolExecutor enqueues through offer and takes from the head, so
						// putting each new task at the head makes the latest request run next.
						return offerFirst(task);
					}
				}
				: new LinkedBlockingQueue<Runnable>();
		ThreadFactory threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "image-loader");
				// Daemon threads don't keep the JVM alive.
				thread.setDaemon(true);
				// Thread.setPriority throws IllegalArgumentException outside
				// MIN_PRIORITY..MAX_PRIORITY (1..10).
				thread.setPriority(threadPriority);
				return thread;
			}
		};
		// Core size equals maximum size and the queue is unbounded, so exactly threadPoolSize
		// threads run and the keep-alive of 0 never applies.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L,
				TimeUnit.MILLISECONDS, taskQueue, threadFactory);
	}
}
