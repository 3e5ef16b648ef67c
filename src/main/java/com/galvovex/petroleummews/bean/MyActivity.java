/*
 * Gson target for one page of a user's joined activities: hasMore tells whether another page
 * exists, and activities holds this page's entries. Active has only getters, so its values come
 * from Gson alone.
 */
package com.galvovex.petroleummews.bean;

import java.util.List;

/**
 * The activities a user joined, {hasMore, activities:[…]} from getActivitiesByUserId, read with
 * Gson.
 */
public class MyActivity {
	private boolean hasMore;
	/**
	 * Null when the JSON has no activities key, so check it before iterating.
	 */
	private List<Active> activities;

	public boolean isHasMore() {
		return hasMore;
	}

	public List<Active> getActivities() {
		return activities;
	}

	public void setActivities(List<Active> activities) {
		this.activities = activities;
	}

	/** One joined activity and the article that announces it. */
	public static class Active {
		private int activityId;
		private int articleId;
		private String articleTitle;
		private String articleUrl;
		/**
		 * Gson binds the field to the JSON key of the same spelling, so renaming it changes which
		 * key is read.
		 */
		private String stratTime;
		private String endTime;
		private String address;

		public int getActivityId() {
			return activityId;
		}

		public int getArticleId() {
			return articleId;
		}

		public String getArticleTitle() {
			return articleTitle;
		}

		public String getArticleUrl() {
			return articleUrl;
		}

		public String getStratTime() {
			return stratTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getAddress() {
			return address;
		}
	}
}
