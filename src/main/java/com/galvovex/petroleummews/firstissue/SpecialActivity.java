package com.galvovex.petroleummews.firstissue;

/**
 * The special-topic page under the name the header pager and the mall adapter start; it takes the
 * same "specialnodeid" extra as XHSpecialActivity and shows the same page.
 */
public class SpecialActivity extends XHSpecialActivity {
}
