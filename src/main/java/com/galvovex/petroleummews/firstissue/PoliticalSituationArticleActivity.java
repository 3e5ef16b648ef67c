package com.galvovex.petroleummews.firstissue;

import android.os.Bundle;

/**
 * A political-situation entry's page: the node its "politicalsituationId" names, shown as a
 * special topic (its sub-columns and their articles).
 */
public class PoliticalSituationArticleActivity extends XHSpecialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("specialnodeid", getIntent().getStringExtra("politicalsituationId"));
		super.onCreate(savedInstanceState);
	}
}
