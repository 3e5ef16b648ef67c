/*
 * Shows three full-screen help pictures in a pager with a "n/3" counter, and a finish button that
 * fades in while swiping from the second page to the third. The finish button opens
 * FirstQuickCustomizeActivity, passing the push-related extras on, and closes this screen. When
 * started with isTuiS, it first opens NewsContentViewActivity for the static tuiSURL and title.
 * Pictures load asynchronously through GetBitMap into mHandler, and tapping a picture moves to the
 * next page.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.view.BitmapData;
import com.galvovex.petroleummews.view.GetBitMap;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final static String TAG = "HelpActivity";
    private boolean isRight;
    private TextView hint;
    private int mCount;
    private boolean isTuiS = false;
    public static String tuiSURL = "";
    public static String title;
    private boolean isFromGeTui = false; //从个推广播跳转过来
    private String getui_title;
    private int theNewsID;
    private int currentCounter;
    private Button button;
    private Drawable helpfinishDrawable;

    private int[] imageResId;
    private ViewPager viewPager;
    private List<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.help_main);
        // 获取Application
        readApp = (ReaderApplication) getApplication();
        mContext = getApplicationContext();
        Intent sIntent = getIntent();
        isRight = sIntent.getBooleanExtra("isRight", false);
        isTuiS = sIntent.getBooleanExtra("isTuiS", false);
        // The article opens on top of the help pages, and isTuiS is cleared afterwards so the
        // finish button always forwards false.
        if (isTuiS) {
            showTuiS();
            isTuiS = false;
        }
        isFromGeTui = getIntent().getBooleanExtra("isFromGeTui", false);
        getui_title = getIntent().getStringExtra("getui_title");
        theNewsID = getIntent().getIntExtra("theNewsID", -1);
        // getExtras must return a bundle here; getInt gives 0 when the key is absent.
        currentCounter = getIntent().getExtras().getInt("currentCounter");

        hint = (TextView) findViewById(R.id.hint);
        views = new ArrayList<View>();

        initImage();
        // Equals pics.length, since initImage builds one view per picture.
        mCount = views.size();

        helpfinishDrawable = getResources().getDrawable(R.drawable.help_coming_border_bg);
        button = (Button) findViewById(R.id.imgbutton_help_finish);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new SlideImageAdapter());
        viewPager.setOnPageChangeListener(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplication().getApplicationContext(), FirstQuickCustomizeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTuiS", isTuiS);
                bundle.putBoolean("isFromGeTui", isFromGeTui);
                bundle.putString("getui_title", getui_title);
                bundle.putInt("theNewsID", theNewsID);
                bundle.putInt("currentCounter", currentCounter);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

    }

    private int[] pics = new int[]{
            R.drawable.help1,
            R.drawable.help2,
            R.drawable.help3
    };

    @SuppressLint("InlinedApi")
    private void initImage() {
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(rl);// 设置图片信息
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image view is passed along so the loaded bitmap can be matched to it when it
            // arrives in mHandler as UPDATEDATA.
            GetBitMap.instance().add(this, mHandler, pics[i], 1, view);
            // The tag holds the page index, which onClick reads to pick the next page.
            view.setTag(i);
            view.setOnClickListener(this);
            views.add(view);
        }
    }


    /**
     * Moves to the page after the tapped one: a tap on page 0 goes to 1, while a tap on page 2
     * gives 3, which is not below pics.length, so nothing happens.
     */
    private void setCurView(int position) {
        position = position + 1;
        if (position >= pics.length || position < 0) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt views as pages; instantiateItem returns the view itself, which is why
     * isViewFromObject can compare by identity, and saveState keeps nothing.
     */
    private class SlideImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (views != null)
                return views.size();
            else
                return 0;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            container.postInvalidate();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }
    }

    /**
     * 图片加载成功后回调接口
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEDATA:
                    // The parcel carries both the bitmap and its target ImageView, so one handler
                    // serves all three pages.
                    BitmapData data = msg.getData().getParcelable("bitmap");
                    data.imageView.setImageBitmap(data.bitmap);
                    break;
            }
        }

    };
    final private int UPDATEDATA = 0x01;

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

    private void showTuiS() {
        if (tuiSURL != null && !tuiSURL.equals("")) {
            // Takes the text after the first "=": "a?id=42" gives "42"; with no "=", indexOf
            // returns -1, so the whole URL is used.
            String id = tuiSURL.substring(tuiSURL.indexOf("=") + 1);
            Bundle bundle = new Bundle();
            bundle.putString("fileId", id);
            bundle.putString("imageUrl", "");
            bundle.putString("columnId", "" + readApp.thisColumnID);
            bundle.putInt("totalCounter", 1);
            bundle.putInt("currentID", 0);
            bundle.putInt("thisParentColumnId", 0);
            bundle.putString("thisParentColumnName", "");
            bundle.putString("theTitle", title);
            bundle.putString("theAbstract", title);
            bundle.putString("theShareUrl", "");
            bundle.putString("theContentUrl", tuiSURL);
            bundle.putBoolean("isCollect", false);
            bundle.putBoolean("isTuiS", true);
            Intent pintent = new Intent();
            pintent.putExtras(bundle);
            pintent.setClass(this, NewsContentViewActivity.class);
            startActivity(pintent);
        }
    }

    /**
     * Last position reported by onPageScrolled, -1 before any scroll; onPageScrollStateChanged
     * reads it once the scroll settles.
     */
    private int lastValue=-1;

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once scrolling settles, the finish button shows only if the last
		// reported page is the final one (index 2 with three pictures).
		if (state==ViewPager.SCROLL_STATE_IDLE) {
			if (lastValue==pics.length-1) {
				button.setVisibility(View.VISIBLE);
			}else {
				button.setVisibility(View.GONE);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While swiping from page 1 toward page 2 the offset runs from 0 to 1 and the alpha from 0
		// to 255; at 0.5 the alpha is 127 and the button becomes visible.
		if(position==1){
			if (positionOffset>=0.5) {
	            button.setVisibility(View.VISIBLE);
	        }
	        int alpha = (int) (positionOffset * 255);
	        helpfinishDrawable.setAlpha(alpha);
	        button.setTextColor(Color.argb(alpha, 255, 255, 255));
	        button.setBackgroundDrawable(helpfinishDrawable);
		}
        // Position 2 is reported only when the last page is fully in place, so the button is
        // pinned visible there.
        if(position==2){
        	button.setVisibility(View.VISIBLE);
        	button.setAlpha(255.0f);
        }
        lastValue = position;
	}

	@Override
	public void onPageSelected(int position) {
		// The counter is 1-based: position 0 shows "1/3".
		int count = position + 1;
		hint.setText("" + count + "/" + mCount);
	}

	@Override
	public void onClick(View v) {
		setCurView((Integer) v.getTag());
	}

}
