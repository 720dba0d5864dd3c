/*
 * Our stand-in replacement of afinal's net.tsz.afinal.http.AjaxCallBack, written from the app's
 * callers: FinalHttp calls these methods on the main looper. onLoading(count, current) gets the total
 * and the bytes so far, at most once per rate ms (progress is on by default, rate 1000 ms).
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	private volatile boolean progress = true;
	private volatile int rate = 1000;

	public AjaxCallBack() {
	}

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
