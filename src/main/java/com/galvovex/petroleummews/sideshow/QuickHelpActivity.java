package com.galvovex.petroleummews.sideshow;

/**
 * The quick-news help page opened from the topics list header; AppAboutActivity is the same
 * screen (its page and title) under the settings' name.
 */
public class QuickHelpActivity extends AppAboutActivity {
}
