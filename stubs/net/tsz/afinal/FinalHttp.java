// Stand-in for afinal's FinalHttp, replacing the outside SDK: sends real HTTP requests with
// HttpURLConnection on a background thread and reports each one to its AjaxCallBack on the main
// thread. Written from the app's callers.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class FinalHttp {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** url with the params' fields as its query string; url alone when there are none. */
	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params == null || params.getParamString().length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("GET", getUrlWithQueryString(url, params), null, null, null, callBack);
	}

	/** A form post; multipart when the params hold a stream. */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, null, params, null, callBack);
	}

	/** A post with extra headers (may be null) and the given content type for the body. */
	public <T> void post(String url, Header[] headers, AjaxParams params, String contentType, AjaxCallBack<T> callBack) {
		send("POST", url, headers, params, contentType, callBack);
	}

	private <T> void send(final String method, final String url, final Header[] headers, final AjaxParams params,
			final String contentType, final AjaxCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		// Every request starts its own new thread, with nothing bounding how many run at once,
		// where afinal's FinalHttp runs requests on a shared, fixed-size thread pool.
		new Thread("FinalHttp") {
			@Override
			public void run() {
				int status = 0;
				String reason;
				Throwable cause;
				try {
					// The request goes through HttpURLConnection, not the Apache HttpClient that
					// afinal's FinalHttp is built on, so none of that client's setup (cookie
					// store, retries, timeouts, user agent) applies here.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					if (headers != null) {
						for (Header h : headers) {
							conn.setRequestProperty(h.getName(), h.getValue());
						}
					}
					if ("POST".equals(method)) {
						writeBody(conn, params, contentType);
					}
					status = conn.getResponseCode();
					reason = conn.getResponseMessage();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					final String body = in == null ? "" : read(in, charset(conn.getContentType()));
					conn.disconnect();
					if (status / 100 == 2) {
						mainHandler.post(new Runnable() {
							@SuppressWarnings("unchecked")
							public void run() {
								callBack.onSuccess((T) body);
							}
						});
						return;
					}
					cause = new IOException("HTTP " + status + " " + reason + ": " + body);
				} catch (Exception e) {
					cause = e;
					reason = e.toString();
				}
				final Throwable t = cause;
				final int errorNo = status;
				final String strMsg = reason;
				mainHandler.post(new Runnable() {
					public void run() {
						callBack.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}.start();
	}

	private static void writeBody(HttpURLConnection conn, AjaxParams params, String contentType) throws IOException {
		conn.setDoOutput(true);
		if (params == null) {
			conn.getOutputStream().close();
			return;
		}
		HttpEntity entity = params.getEntity();
		conn.setRequestProperty("Content-Type", contentType != null ? contentType : entity.getContentType().getValue());
		OutputStream out = conn.getOutputStream();
		entity.writeTo(out);
		out.close();
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).replace("\"", "").split(";")[0].trim();
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString(charset);
	}
}
