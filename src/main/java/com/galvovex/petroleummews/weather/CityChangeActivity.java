/*
 * Shows the city saved under "weather_info" as the title and lists cities in a grid. The list is
 * read off the main thread, from local storage first and from the network only when that is empty.
 * A tap runs changeCity, which fetches in the background, then sets the app-wide city code and
 * returns the chosen name.
 */
package com.galvovex.petroleummews.weather;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

import java.util.Map;

/**
 * Weather city picker opened by WeatherDetailActivity. Shows the weather server's city list; a pick
 * fetches that city's weather into the cache and returns result 400 with "city".
 */
public class CityChangeActivity extends BaseActivity {
	private DataService dataService;
	private String[] cityNames;
	private String[] cityCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_location);
		// Kept for building the adapter inside the task callbacks.
		mContext = this;
		((TextView) findViewById(R.id.tv_title_location)).setText(getSharedPreferences("weather_info", MODE_PRIVATE)
				.getString("city", getString(R.string.cityNameDefault)));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dataService = new DataService();
		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {
				Map<String, String> cityList = dataService.getCityListFromLocal();
				// Expects a map, not null; an empty one triggers a network fetch and a second
				// local read.
				if (cityList.isEmpty()) {
					dataService.getCityListFromNet();
					cityList = dataService.getCityListFromLocal();
				}
				return cityList;
			}

			@Override
			protected void onPostExecute(Map<String, String> cityList) {
				// Names and codes become parallel arrays indexed by grid position; changeCity
				// relies on the same index naming one city in both.
				cityNames = cityList.keySet().toArray(new String[0]);
				cityCodes = cityList.values().toArray(new String[0]);
				GridView gridView = (GridView) findViewById(R.id.gv_location);
				gridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.screen_item, cityNames));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						changeCity(position);
					}
				});
			}
		}.execute();
	}

	private void changeCity(final int position) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread; the activity stays open until the fetch returns.
				dataService.getNetWeatherInfo(cityCodes[position]);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The result is set only after the fetch, so pressing back before then finishes
				// without a result.
				ReaderApplication.cityCode = cityCodes[position];
				Intent intent = new Intent();
				intent.putExtra("city", cityNames[position]);
				setResult(400, intent);
				finish();
			}
		}.execute();
	}
}
