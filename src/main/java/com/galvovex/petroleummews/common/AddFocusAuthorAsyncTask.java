/*
 * Registers an author against a site and user on a background thread and reports the result to a
 * listener. The constructor stores the site, user and author values. The AsyncTask lifecycle then
 * runs onPreExecute, doInBackground and onPostExecute in that order. The first and last of these
 * call the listener on the UI thread, and the middle one turns the stored fields into form
 * parameters for ReaderHelper.FocusAuthorAdd.
 */
package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddFocusAuthorAsyncTask extends
		AsyncTask<String, String, HashMap<String, String>> {

	private AddFocusAuthorListener listener;
	private Activity context;
	private int siteID;// 站点id
	private String userID;// 用户id
	private String userName;// 用户名称
	private String authorID;// 作者id
	private String authorName;// 作者名称

	/**
	 * 添加收藏作者构造函数
	 * 
	 * @param listener
	 * @param context
	 * @param siteID
	 *            站点id
	 * @param userID
	 *            用户id
	 * @param userName
	 *            用户名称
	 * @param authorID
	 *            作者id
	 * @param authorName
	 *            作者名字
	 */
	public AddFocusAuthorAsyncTask(AddFocusAuthorListener listener,
			Activity context, int siteID, String userID, String userName,
			String authorID, String authorName) {
		this.listener = listener;
		this.context = context;
		this.siteID = siteID;
		this.userID = userID;
		this.userName = userName;
		this.authorID = authorID;
		this.authorName = authorName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background work starts, so the listener can show
		// progress first.
		listener.startAddFocusAuthor();
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		try {
			// Concatenating with an empty string turns the int into its decimal text, so site 12
			// is sent as "12".
			parameters.add(new BasicNameValuePair("siteID", siteID + ""));
			parameters.add(new BasicNameValuePair("userID", userID));
			// The two names are percent-encoded as UTF-8 before being added, while both ids are
			// sent exactly as given.
			parameters.add(new BasicNameValuePair("userName", URLEncoder
					.encode(userName, "UTF-8")));
			parameters.add(new BasicNameValuePair("authorID", authorID));
			parameters.add(new BasicNameValuePair("authorName", URLEncoder
					.encode(authorName, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ReaderHelper.FocusAuthorAdd(context, parameters);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		super.onPostExecute(result);
		// The map from FocusAuthorAdd is handed to the listener unchanged on the UI thread.
		listener.endAddFocusAuthor(result);
	}

	public interface AddFocusAuthorListener {
		public void startAddFocusAuthor();

		public void endAddFocusAuthor(HashMap<String, String> result);
	}

}
