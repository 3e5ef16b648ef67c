package com.galvovex.petroleummews.sideshow;

/**
 * The web page of a service column (styles 206 and 213). Its starters pass the address as "url",
 * where SideOutWebViewActivity reads "URL"; the rest (sign-in links, parent column) is the same.
 */
public class SideOutWebViewActivitySpecial extends SideOutWebViewActivity {

	@Override
	void InitParam() {
		super.InitParam();
		m_url = getIntent().getExtras().getString("url");
	}
}
