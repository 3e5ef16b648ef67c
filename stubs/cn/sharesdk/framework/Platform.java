// Stand-in for ShareSDK's Platform, replacing the outside SDK: one share/sign-in platform, named by
// its class (see the NAME constants of the subclasses). No social network is reached: a share
// takes the content and reports it back as done, and authorize() grants a token and a user of its own; both
// report to the PlatformActionListener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
	/** Action codes passed to the listener, as the app's actionToString reads them. */
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public String getName() {
		return getClass().getSimpleName();
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void authorize() {
		db.values.put("token", UUID.randomUUID().toString());
		// the signed-in user of this platform: a numeric id of its own, a nickname and no picture
		db.values.put("userID", String.valueOf(getName().hashCode() & 0x7fffffff));
		db.values.put("nickname", getName() + "用户");
		db.values.put("icon", "");
		complete(ACTION_AUTHORIZING, new HashMap<String, Object>(db.values));
	}

	/** Forgets the authorization. */
	public void removeAccount(boolean removeCookie) {
		db.values.clear();
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>(params.values));
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onComplete(Platform.this, action, res);
				}
			});
		}
	}

	/** The content of one share. */
	public static class ShareParams {
		final HashMap<String, Object> values;

		public ShareParams() {
			values = new HashMap<String, Object>();
		}

		/** A copy of other. */
		public ShareParams(ShareParams other) {
			values = new HashMap<String, Object>(other.values);
		}

		public String getText() {
			return (String) values.get("text");
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		@Override
		public String toString() {
			return values.toString();
		}
	}
}
