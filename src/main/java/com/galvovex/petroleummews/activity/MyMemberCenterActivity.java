package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.comment.MyCommentFragment;
import com.galvovex.petroleummews.firstissue.MyActivityFragment;
import com.galvovex.petroleummews.firstissue.MyCollectFragmentV1;
import com.galvovex.petroleummews.firstissue.MyDiscloseFragment;
import com.galvovex.petroleummews.fragment.MyFocusFragment;
import com.galvovex.petroleummews.fragment.MyForumFragment;
import com.galvovex.petroleummews.fragment.MySeeFragment;
import com.galvovex.petroleummews.fragment.SystemMessageFragment;
import com.galvovex.petroleummews.integralmall.MyOrderFragment;

/**
 * 会员中心: one page of the member centre, chosen by the int extra mctype that the home menus and
 * the Me page send: 1 comments, 2 tip-offs, 4 favourites, 5 activities, 7 system messages, 8 my
 * live scenes, 9 forum posts, 10 followed reporters. Without one (the orders button) it shows the
 * points orders.
 */
public class MyMemberCenterActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_member_center);
		findViewById(R.id.title_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_view_title);
		Fragment fragment;
		switch (getIntent().getIntExtra("mctype", 0)) {
		case 1:
			// The comments page has its own title bar.
			findViewById(R.id.title_bar_view).setVisibility(View.GONE);
			fragment = new MyCommentFragment();
			break;
		case 2:
			title.setText("我的报料");
			fragment = new MyDiscloseFragment();
			break;
		case 4:
			title.setText("我的收藏");
			fragment = new MyCollectFragmentV1();
			break;
		case 5:
			title.setText("我的活动");
			fragment = new MyActivityFragment();
			break;
		case 7:
			title.setText("系统消息");
			fragment = new SystemMessageFragment();
			break;
		case 8:
			title.setText("我的现场");
			fragment = new MySeeFragment();
			break;
		case 9:
			title.setText("我的说几句");
			fragment = new MyForumFragment();
			break;
		case 10:
			title.setText("我的关注");
			fragment = new MyFocusFragment();
			break;
		default:
			title.setText("我的订单");
			fragment = new MyOrderFragment();
			break;
		}
		// After a recreation the fragment manager has put the page back itself.
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.member_center_side_container) == null) {
			fm.beginTransaction().add(R.id.member_center_side_container, fragment).commit();
		}
	}
}
