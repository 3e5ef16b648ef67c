/*
 * Shows the progress of the offline download run by OfflineDownloadService and lets the user
 * cancel it or dismiss the screen. State is shared through the static
 * ReaderApplication.OfflineDownProgress, where 100 means finished and -1 means cancelled, and
 * onCreate picks the finished or in-progress panel from it. Later progress arrives as broadcasts
 * with the action android.intent.action.DownloadProgressReceiver and an int extra named progress;
 * these update the bar and switch panels at 100. The receiver is registered in onCreate and
 * unregistered in onDestroy, and both buttons cancel the notification with id 0.
 */
package com.galvovex.petroleummews.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.mobclick.android.MobclickAgent;

import java.util.Calendar;

public class OfflineDownloadActivity extends BaseActivity {

	TextView              mTextCancel;
	TextView              mTextOK;
	TextView              mNotifyOfflineText;
	TextView              txtTime;
	ProgressBar           mProgressBar ;
	TextView              mProgressTip ;
	private DownloadProgressReceiver receiver;
	  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifyactvity, R.layout.notifytitle);
		
		txtTime = (TextView) findViewById(R.id.finishtip);
		//如果已经下载完
		if(ReaderApplication.OfflineDownProgress == 100){
			//并显示完成时间
			addTimeTip();
			findViewById(R.id.notifyactivityfinish).setVisibility(View.VISIBLE);
			findViewById(R.id.notifyactivityoffline).setVisibility(View.GONE);
			
			NotificationManager  myNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			// Cancels notification id 0, the same id used by every cancel in this class.
			myNotificationManager.cancel(0);
		}else{
			mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
			// The bar gets the raw shared value, including the -1 left by a cancel.
			mProgressBar.setProgress(ReaderApplication.OfflineDownProgress);

			mProgressTip = (TextView)findViewById(R.id.progresstip);
			// A value below 0 skips the percent text, so the tip keeps its laid-out text.
			if(ReaderApplication.OfflineDownProgress >= 0)
			  mProgressTip.setText(ReaderApplication.OfflineDownProgress + "%");
			findViewById(R.id.notifyactivityfinish).setVisibility(View.GONE);
			findViewById(R.id.notifyactivityoffline).setVisibility(View.VISIBLE);
		}
		
		mTextCancel = (TextView)findViewById(R.id.btnCancel);
		mTextCancel.setOnFocusChangeListener( new View.OnFocusChangeListener() { 
			public void onFocusChange(View v, boolean hasFocus) { 
				if(hasFocus)
					mTextCancel.setTextColor(getResources().getColor(R.color.white));
				else
					mTextCancel.setTextColor(getResources().getColor(R.color.black));
			} 
		}); 
		mTextCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNotifyOfflineText = (TextView)findViewById(R.id.notifyofflinetext);
				mNotifyOfflineText.setText("已取消下载");
				mTextCancel.setVisibility(View.GONE);
				
				// Setting -1 makes a later visit open the in-progress panel with no percentage,
				// because onCreate treats only 100 as finished.
				ReaderApplication.OfflineDownProgress = -1;
				
				//Destroy notification when cancel button is clicked.
		        NotificationManager  myNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		        myNotificationManager.cancel(0);
		        
		        //stop service download when user click the cancel button
		        Intent i = new Intent(OfflineDownloadActivity.this, OfflineDownloadService.class);
		        // Stopping the service ends the download itself, and then the activity closes.
		        stopService(i);
		        
				OfflineDownloadActivity.this.finish();
			}
		});
		
		mTextOK = (TextView)findViewById(R.id.btnOK);
		mTextOK.setOnFocusChangeListener( new View.OnFocusChangeListener() { 
			public void onFocusChange(View v, boolean hasFocus) { 
				if(hasFocus)
					mTextOK.setTextColor(getResources().getColor(R.color.white));
				else
					mTextOK.setTextColor(getResources().getColor(R.color.black));
			} 
		});
		mTextOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish only schedules the close, so the notification can still be cancelled
				// after it.
				OfflineDownloadActivity.this.finish();
		        NotificationManager  myNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		        myNotificationManager.cancel(0);
			}
		});
		
        // Registered only here and unregistered in onDestroy, so updates arrive only while this
        // screen exists.
        receiver = new DownloadProgressReceiver();  
        IntentFilter filter = new IntentFilter();   
        filter.addAction("android.intent.action.DownloadProgressReceiver");   
        registerReceiver(receiver, filter);   
	}
	
    private class DownloadProgressReceiver extends BroadcastReceiver{  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            Bundle extras = intent.getExtras();  
            // getInt returns 0 when the bundle has no progress key.
            int progress = extras.getInt("progress");  
            
			// The views are looked up again because onCreate assigns mProgressBar and mProgressTip
			// only on its in-progress branch.
			mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
			mProgressBar.setProgress(progress);
			
			mProgressTip = (TextView)findViewById(R.id.progresstip);
			mProgressTip.setText(progress + "%");
			
			// Only exactly 100 switches to the finished panel. For example, 99 keeps the progress
			// panel showing "99%".
			if(progress == 100){
				addTimeTip();
				findViewById(R.id.notifyactivityfinish).setVisibility(View.VISIBLE);
				findViewById(R.id.notifyactivityoffline).setVisibility(View.GONE);
			}
        }  
    }
    
	@Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

	@Override
    protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        unregisterReceiver(receiver);
    }
    
    /**
     * Formats the current 24-hour time with a zero-padded minute and an unpadded hour. For
     * example, hour 9 and minute 5 give "9:05", and hour 14 and minute 30 give "14:30".
     */
    private void addTimeTip(){
    	Calendar c = Calendar.getInstance();
    	String strTime="";
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int min=c.get(Calendar.MINUTE);
		strTime=hour+":"+(min<10?"0":"")+min;
		txtTime.setText(strTime);
    }
}
