/*
 * Sends a request to stop following an author, off the main thread, by passing siteID, userID and
 * authorID to ReaderHelper.FocusAuthorCancel. The listener hears startCancelFocusAuthor before the
 * work begins and endCancelFocusAuthor with the result map afterwards, both on the UI thread. The
 * varargs passed to execute are ignored; every value comes from the constructor, and the listener
 * must not be null.
 */
package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**********
 * 取消关注作者 异步任务
 */
public class CancelFocusAuthorAsyncTask extends
		AsyncTask<String, Void, HashMap<String, String>> {
	private CancelFocusAuthorListener listener;
	private Activity context;
	private int siteid;
	private String my_userId;
	private String author_userId;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.startCancelFocusAuthor();
	}

	public CancelFocusAuthorAsyncTask(CancelFocusAuthorListener listener,
			Activity context, int siteid, String my_userId, String author_userId) {
		super();
		this.listener = listener;
		this.context = context;
		this.siteid = siteid;
		this.my_userId = my_userId;
		this.author_userId = author_userId;
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("siteID", siteid + ""));
		nameValuePairs.add(new BasicNameValuePair("userID", my_userId));
		nameValuePairs.add(new BasicNameValuePair("authorID", author_userId));
		return ReaderHelper.FocusAuthorCancel(context,
				nameValuePairs);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		super.onPostExecute(result);
		listener.endCancelFocusAuthor(result);
	}

	public interface CancelFocusAuthorListener {
		public void startCancelFocusAuthor();

		public void endCancelFocusAuthor(
				HashMap<String, String> cancelAuthorResult);
	}
}
