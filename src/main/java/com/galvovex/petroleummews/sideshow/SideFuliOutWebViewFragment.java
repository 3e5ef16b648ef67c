package com.galvovex.petroleummews.sideshow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.SSOLoginStatus;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

/**
 * 友吧: the web column of a home tab, twin of SideFuliOutWebViewActivity. Pages of the entry host
 * get the single sign-on token; a pnapp://login link opens the login screen.
 */
public class SideFuliOutWebViewFragment extends BaseFragment {

	private String TAG = "SideFuliOutWebViewFragment";
	/** The one shown in the home, refreshed when its tab is tapped. */
	private static SideFuliOutWebViewFragment instance;
	private WebView webView;
	private String m_url;
	private String entryHost;
	private String accessToken;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_out_web_view, container, false);
		instance = this;
		HomeSideShowActivity.isMainView = true;
		m_url = getArguments().getString("url");
		if (m_url != null) {
			entryHost = Uri.parse(m_url).getHost();
		}
		if (getArguments().getBoolean("showTopDivider")) {
			view.findViewById(R.id.top_divider_view).setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.toolBar_ll).setVisibility(getArguments().getBoolean("isMainWeb") ? View.GONE : View.VISIBLE);
		webView = (WebView) view.findViewById(R.id.outwebview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("pnapp://login")) {
					startActivity(new Intent(getActivity(), NewLoginActivity.class));
				} else {
					view.loadUrl(withToken(url));
				}
				return true;
			}
		});
		load();
		return view;
	}

	/** Loads the column's page again, with the token of the user now signed in. */
	public static void refreshView() {
		if (instance != null && instance.webView != null) {
			instance.load();
		}
	}

	/** After logout: the page is loaded again without a token. */
	public void louOut() {
		Log.i(TAG, "louOut");
		load();
	}

	private void load() {
		SSOLoginStatus ssoLoginStatus = SSOLoginStatus.getSSOLoginStatus();
		accessToken = ssoLoginStatus == null ? null : ssoLoginStatus.getAccessToken();
		if (m_url != null) {
			webView.loadUrl(withToken(m_url));
		}
	}

	private String withToken(String url) {
		if (StringUtils.isBlank(accessToken) || url.contains("token") || entryHost == null
				|| !entryHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "token=" + accessToken;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (instance == this) {
			instance = null;
		}
	}
}
