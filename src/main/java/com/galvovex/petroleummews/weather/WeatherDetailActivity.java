/*
 * Shows the detailed weather page, a local HTML file in a WebView, under a title holding the city
 * name. The city comes from the launching intent and is saved to shared preferences; when it is
 * blank, the saved or default name is shown instead. Leaving by the back button or back key
 * returns the city to the caller. The change-city button opens CityChangeActivity. When that
 * returns result code 400, after a two-second wait the page is reloaded and the cached weather
 * file is checked to tell whether the chosen city's weather arrived.
 */
package com.galvovex.petroleummews.weather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.util.WebViewUtil;

public class WeatherDetailActivity extends BaseActivity {
	private static final String TAG = "WeatherDetailActivity";
	private Button back, chgcity;
	private  TextView tip;
	//保存天气预报信息的html文件
	private String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/" +
		    "localWeatherTemplate/weatherFiles/phone_big.html";
	private WebView weatherInfo;
	private String tipcity;
	
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_detail);
		
		Log.i(TAG, "onCreate");
		mContext = this;
		//显示详细天气界面提示title
        initTip();
        //初始化"返回阅读"按钮
		initBack();
		//初始化修改城市按钮
		initChgCity();

		//显示详细天气界面(内容)
		initWebView();
	
	}
	void initTip() {
        tip = (TextView)findViewById(R.id.tip);
        // The launching intent must carry extras. A blank city shows the stored name instead and
        // warns that switching city is not advised on a poor network.
        tipcity = getIntent().getExtras().getString("city");
        if(!StringUtils.isBlank(tipcity)) {
	        updateTip(tipcity);
        } else {
        	updateTip(null);
	        Toast.makeText(this, "网络状态不佳，不适合切换城市天气", Toast.LENGTH_LONG).show();
        }
	}
	
	void initBack(){
		back = (Button)findViewById(R.id.back_to_reader);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The city sent back is the current tipcity, which stays blank if the intent gave
				// none and no city change succeeded.
				bundle.putString("city",tipcity);
				intent.putExtras(bundle);
				WeatherDetailActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void updateTip(String tipcity) {
		// A non-blank name updates the field, the title and the 'city' entry in weather_info, with
		// commit writing synchronously. A blank name changes only the title, to the stored city or
		// the default string, and leaves the field as it was.
		if (!StringUtils.isBlank(tipcity)) {
			this.tipcity = tipcity;
			tip.setText(this.tipcity);// 设置标题文字
			// 保存选择的城市
			SharedPreferences preferences = getSharedPreferences("weather_info", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString("city", this.tipcity);
			editor.commit();
		} else {
			SharedPreferences preferences = getSharedPreferences("weather_info", Context.MODE_PRIVATE);
			tip.setText(preferences.getString("city", mContext.getString(R.string.cityNameDefault)));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key returns the same result as the back button before finishing.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("city",tipcity);
			intent.putExtras(bundle);
			WeatherDetailActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initChgCity(){
		chgcity = (Button)findViewById(R.id.chg_city);
		chgcity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();    
				intent.setClass(WeatherDetailActivity.this, CityChangeActivity.class);
				// onActivityResult reacts to result code 400 whatever this request code is.
				startActivityForResult(intent, 200);
			}
		});
	}
	
	private void initWebView() {
		weatherInfo = (WebView)findViewById(R.id.weatherInfo);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		// Zoom density chosen by WebViewUtil for this device, applied as the default zoom below.
		WebSettings.ZoomDensity phoneZoomDensity = WebViewUtil.getWebViewZoomDensity(this);
        
		WebSettings settings = weatherInfo.getSettings();
		settings.setDefaultZoom(phoneZoomDensity);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// 如果两个属性都设为true, 则在<meta name="viewport"> 没有设置的情况下, 双击和双指缩放将具有一致的效果.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		
		// A fully transparent colour, so the layout behind the page shows through.
		weatherInfo.setBackgroundColor(Color.TRANSPARENT);
		weatherInfo.setHorizontalScrollBarEnabled(false);
		weatherInfo.setVerticalScrollBarEnabled(false);
		// 100 sets the initial scale to 100 percent.
		weatherInfo.setInitialScale(100);
		weatherInfo.loadUrl(strWeatherHtml);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		Log.i(TAG, "onActivityResult， resultCode：--->" + resultCode);

		// Only result code 400 triggers a refresh, and the returned intent must then carry a
		// 'city' extra.
		if (resultCode == 400) {
			Bundle bundle = data.getExtras();
			final String cityName = bundle.getString("city");
			Log.i(TAG, "改变城市后str===" + cityName);
			// The two-second wait runs on a background thread so the UI is not blocked. The
			// refresh then runs on the UI thread, where WebView and Toast calls belong.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.currentThread();
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshWeatherInfo(cityName);
						}
					});
				}
			}.start();
		}
		
	}
	
	/**
	 * Success is judged by comparing the city name in the cached weather file with the requested
	 * one. A match updates the title and saved city. Any other result, including no cache at all,
	 * shows a failure toast. The page is reloaded in both cases.
	 */
	private void refreshWeatherInfo(String cityName) {
		DataService dataService = new DataService();
		String cachedCityName = dataService.getLocalWeatherInfo();
		weatherInfo.reload();
		//指定城市天气更新成功
		if(cachedCityName != null && cachedCityName.equals(cityName)) {
			updateTip(cityName);
			Toast.makeText(this, "当前已是最新天气", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "获取"+"<" + cityName+ ">"+"最新天气失败，请稍后重试!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}
	
	
	
}
