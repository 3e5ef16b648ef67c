// Stand-in for afinal's AjaxCallBack, replacing the outside SDK: what FinalHttp reports about a
// request, always on the main thread. Written from the app's callers.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	/** Before the request is sent. */
	public void onStart() {
	}

	/** Progress of a transfer: count bytes in all, current bytes so far. */
	public void onLoading(long count, long current) {
	}

	/** The response body of a 2xx answer. */
	public void onSuccess(T t) {
	}

	/** t is the cause; errorNo the HTTP status, or 0 when no answer came; strMsg the reason. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
