/*
 * Runs a task's doInBackground at background thread priority, with the params array inherited from
 * BaseTaskCallable.
 */
package com.melnoro.znjf.intelligentteaching.support;

class WorkerCallable extends BaseTaskCallable {
	final BackgroundTask owner;

	WorkerCallable(BackgroundTask task) {
		this.owner = task;
	}

	@Override
	public Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return this.owner.doInBackground(this.params);
	}
}
