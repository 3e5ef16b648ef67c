// Stand-in for afinal's core.AsyncTask, replacing the outside SDK: like Android's AsyncTask,
// onPreExecute runs on the calling thread, doInBackground on a background thread and onPostExecute
// with its result on the main thread. Written from the app's callers.
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<Params, Progress, Result> {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		new Thread("AsyncTask") {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
		return this;
	}
}
