/*
 * TaskExecutors turns LIFO into a queue that serves the newest task first; FIFO keeps arrival
 * order.
 */
package com.lantemex.lib.config.assist;

/**
 * The order in which queued load tasks run: first in first out, or last in first out.
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
