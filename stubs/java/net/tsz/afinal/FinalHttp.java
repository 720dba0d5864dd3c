/*
 * Our stand-in replacement of afinal's net.tsz.afinal.FinalHttp, written from the app's callers: it
 * sends real HTTP through an Apache DefaultHttpClient on a background thread and calls the
 * AjaxCallBack back on the main looper. Failures: an HTTP status >= 300 gives
 * "response status error code:<status>", a resume past the end (416) gives
 * "maybe you have download complete", HttpHandler.stop() gives "user stop download thread", an
 * IOException gives its own message.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class FinalHttp {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "FinalHttp");
		thread.setDaemon(true);
		return thread;
	});

	private final DefaultHttpClient httpClient;

	public FinalHttp() {
		SchemeRegistry schemes = new SchemeRegistry();
		// Only the http scheme is registered, so an https URL fails inside execute and reaches
		// onFailure with errorNo 0 and the exception's message; afinal's FinalHttp also registers
		// https on port 443.
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemes);
		manager.setDefaultMaxPerRoute(10);
		// No gzip interceptors are added, so requests do not ask for gzip and replies are not
		// inflated, unlike afinal, which does both.
		httpClient = new DefaultHttpClient(manager);
		configTimeout(30 * 1000);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void configTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
	}

	public void configRequestExecutionRetryCount(int count) {
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, true));
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(new HttpGet(url), callBack, null, false);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		send(post, callBack, null, false);
	}

	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		return download(url, null, target, isResume, callBack);
	}

	public HttpHandler<File> download(String url, AjaxParams params, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		String query = params == null ? "" : params.getParamString();
		String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		return send(new HttpGet(fullUrl), callBack, target, isResume);
	}

	private <T> HttpHandler<T> send(final HttpUriRequest request, final AjaxCallBack callBack, final String target,
			final boolean isResume) {
		final HttpHandler<T> handler = new HttpHandler<T>(request);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> transfer(request, handler, main, callBack, target, isResume));
		return handler;
	}

	/** Runs on a background thread; every callback is posted to main unless the handler was cancelled. */
	private void transfer(HttpUriRequest request, HttpHandler<?> handler, Handler main, AjaxCallBack callBack,
			String target, boolean isResume) {
		post(main, handler, () -> callBack.onStart());
		HttpEntity entity = null;
		try {
			File file = target == null ? null : new File(target);
			long have = 0;
			if (file != null && isResume && file.exists()) {
				have = file.length();
				request.setHeader("Range", "bytes=" + have + "-");
			}
			HttpResponse response = httpClient.execute(request);
			entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			if (status == 416 && file != null && isResume) {
				fail(main, handler, callBack, new HttpResponseException(status, "maybe you have download complete"),
						status, "maybe you have download complete");
				return;
			}
			if (status >= 300) {
				fail(main, handler, callBack, new HttpResponseException(status, response.getStatusLine().getReasonPhrase()),
						status, "response status error code:" + status);
				return;
			}
			if (status != 206) {
				have = 0; // the server sent the whole file
			}
			long total = entity == null || entity.getContentLength() < 0 ? -1 : have + entity.getContentLength();
			OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file, have > 0);
			long current = have;
			try {
				if (entity != null) {
					InputStream in = entity.getContent();
					byte[] buffer = new byte[8192];
					long lastLoading = 0;
					int n;
					while (!handler.isStop() && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (callBack.isProgress() && now - lastLoading >= callBack.getRate()) {
							lastLoading = now;
							loading(main, handler, callBack, total, current);
						}
					}
				}
			} finally {
				out.close();
			}
			if (handler.isStop()) {
				fail(main, handler, callBack, new IOException("user stop download thread"), 0, "user stop download thread");
				return;
			}
			if (callBack.isProgress()) {
				loading(main, handler, callBack, total, current);
			}
			final Object result;
			if (file != null) {
				result = file;
			} else {
				Charset charset = entity == null ? null : ContentType.getOrDefault(entity).getCharset();
				result = ((ByteArrayOutputStream) out).toString((charset == null ? StandardCharsets.UTF_8 : charset).name());
			}
			post(main, handler, () -> callBack.onSuccess(result));
		} catch (IOException e) {
			fail(main, handler, callBack, e, 0, handler.isStop() ? "user stop download thread" : e.getMessage());
		} catch (RuntimeException e) {
			fail(main, handler, callBack, e, 0, e.getMessage());
		} finally {
			EntityUtils.consumeQuietly(entity);
		}
	}

	private static void loading(Handler main, HttpHandler<?> handler, AjaxCallBack callBack, long total, long current) {
		post(main, handler, () -> callBack.onLoading(total, current));
	}

	private static void fail(Handler main, HttpHandler<?> handler, AjaxCallBack callBack, Throwable t, int errorNo,
			String strMsg) {
		post(main, handler, () -> callBack.onFailure(t, errorNo, strMsg));
	}

	private static void post(Handler main, HttpHandler<?> handler, Runnable callback) {
		main.post(() -> {
			if (!handler.isCancelled()) {
				callback.run();
			}
		});
	}
}
