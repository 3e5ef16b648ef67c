/*
 * Hosts the live room screen. It takes the column name from the launching intent's extras as the
 * title, hides the title bar and makes the status bar translucent on KitKat and later. On first
 * creation it adds a LiveRoomFragment that receives the same extras as its arguments.
 */
package com.galvovex.petroleummews.live;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

public class LiveRoomActivity extends BaseFragmentActivity{

	/**标题文本*/  
	private TextView titleText;
	/**标题*/
	private String titleString;
	/**返回按钮*/
	private View backBotton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // The activity must be started with extras; a null bundle makes the getString call below
        // throw.
        Bundle bundle = this.getIntent().getExtras();  

		setContentView(R.layout.side_news_current_column);

		mContext = this;
		instance = this;
		
		readApp = (ReaderApplication) this.getApplication();
		// Falls back to the default column name when the extra is absent.
		titleString = bundle.getString("theCurrentColumnName","新闻资讯");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
    		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
    		        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		
		
		//获取文本框对象和返回按钮对象，并设置返回按钮点击事件
		initView();
		
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.side_mainnews_fragment_container);

		// After a configuration change the fragment manager restores the existing fragment, so a
		// new one is added only on first creation and never duplicated.
		if (fragment == null ) {
				fragment = new LiveRoomFragment();

				Bundle arguments  = new Bundle();

					fragment.setArguments(bundle);
					
			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment).commit();
		}
	}

	
	/**
	 * 功能：设置当前标题文本，返回按钮事件
	 */
	private void  initView(){
		//标题文本
		titleText = (TextView)findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString);
		//返回按钮
		backBotton=findViewById(R.id.side_mainnews_back);
		findViewById(R.id.title_bar).setVisibility(View.GONE);
		backBotton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				LiveRoomActivity.this.finish();
			}
			
		});

	}
}
