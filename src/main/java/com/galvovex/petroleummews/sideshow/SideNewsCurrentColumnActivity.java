/*
 * Shows a single news column in a screen with a title bar and a fragment container. It reads the
 * title and back-button flag from the launching intent's extras. On first creation it adds a
 * SideNewsCurrentColumnFragment that receives the same extras bundle.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;

/**
 * 侧栏新闻资讯当前栏目页 首页'新闻资讯当前栏目界面内容视图
 * 
 */
@SuppressLint("NewApi")
public class SideNewsCurrentColumnActivity extends BaseFragmentActivity {
   
    private String titleString;
    /**
     * When true, the back button is hidden.
     */
    private boolean showBackBtn; // 为true时隐藏返回按钮
    // title bar views
    private TextView titleText;
    private View backBotton;
    
	@SuppressLint("NewApi")
	@Override
     protected void onCreate(Bundle savedInstanceState) {
    	
         super.onCreate(savedInstanceState);
         Bundle bundle = getIntent().getExtras();
         // Read before initView, which uses it to decide the back button's visibility.
         showBackBtn = bundle.getBoolean("showBackBtn", false);
         setContentView(R.layout.side_news_current_column);
         // Falls back to the default column name when the extra is absent.
         titleString =   bundle.getString("theCurrentColumnName", "新闻资讯");
        
         // Must follow setContentView, since initView looks up views in that layout.
         initView();

         FragmentManager fm = getSupportFragmentManager();
         Fragment f = fm.findFragmentById(R.id.side_mainnews_fragment_container);
         
         // After the activity is re-created, the fragment manager restores the previous fragment
         // into the container, so a new one is added only on first creation, avoiding duplicates.
         if ( f == null){
             f = new SideNewsCurrentColumnFragment();
             
             // The fragment receives the whole extras bundle, including the title and back-button
             // flag.
             f.setArguments(bundle);
             ((SideNewsCurrentColumnFragment) f).setNeedLoad(true);
             fm.beginTransaction().add(R.id.side_mainnews_fragment_container, f).commit();
         }
     }


	 
	 @Override
		protected void onResume() {
			super.onResume();
		}
	 
	 /**
	     * 初始化内容视图
	     */
	    private void initView(){
	        titleText = (TextView)findViewById(R.id.side_mainnews_title);
	        titleText.setText(titleString);
	        backBotton = findViewById(R.id.side_mainnews_back);
	        backBotton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the activity returns to the previous screen.
					finish();					
				}
			});
	        if(showBackBtn){
	        	backBotton.setVisibility(View.GONE);
	        }
	        
	    }

}
