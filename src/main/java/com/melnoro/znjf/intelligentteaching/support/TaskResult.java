/*
 * Pairs a task with the data sent for it in one message.
 */
package com.melnoro.znjf.intelligentteaching.support;

class TaskResult<Data> {
	final BackgroundTask owner;
	final Data[] data;

	TaskResult(BackgroundTask task, Data... data) {
		this.owner = task;
		this.data = data;
	}
}
