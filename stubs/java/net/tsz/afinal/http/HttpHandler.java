/*
 * Our stand-in replacement of afinal's net.tsz.afinal.http.HttpHandler, written from the app's
 * callers: the handle of one FinalHttp transfer. stop() ends the transfer and the callback gets
 * onFailure(..., "user stop download thread"); cancel() ends it with no further callback.
 */
package net.tsz.afinal.http;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpHandler<T> {
	private final HttpUriRequest request;
	private volatile boolean stopped;
	private volatile boolean cancelled;

	public HttpHandler(HttpUriRequest request) {
		this.request = request;
	}

	public void stop() {
		stopped = true;
		request.abort();
	}

	public boolean isStop() {
		return stopped;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean wasCancelled = cancelled;
		cancelled = true;
		stop();
		return !wasCancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
