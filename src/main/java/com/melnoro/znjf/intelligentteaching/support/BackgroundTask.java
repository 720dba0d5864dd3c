/*
 * Runs each task's doInBackground on a thread pool shared by every subclass. execute checks the
 * status, runs onPreExecute on the caller's thread, hands the params to the worker and submits the
 * future. finish runs onPostExecute and then marks the task FINISHED, so each instance can execute
 * only once.
 */
package com.melnoro.znjf.intelligentteaching.support;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 抽象后台任务类
 * 
 */
public abstract class BackgroundTask<Params, Progress, Result>
{

	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			10);
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	/**
	 * The pool keeps five core threads and grows to at most 128; the extra threads end after 10
	 * idle seconds. Once the 10-slot queue is full and all threads are busy, DiscardOldestPolicy
	 * drops the oldest queued task to admit the new one.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			5, 128, 10, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
	static final TaskResultHandler resultHandler = new TaskResultHandler();

	private volatile TaskStatus status = TaskStatus.PENDING;

	private final BaseTaskCallable<Params, Result> worker;

	private final FutureTask<Result> future;

	public BackgroundTask()
	{
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	void finish(Result result)
	{
		onPostExecute(result);
		// The status changes only after onPostExecute returns, so that hook still sees RUNNING.
		status = TaskStatus.FINISHED;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute()
	{
	}

	protected void onPostExecute(Result result)
	{
	}

	protected void onCancelled()
	{
	}

	protected void onProgressUpdate(Progress... values)
	{
	}

	public final BackgroundTask<Params, Progress, Result> execute(
			Params... params)
	{
		if (status != TaskStatus.PENDING)
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed "
								+ "(a task can be executed only once)");
			default:
				break;
			}
		// RUNNING is set before onPreExecute, so a re-entrant execute from that hook throws.
		status = TaskStatus.RUNNING;

		onPreExecute();

		// The params must be in place before submission, because the pool may start the worker at
		// once.
		worker.params = params;
		executor.execute(future);
		return this;
	}

}
