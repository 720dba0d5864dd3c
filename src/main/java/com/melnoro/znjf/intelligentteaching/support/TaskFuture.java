/*
 * Wraps a task's callable and, when it completes, posts the outcome to
 * BackgroundTask.resultHandler: what 1 with the result, or what 3 on cancellation.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	final BackgroundTask owner;

	TaskFuture(BackgroundTask task, Callable callable) {
		super(callable);
		this.owner = task;

	}

	@Override
	protected void done() {
		Object result = null;
		try {
			// done() runs after the callable finishes or is cancelled, so get() returns at once;
			// an interruption is only logged, after which what 1 is posted with a null result.
			result = get();
		} catch (InterruptedException interruptedException) {
			Log.w("AsyncTask", interruptedException);
		} catch (ExecutionException executionException) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					executionException.getCause());
		} catch (CancellationException cancellationException) {
			// The (Object[]) cast passes a null array as the varargs, so this TaskResult carries
			// no data.
			BackgroundTask.resultHandler.obtainMessage(3,
					new TaskResult(this.owner, (Object[]) null)).sendToTarget();
			return;
		} catch (Throwable throwable) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					throwable);
		}
		BackgroundTask.resultHandler.obtainMessage(1,
				new TaskResult(this.owner, result)).sendToTarget();
	}
}
