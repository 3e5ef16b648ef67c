// Stand-in for ShareSDK's OnekeyShare, replacing the outside SDK: collects the share content; show()
// shares it to the platform set with setPlatform, or lists the platforms not hidden (and the
// custom logo's label) in a dialog over the current activity and shares to the one picked. The
// share goes through ShareContentCustomizeCallback and reports to the callback (see Platform);
// no social network is reached.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private final List<String> hidden = new ArrayList<String>();
	private String platform;
	private String logoLabel;
	private View.OnClickListener logoListener;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	/** There is no edit page to skip here, so this changes nothing. */
	public void setSilent(boolean silent) {
	}

	/** There is no platform client to sign in through, so this changes nothing. */
	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setPlatform(String name) {
		platform = name;
	}

	/** An extra entry in the list, by its label; picking it calls listener (with a null view). */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		logoLabel = label;
		logoListener = listener;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (platform != null) {
			share(ShareSDK.getPlatform(platform));
			return;
		}
		final List<Platform> shown = new ArrayList<Platform>();
		List<String> items = new ArrayList<String>();
		for (Platform p : ShareSDK.getPlatformList()) {
			if (!hidden.contains(p.getName())) {
				shown.add(p);
				items.add(p.getName());
			}
		}
		if (logoListener != null) {
			items.add(logoLabel);
		}
		Activity activity = context instanceof Activity ? (Activity) context : MobSDK.getTopActivity();
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which < shown.size()) {
					share(shown.get(which));
				} else {
					logoListener.onClick(null);
				}
			}
		}).show();
	}

	private void share(Platform p) {
		Platform.ShareParams content = new Platform.ShareParams(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(p, content);
		}
		p.setPlatformActionListener(callback);
		p.share(content);
	}
}
