package com.galvovex.petroleummews.digital.epaper.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.Constants;
import com.galvovex.petroleummews.digital.EpaperBaseFragment;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.petroleummews.digital.epaper.ui.view.MapAreaView;
import com.galvovex.petroleummews.digital.epaper.ui.view.NewsViewPager;
import com.galvovex.petroleummews.digital.epaperhistory.bean.ActivateEcardResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.UserCardListResponse;
import com.galvovex.petroleummews.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.galvovex.petroleummews.digital.model.CallBackListener;
import com.galvovex.petroleummews.digital.model.EpaperService;
import com.galvovex.petroleummews.digital.utils.ViewUtil;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TypefaceTextView;

/**
 * 报纸版面
 *
 */
public class PaperLayoutFragment extends EpaperBaseFragment {
	private LinearLayout dataView;
	private NfProgressBar progressBar;

	private Activity activity;

	private NewsViewPager viewPager;

	private MyViewPagerAdapter pageAdapter;//报纸版面的图片适配器
	private MapAreaView[] iamgeViews;//报纸版面的图片
	private TypefaceTextView textViewDate;
	private View iv_paper_bg;
	private EPaperLayoutResponse response;

	 private ReaderApplication readApp = ReaderApplication.getInstace();
	public String curLayoutIdAndDate = "";//版面Id和日期
	private View viewToast;

	private ActiveNumAlertDialog activeNumAlertDialog;//报卡Dialog
	private String userId;//用户Id
	private Account accountInfo;
	private ProgressDialog progressDialog;
	public static boolean isCanRead=false;

	private boolean isClickNewsDetail = false;
	private String paperName;

	private int layoutPosition= 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		mainView = inflater.inflate(R.layout.fragment_epaperlayout, container,
				false);

		// The adapter outlives a recreated view. Clearing the array makes its count 0 before the
		// new pager is populated.
		if(pageAdapter!=null){
			iamgeViews = null;
			pageAdapter.notifyDataSetChanged();//适配器notifyDataSetChanged方法
		}

		iv_paper_bg = mainView.findViewById(R.id.iv_paper_bg);
		viewPager = (NewsViewPager) mainView
				.findViewById(R.id.viewPager_epaperlayout);// 报纸版面
		progressBar = (NfProgressBar) mainView.findViewById(R.id.progress_bar); //加载数据的圈
		dataView= (LinearLayout) mainView.findViewById(R.id.fragment3_fl);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		textViewDate = (TypefaceTextView) mainView.findViewById(R.id.main_date);
		viewToast = mainView.findViewById(R.id.view_toast);

		viewToast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// Stays unclickable until a permission check or card activation unlocks it.
		EpaperFragment.l3.setClickable(false);
		return mainView;
	}

	/**
	 * 加载报纸信息
	 */
	private void loadPaperInfo() {
		EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(EPaperResponse result) {
				// The first paper's name is the one matched against card paper names.
				paperName=result.papers.get(0).name;
				checkUserPermission();
			}

			@Override
			public void onFail(EPaperResponse result) {

			}
		});
	}

	public void setLoading(boolean isLoading) {
		// The progress bar is looked up lazily, since this can be called when the view has not
		// been inflated yet. The background image is shown only while not loading.
		if(progressBar==null){
			if(mainView!=null){
				progressBar = (NfProgressBar) mainView.findViewById(R.id.progress_bar); //加载数据的圈
			}
		}
		if (progressBar != null) {
			progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			iv_paper_bg.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		}

	}

	@Override
	public void showError(){
		Log.e("showError","showError paperlayoutfragment 111");
		super.showError();
		errorView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Retrying reloads whatever layout was last requested.
				if(ViewUtil.isFastDoubleClick()) return;//防止快速点击两次
				loadLayout(curLayoutIdAndDate);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		accountInfo = Account.checkAccountInfo();

		if(accountInfo!=null)
			userId=accountInfo.getUserId();//登录之后获取用户Id

		// singleTouch sets this flag before opening an article, so returning from the article does
		// not reload the layout. The flag is cleared for the next resume.
		if (isClickNewsDetail == false) {
			loadLayout(curLayoutIdAndDate);
		}
		isClickNewsDetail = false;
	}

	/**
	 * 加载版面
	 *
	 */
	public void loadLayout(final String layoutIdAndDate) {

		curLayoutIdAndDate = layoutIdAndDate;
		String defaultDate = "";
		showContent();
		EPaperResponse loaclEpaperList = EpaperService.getInstance().getLoaclEpaperList();
		// With no cached paper list, loadEpaper fetches it and then calls back into loadLayout
		// with the same curLayoutIdAndDate.
		if (null == loaclEpaperList || null==loaclEpaperList.papers || loaclEpaperList.papers.size()<=0) {
			loadEpaper();
			return ;
		}

		//每次都默认调用默认版面
		String defaultLayoutId = "" + loaclEpaperList.papers.get(0).id;

		if (!TextUtils.isEmpty(layoutIdAndDate)) {
			// Expected format is "layoutId:date". With fewer than two parts, the first local
			// paper's id and an empty date are used.
			String[] paramArrays = layoutIdAndDate.split(":");
			if(paramArrays!=null&&paramArrays.length>=2){
				defaultLayoutId = paramArrays[0];
				defaultDate = paramArrays[1];
			}
		}

		Log.d("PaperLayoutFragment","defaultLayoutId==="+defaultLayoutId+",defaultDate==="+defaultDate);

		EpaperService.getInstance().getPerPaperLayout(defaultLayoutId, defaultDate,
				new CallBackListener<EPaperLayoutResponse>() {

					@Override
					public void onStart() {
						setLoading(true);
					}

					@Override
					public void onSuccess(EPaperLayoutResponse result) {
						setLoading(false);
						dataView.setVisibility(View.VISIBLE);
						response = result;
						if(response != null){
							textViewDate.setText(response.date);
							Log.d("PaperLayoutFragment","response.date==="+response.date);
						}
						// 页卡视图
						refreshView(result);

						// The permission check runs only when neither the static isCanRead flag
						// nor a positive userLevelId already grants access.
						if(!isCanRead&&ReaderApplication.userLevelId<=0){
							// 报纸是否能够阅读，或者是报卡是否仍然有效期内
							loadPaperInfo();
						}else{
							viewToast.setVisibility(View.GONE);
							EpaperFragment.l3.setClickable(true);
						}
					}

					@Override
					public void onFail(EPaperLayoutResponse result) {
						Log.e("showError","showError paperlayoutfragment 177");
						setLoading(false);
						dataView.setVisibility(View.INVISIBLE);
						showError();
					}
				});

	}

	/**
	 * 检查用户阅读权限
	 */
	private void checkUserPermission(){
		//有阅读报纸的权限
		if(readApp.paperReadPermission == 1){
			// Order of checks: global read permission, then logged in with remaining periods, then
			// a card lookup. Users who are not logged in always see the overlay.
			viewToast.setVisibility(View.GONE);
			EpaperFragment.l3.setClickable(true);
		}else {
			if(ReaderApplication.isLogin){//已经登录
				if(readApp.paperPeriods>0){//当前可以阅读的期数不为0，那么就可以阅读报纸
					viewToast.setVisibility(View.GONE);
					EpaperFragment.l3.setClickable(true);
				}else{
					//报卡查询
					loadUserCardList();
				}
			}else{
				viewToast.setVisibility(View.VISIBLE);
				EpaperFragment.l3.setClickable(false);
			}
		}
	}

	/**
	 * 用户报卡查询
	 */
	public void loadUserCardList(){
		EpaperService.getInstance().getUserCurPCardList(userId,
				new CallBackListener<UserCardListResponse>() {

					@Override
					public void onStart() {
						setLoading(true);
					}

					@Override
					public void onSuccess(UserCardListResponse result) {
						setLoading(false);
						Log.d("UserCardListResponse",String.valueOf(result));
						// Code "1003" with a non-empty card list is the only case that checks
						// cards. Every other result shows the unlock overlay.
						if(result!=null && "1003".equals(result.getCode()) && result.getCard()!=null && result.getCard().size()>0){
							for(UserCardListResponse.Card card:result.getCard()){
								// response.date must be a plain yyyyMMdd number. Card times arrive
								// with dashes, which are stripped so both sides compare as
								// integers.
								int curDate=Integer.parseInt(response.date);
								int startData=Integer.parseInt(card.getEffectTime().replace("-",""));
								int endData=Integer.parseInt(card.getExpireTime().replace("-",""));
								Log.d("UserCardListResponse",card.getPaperName()+" ==== "+paperName);
								// A card counts only if its paper name contains the name taken
								// from the first paper in the list, and the layout date falls in
								// [start, expire). The first match unlocks reading and returns.
								if(card.getPaperName().contains(paperName)){
									if(startData <= curDate && curDate < endData){
										viewToast.setVisibility(View.GONE);
										EpaperFragment.l3.setClickable(true);
										return;
									}
								}
							}
							// Reached only when no card matched, so reading stays locked.
							viewToast.setVisibility(View.VISIBLE);
							EpaperFragment.l3.setClickable(false);
						}else{
							viewToast.setVisibility(View.VISIBLE);
							EpaperFragment.l3.setClickable(false);
						}
					}
					@Override
					public void onFail(UserCardListResponse result) {
						setLoading(false);
						showError();
					}
				});
	}

	/**
	 * 激活用户报卡
	 */
	public void showDialog(){

		// The dialog is created once and reused. The button listeners are re-attached on every
		// show and capture the current userId.
		if(activeNumAlertDialog==null){
			activeNumAlertDialog=new ActiveNumAlertDialog(getActivity(), R.style.ActionSheetDialogStyle);
		}

		// A user who is not logged in is sent to login. Third-party accounts cannot activate
		// cards.
		if(accountInfo == null){
			Toast.makeText(ReaderApplication.getInstace(), "请登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), NewLoginActivity.class));
			return;
		}

		if(accountInfo.isThirdPartyLogin()){
			Toast.makeText(ReaderApplication.getInstace(), "请使用注册账号登录", Toast.LENGTH_LONG).show();
			return;
		}

		// The dialog must be shown before its child views are looked up, because its content view
		// is created on first show.
		activeNumAlertDialog.show();
		final Button btn= (Button) activeNumAlertDialog.findViewById(R.id.btn_activenum);
		final EditText et_readnum= (EditText) activeNumAlertDialog.findViewById(R.id.et_readnum);
		final EditText et_read_pwd= (EditText) activeNumAlertDialog.findViewById(R.id.et_read_pwd);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeNumAlertDialog.cancel();
				activateUserCardNum(userId,et_readnum.getText().toString(),et_read_pwd.getText().toString());
			}
		});

		ImageView iv_activenum_close= (ImageView) activeNumAlertDialog.findViewById(R.id.iv_epapaer_close);
		iv_activenum_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeNumAlertDialog.cancel();
			}
		});
	}

	/**
	 * 提交报卡和密码
	 */
	public void activateUserCardNum(String userId,String num,String pwd){
		try {
			if(num.length()!=20) {
				ToastUtils.toastShow(ReaderApplication.getInstace(),"报卡号长度有误");
				return;
			}

			// The first four characters of the 20-character card number are a prefix looked up in
			// paperPrefixMap. A prefix missing from the map leaves perString null, and the
			// exception that follows at the paperName check is caught below and shown as the
			// generic message.
			String perCode = num.substring(0,4);

			String perString = readApp.paperPrefixMap.get(perCode);

			// Characters 8 to 13 hold the start date as yyMMdd, and character 14 holds a
			// single-digit cycle count. Both go through Integer.parseInt, so any non-digit that
			// survives the replacement ends in the catch block.
			String effectTime=num.substring(8,14);
			String cycleMonth=num.substring(14,15);

			// A letter h in either case stands for the digit 4 in these positions. It must be
			// replaced before parsing.
			effectTime=effectTime.replaceAll("(?i)h", "4");
			cycleMonth=cycleMonth.replaceAll("(?i)h", "4");

			//报卡的失效日期
			String expireTime=DateUtils.dateArithmetic(effectTime,"yyMMdd",(Integer.parseInt(cycleMonth)*6),2);

			// Prefixing "20" turns the six-digit yyMMdd values into eight-digit yyyyMMdd integers,
			// so they compare numerically with response.date.
			int effect=Integer.parseInt("20"+effectTime);
			int expire=Integer.parseInt("20"+expireTime);
			int layoutDate=Integer.parseInt(response.date);
			if(perString.contains(paperName)) {
				// The window is half-open: a card is valid on its start date but not on its expiry
				// date. Only this branch falls through to the server submission below.
				if(effect <= layoutDate && layoutDate < expire){
					//符合条件的话，去提交报卡数据
				}else{
					ToastUtils.toastShow(ReaderApplication.getInstace(),"请输入正确的报卡号码和密码");
					return;
				}
			}else{
				ToastUtils.toastShow(ReaderApplication.getInstace(),"请输入正确的报卡号码和密码");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.toastShow(ReaderApplication.getInstace(),"请输入正确的报卡号码和密码");
			return;
		}

		EpaperService.getInstance().activateEpaperCardNum(userId, num,pwd,
				new CallBackListener<ActivateEcardResponse>() {

					@Override
					public void onStart() {
						showProgressDialog("正在提交你的报卡信息,请稍后");
					}

					@Override
					public void onSuccess(ActivateEcardResponse result) {
						cancleProgressDialog();
						if(result!=null){
							// Only code "1004" unlocks reading here. Any other code shows the
							// server's own message, and a null result changes nothing.
							if("1004".equals(result.code)){
								viewToast.setVisibility(View.GONE);
								EpaperFragment.l3.setClickable(true);
							}else{
								ToastUtils.toastShow(ReaderApplication.getInstace(),result.msg);
							}
						}
					}
					@Override
					public void onFail(ActivateEcardResponse result) {
						cancleProgressDialog();
					}
				});
	}

	/**
	 * 开启加载进度框
	 */
	public void showProgressDialog(String message){
		if(progressDialog==null){
			progressDialog=new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条风格，风格为圆形，旋转的
			progressDialog.setTitle("提示");//设置ProgressDialog 标题
			progressDialog.setIndeterminate(false);//设置ProgressDialog 的进度条是否不明确
			progressDialog.setCancelable(false);//设置ProgressDialog 是否可以按退回按键取消
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 关闭加载条
	 */
	public void cancleProgressDialog(){
		if(progressDialog!=null){
			progressDialog.cancel();
		}
	}



	/**
	 * 获取最新的版面信息
	 */
	public void loadEpaper() {
		EpaperService.getInstance().getEpaperList(
				new CallBackListener<EPaperResponse>() {

					@Override
					public void onStart() {
						setLoading(true);
					}

					@Override
					public void onSuccess(EPaperResponse result) {
						loadLayout(curLayoutIdAndDate);
					}

					@Override
					public void onFail(EPaperResponse result) {
						Log.e("showError","showError paperlayoutfragment 201");
						setLoading(false);
						showError();
					}
				});


	}

	/**
	 * 解析获取版面图序列数据
	 */
	public void refreshView(final EPaperLayoutResponse result) {
		super.showContent();
		if (result == null || result.layouts == null || result.layouts.size() <= 0)
			return;

		// The array is replaced before the adapter is notified, so getCount reports the new size.
		// The slots stay null until the delayed task fills them, and instantiateItem skips null
		// slots.
		iamgeViews = new MapAreaView[result.layouts.size()];
		if (pageAdapter != null){
			pageAdapter.notifyDataSetChanged();//适配器notifyDataSetChanged方法
		}
		// Views are built 300 ms later, unless the fragment has left its activity by then. The
		// adapter is created and attached only after every slot is filled.
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;
				for (int i = 0; i < result.layouts.size(); i++) {

					MapAreaView iv = new MapAreaView(ReaderApplication.getInstace());
					iv.viewPager = viewPager;
					iv.setImageResource(R.drawable.paper_image_default);
					EPaperLayoutResponse.EpaperLayout layout = result.layouts.get(i);
					iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

					iamgeViews[i] = iv;
					iv.setScrollBounds(viewPager);
					// Width and height arrive as strings. For example, "1000" and "1500" give a
					// pageRate of about 0.667. A non-numeric value throws here.
					iv.pageRate = Float.parseFloat(layout.width) / Float.parseFloat(layout.height);
					iv.initMapArea(layout);
					iv.setHandler(handler);
				}

				// Only the first page's image is loaded now. Other pages load when selected in
				// onPageSelected.
				String imageUrl = result.layouts.get(0).picUrl;
				if(!StringUtils.isBlank(imageUrl))
					Glide.with(getActivity()).load(imageUrl + ".1").crossFade()
							.fitCenter().transform(new BlacklineTransform(activity))
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(iamgeViews[0]);

				pageAdapter = new MyViewPagerAdapter();
				viewPager.setAdapter(pageAdapter);
				viewPager.setImageView(iamgeViews[0]);
			}
		},300);
	}

	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return iamgeViews == null ? 0 : iamgeViews.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (iamgeViews != null && iamgeViews.length > position && iamgeViews[position] != null)
				container.removeView(iamgeViews[position]);
			if(pageAdapter!=null)
				pageAdapter.notifyDataSetChanged();//适配器notifyDataSetChanged方法
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				NewsViewPager pViewPager = ((NewsViewPager) container);
				if (iamgeViews != null && iamgeViews.length > position && iamgeViews[position]!=null)
					pViewPager.addView(iamgeViews[position]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The same view instances are returned as page keys, which is why isViewFromObject
			// compares by identity.
			return iamgeViews[position];
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			SystemClock.sleep(5);
			layoutPosition = position;
			Log.e( "onPageSelected : ", position + "");
			EPaperLayoutResponse.EpaperLayout layout = null;
			if (response != null && response.layouts != null && response.layouts.size() > 0) {
				// The position indexes both response.layouts and iamgeViews, so both must come
				// from the same result.
				layout = response.layouts.get(position);
			}
			if (layout != null) {
				String imageUrl = layout.picUrl;
				if (iamgeViews != null && iamgeViews.length > position && iamgeViews[position] != null) {

					if(!StringUtils.isBlank(imageUrl))
						Glide.with(getActivity()).load(imageUrl + ".1")
								.crossFade().fitCenter().transform(new BlacklineTransform(activity)).placeholder(R.drawable.paper_image_default)
								.diskCacheStrategy(DiskCacheStrategy.ALL).into(iamgeViews[position]);

					viewPager.setImageView(iamgeViews[position]);
					viewPager.setCurrentItem(position);
				}
				Log.e("imageUrl : ", position + " : " + imageUrl);
			}
		}
	}

	/**
	 * dip转换px
	 */
	public float dip2px(float f) {

		float density = ReaderApplication.getInstace().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel once the value is truncated to an int. For
		// example, 10 dp at density 1.5 gives 15.5, which becomes 15.
		return f * density + 0.5f;

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// MapAreaView views receive this handler. Message HANDLER_MESSAGE_VALUE carries the tapped
			// article's fileId as a String in obj. Other codes are ignored.
			if (msg.what == Constants.HANDLER_MESSAGE_VALUE) {
				singleTouch((String) msg.obj);
			}
		};
	};

	/**
	 * 点击事件
	 */
	public void singleTouch(String fileId) {
		if(iamgeViews != null && iamgeViews.length>layoutPosition){
			// Clears the tap highlight on the current page before anything else, even if no
			// article matches.
			iamgeViews[layoutPosition].mFocus.clear();
			iamgeViews[layoutPosition].invalidate();
		}
		if (response == null || response.layouts == null || response.layouts.size() <= layoutPosition)
			return;

		EPaperLayoutResponse.EpaperLayout layout = response.layouts.get(layoutPosition);
		if(layout == null ||layout.list == null || layout.list.size()<=0)
			return;

		for(EPaperPerResponse epaper : layout.list) {
			if (epaper == null)
				continue;

			// fileId is matched case-insensitively but parsed as an int below, so a matching
			// non-numeric id throws.
			if (fileId.equalsIgnoreCase(epaper.fileId)) {
				isClickNewsDetail = true;
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				Log.e("singleTouch ", Integer.parseInt(epaper.fileId) + " : "+ epaper.contentUrl + " : " + epaper.shareUrl + " : " + epaper.articleType + " : " +epaper.pic0 );
				mBundle.putInt("theNewsID",Integer.parseInt(epaper.fileId));
				mBundle.putString("theContentUrl", epaper.contentUrl);
				mBundle.putString("theShareUrl", epaper.shareUrl);
				mBundle.putString("articleType", epaper.articleType);// 新闻类型
				mBundle.putBoolean("isPdf", true);
				mBundle.putString("imageUrl", epaper.pic0);
				mIntent.putExtras(mBundle);
				// Required because the intent may be started from a context that is not an
				// activity task.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivity(mIntent);

			}
		}
	}
	
	/*
	 * 设置圆形图片的类
	 * */
	public static class CircleTransform extends BitmapTransformation {

		public CircleTransform(Context context) {
			super(context);
		}

		@Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			return circleCrop(pool, toTransform);
		}

		private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
			if (source == null) return null;

			// The bitmap is cropped to a centered square. For example, 300x200 gives size 200,
			// x=50, y=0.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

			// A pooled bitmap of the right size is reused when available. Otherwise a new one is
			// allocated.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		/**
		 * The class name is the cache key, so all instances are treated as the same
		 * transformation.
		 */
		@Override public String getId() {
			return getClass().getName();
		}

	}

	/*
	 * 设置图片黑边的类
	 * */
	public class BlacklineTransform extends BitmapTransformation {
		private static final String TAG = "BlacklineTransform";
		private float radius = 0f;

		public BlacklineTransform(Context context, int dp) {
			super(context);
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			// Used only by roundCrop. For example, 4 dp at density 3 gives a 12 px corner radius.
			radius = dm.density * dp;
		}

		public BlacklineTransform(Context context) {
			this(context, 4);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			return drawBlackLine(pool, toTransform, outWidth, outHeight);
		}

		private Bitmap drawBlackLine(BitmapPool pool, Bitmap source, int width, int height) {

			Log.i(TAG, "drawBlackLine start");

			if (source == null) return null;

			int lineWidth = YxyUtils.dip2px(activity, 1.0f);

			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(source, 0, 0, null);
			Log.i(TAG, "source w:" + source.getWidth() + " h:" + source.getHeight());
			Paint paint = new Paint();
			// The stroke is centered on each edge line, so half of it falls outside the bitmap.
			// Doubling 1 dp leaves about 1 dp visible.
			paint.setStrokeWidth(lineWidth * 2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.light_gray));
			canvas.drawLine(0, 0, source.getWidth(), 0, paint);
			canvas.drawLine(source.getWidth(), 0, source.getWidth(), source.getHeight(), paint);
			canvas.drawLine(0, source.getHeight(), source.getWidth(), source.getHeight(), paint);
			canvas.drawLine(0, 0, 0, source.getHeight(), paint);
			Log.i(TAG, "drawBlackLine finish");
			return result;
		}

		/*
		 * 绘制圆角图片
		 * */
		private Bitmap roundCrop(BitmapPool pool, Bitmap source, int width, int height) {

			Log.i(TAG, "roundCrop start");
			if (source == null) return null;
			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);

			RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
			canvas.drawRoundRect(rect, radius, radius, paint);
			Log.i(TAG, "roundCrop finish");
			return result;
		}

		@Override
		public String getId() {
			return getClass().getName();
		}

	}



}
