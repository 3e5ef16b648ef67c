/*
 * Shows a form for posting a question or an appraisal, with title, phone, name, content, a
 * category spinner and a grid of gallery images. onCreate reads "activitytype" from the arguments
 * to choose the attr value and the image limit. initView fills the spinner from a
 * semicolon-separated column value and restores a draft (title, content, image paths) from the
 * "writeAtricle" preferences, and onStop writes that draft back. On submit, a logged-in user's
 * fields are packed into name/value pairs and SubmitAsyncTask2 uploads them with the images off
 * the UI thread. On success the task clears the form and the stored draft.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SideAskPageFragment extends BaseFragment{
	private String TAG = "SideAskPageFragment";
	private int thisColumnID;
	/**
	 * Request code used by the adapter's add cell when it starts the gallery pick;
	 * onActivityResult matches it to recognise the returned image.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 100;
	private Context mContext = null;
	private Activity activity = null;
	private Button btnSubmit;
	private EditText et_title, et_phone,et_name,et_content;
	private Spinner choseProperty;
	private SharedPreferences userInfoSharedPreferences;
	private GridView mImageGrid;
	private ArrayList<String> mImagsPath;
	private AskImageAdapter mAskImgAdapter;
	/**
	 * Set true by a successful upload and reset to false by any edit to the watched fields through
	 * MyTextWatcher.
	 */
	private boolean isSubmitted;//是否点击发表按钮后发表成功的标志
	private String title, content, userId, name,phone,category,siteId,customerId,activitytype;
	private Account accountInfo;
	private ReaderApplication readApp = null;
	private ProgressDialog pDialog;//进度转圈dialog
	/**
	 * Filled by submitData just before the upload task starts, and read by that task on its
	 * background thread.
	 */
	ArrayList<NameValuePair> writtingInfoList = null;
	private MyTextWatcher watcher;
	private ArrayAdapter<String> adapter;
	private String[] typeArrs;
	private String typeStr;
	private HomeSideShowView myMoveView;
	/**
	 * Defaults are attr 76 with 3 pictures; onCreate keeps them for "AskAnswerPage" and for any
	 * unrecognised activitytype.
	 */
	private int attr=76;
	private int mMaxPicCount=3;
	
	//构造方法
	public SideAskPageFragment(){
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();		
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// Requires an arguments bundle; without one, getArguments() returns null and this line
		// throws.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		activitytype = getArguments().getString("activitytype");
		if("AskAnswerPage".equals(activitytype)){
			attr=76;
			mMaxPicCount=3;
		}else if("AppraisalPage".equals(activitytype)){
			attr=75;
			mMaxPicCount=6;
		}
		mImagsPath = new ArrayList<String>();
		// The same preferences file holds the draft under the keys "title", "content" and
		// "imgsPath".
		userInfoSharedPreferences = mContext.getSharedPreferences("writeAtricle",Context.MODE_PRIVATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View view = View.inflate(mContext, R.layout.ask_anwser_page, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		int thisAttID = 0;
		Bundle bundle = getArguments();
		// If "thisAttID" is absent, the column ID stays 0.
		if(bundle.containsKey("thisAttID")){
			thisAttID = bundle.getInt("thisAttID");
		}
		thisColumnID = thisAttID;
		typeStr = PListTypeXmlParser.GetValueById(""+thisColumnID,
				"ColumnValue",activity.getApplicationContext(), readApp.map_map_Id_Url);
		// When the lookup is blank, typeArrs and category stay null and the spinner gets no
		// adapter; for "A;B;C" the spinner offers three entries and category starts as "A".
		if (!StringUtils.isBlank(typeStr)) {
			typeArrs = typeStr.split(";");
			category = typeArrs[0];
		}
		
		isSubmitted = false;
		pDialog = new ProgressDialog(mContext);
		et_title = (EditText) view.findViewById(R.id.writearticlepage_ET_title);
		et_phone = (EditText) view.findViewById(R.id.writearticlepage_ET_tel);
		et_name = (EditText) view.findViewById(R.id.writearticlepage_ET_name);
		et_content = (EditText) view.findViewById(R.id.writearticlepage_ET_content);
		choseProperty = (Spinner) view.findViewById(R.id.writearticlepage_chose_property);
		btnSubmit = (Button) view.findViewById(R.id.writearticlepage_btn_sub);
		String imgPaths = userInfoSharedPreferences.getString("imgsPath", "");
		// Paths are stored joined by "###", and blank pieces are skipped, so an empty stored
		// string restores no images; "x.jpg###y.jpg" restores two.
		String[] arrs = imgPaths.split("###");
		if(arrs != null && arrs.length > 0){
			for(String s : arrs){
				if(!StringUtils.isBlank(s)){
					mImagsPath.add(s);
				}
			}
		}
		mImageGrid = (GridView)view. findViewById(R.id.gv_write_images);
	    // The adapter holds this same list, so adding to or removing from mImagsPath and then
	    // calling notifyDataSetChanged is enough to redraw the grid.
	    mAskImgAdapter = new AskImageAdapter(mImagsPath,mMaxPicCount);
		mImageGrid.setAdapter(mAskImgAdapter);
		mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Positions at or beyond the list size are the add cell, so only real images offer
				// deletion; the confirm button removes the entry at the position captured at click
				// time.
				if(position < mImagsPath.size()){
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("删除图片？")
					.setMessage("您确定删除选中的图片吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mImagsPath.remove(position);
							mAskImgAdapter.notifyDataSetChanged();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();
				   builder.show();
				}
			}

		});
		
		// The name field is not watched, so only edits to title, phone or content reset
		// isSubmitted.
		watcher = new MyTextWatcher();
		et_title.addTextChangedListener(watcher);
		et_phone.addTextChangedListener(watcher);
		et_content.addTextChangedListener(watcher);
		if(typeArrs!=null){
		adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, typeArrs);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		choseProperty.setAdapter(adapter);// 添加一个事件监听
		choseProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// typeArrs is the adapter's own backing array, so the spinner position indexes it
				// directly.
				category = typeArrs[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a login, the user sees a prompt and the login screen; the form keeps its
				// contents, so the user can submit again after returning.
				if(!ReaderApplication.isLogin){
					 ToastUtils.toastShow(mContext,R.string.disclose_login_prompt);
					 Intent intent = new Intent();
			        intent.setClass(activity,NewLoginActivity.class);
			        activity.startActivity(intent);
				}else{
					submitData();
				}
			}
		});
		
		// The draft is restored after the watchers are attached, so these setText calls also run
		// afterTextChanged.
		et_title.setText(userInfoSharedPreferences.getString("title", ""));
		et_content.setText(userInfoSharedPreferences.getString("content", ""));
	}
	
	private void submitData(){
		// If no account is found, userId keeps its value from an earlier submit, or null on the
		// first one.
		accountInfo=Account.checkAccountInfo();
		if(accountInfo!=null){
			userId=accountInfo.getUserId();
		}
		title = et_title.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		content = et_content.getText().toString().trim();
		name = et_name.getText().toString().trim();
		// Only title and content are required; phone and name may be empty strings.
		if(submitCheck()){
			writtingInfoList = new ArrayList<NameValuePair>();
			writtingInfoList.add(new BasicNameValuePair("title", title));
			writtingInfoList.add(new BasicNameValuePair("userId", userId));
			writtingInfoList.add(new BasicNameValuePair("columnId", ""+ thisColumnID));
			writtingInfoList.add(new BasicNameValuePair("phone", phone));
			writtingInfoList.add(new BasicNameValuePair("category", category));
			writtingInfoList.add(new BasicNameValuePair("content", content));
			// siteId and customerId come from ReaderApplication statics, not from this class's
			// fields of the same names.
			writtingInfoList.add(new BasicNameValuePair("siteId", "" + ReaderApplication.siteid));
			writtingInfoList.add(new BasicNameValuePair("customerId",ReaderApplication.CustomerId));
			writtingInfoList.add(new BasicNameValuePair("attr", "" + attr));
			writtingInfoList.add(new BasicNameValuePair("name", name));
			Log.i("SideWriteArticlePageFragment", writtingInfoList.toString());
			new SubmitAsyncTask2().execute();
		}
	}
	
	/** 上传资讯提交检查 */
	private boolean submitCheck() {
		// Returns at the first blank field, so the user sees only one toast at a time.
		if (StringUtils.isBlank(title)) {
			ToastUtils.toastShow(mContext,R.string.title_is_blank);
			return false;
		}
		if (StringUtils.isBlank(content)) {
			ToastUtils.toastShow(mContext,R.string.content_is_blank);
			return false;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "调用了OnActivityResult方法");
		// A cancelled pick or an empty intent changes nothing; a successful pick appends the path
		// resolved from the returned content Uri.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && resultCode == Activity.RESULT_OK && data != null) {
			String selectedImagePath= getAbsoluteImagePath(data.getData());
			Log.i(TAG, "通过相册返回了图片,实际路径为:\n" + selectedImagePath);
			mImagsPath.add(selectedImagePath);
			mAskImgAdapter.notifyDataSetChanged();
		}
	}
	
    private class MyTextWatcher implements TextWatcher {
	  @Override
	  public void afterTextChanged(Editable s) {
		isSubmitted = false;
	  }
	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count,
			 int after) {
	  }
	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
	  }
    }
	
	/**
	 * Posts only the field list through ReaderHelper.subWritting; it counts as success only when
	 * the returned map's "success" value equals "true".
	 */
	private class SubmitAsyncTask extends AsyncTask<Void, Void, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			pDialog.setMessage("正在提交...");
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(Void... arg0) {
			try {
				// Waits 500 ms before the network call; an interruption is only logged, and the
				// task then continues.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return ReaderHelper.subWritting(readApp.columnServer,writtingInfoList);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> map) {
			pDialog.dismiss();
			if (map.get("success").equals("true")) {
				isSubmitted = true;
				ToastUtils.toastShow(mContext,R.string.writting_submint_success);
				et_title.setText("");
				et_content.setText("");
			} else {
				ToastUtils.toastShow(mContext,R.string.writting_submint_unsuccess);
			}
		}
	}
	
/**
 * Uploads the fields and every listed image through ReaderHelper.subBLInfo3. The cancelable
 * progress dialog stays up until onPostExecute.
 */
private class SubmitAsyncTask2 extends AsyncTask<Void, Void, Boolean> {
	@Override
	protected void onPreExecute() {
		pDialog.setMessage("正在提交...");
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ArrayList<String> fileNames = new ArrayList<String>();
		for(String s: mImagsPath){
			// The file name is the part after the last "/": "/sdcard/DCIM/a.jpg" gives "a.jpg",
			// while a path without any "/" gives "".
			String[] split = s.split("/");
			String fileName = "";
			if(split.length > 1){
				fileName = split[split.length - 1];
			}
			fileNames.add(fileName);
		}
		
		String url = readApp.columnServer;
		String uploadURL = ReaderApplication.uploadForArticleServer;
		ArrayList<NameValuePair> paramsList = writtingInfoList;
		ArrayList<String> imagePaths = mImagsPath;
		// The device ID from getIMEI is sent as the attach value, and the site ID as a string is
		// sent as the client type.
		String attach = getIMEI(mContext);
		String clientType = ReaderApplication.siteid+"";
		String action = "commitWriting";
		boolean success = ReaderHelper.subBLInfo3(url,uploadURL,paramsList,imagePaths,fileNames,attach,clientType,action);
		
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		pDialog.dismiss();
		// On success, title, content and images are cleared and the whole preferences file is
		// emptied, so the next initView restores no draft; the phone and name fields keep their
		// text.
		if (success) {
			isSubmitted = true;
			ToastUtils.toastShowLong(mContext,R.string.ask_submint_success);
			et_title.setText("");
			et_content.setText("");
			mImagsPath.clear();
			mAskImgAdapter.notifyDataSetChanged();
			userInfoSharedPreferences.edit().clear().commit();
		} else {
			ToastUtils.toastShow(mContext,R.string.writting_submint_unsuccess);
		}
	}
}
	
	/**
	 * Returns TelephonyManager.getDeviceId(), which the platform guards with the phone-state
	 * permission.
	 */
	public String getIMEI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	@Override
	public void onStop() {
		// Saves the draft on every stop. initView reads it back: trimmed title and content, plus
		// image paths joined by "###".
		SharedPreferences.Editor edit = userInfoSharedPreferences.edit();
		edit.putString("title", et_title.getText().toString().trim())
			.putString("content", et_content.getText().toString().trim());
		String imagsPath = "";
		StringBuilder sb = new StringBuilder();
		if(mImagsPath != null && mImagsPath.size()> 0){
			for(String s:mImagsPath){
				sb.append(s).append("###");
			}
			imagsPath =sb.substring(0, sb.length()-3);
			
		}
		// The stored string keeps a trailing separator, so [a, b] is saved as "a###b###".
		// initView's split drops the trailing empty piece and also skips blank entries.
		edit.putString("imgsPath",sb.toString()).commit();
		super.onStop();
	}
	
	/**
	 * 根据Uri获取图片的绝对路径
	 */
	protected String getAbsoluteImagePath(Uri uri){
		// Looks up the file path in the MediaStore DATA column. The method returns "" when the
		// cursor is null, the column is missing or there are no rows.
		String [] proj={MediaStore.Images.Media.DATA};
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		Cursor cursor = activity.managedQuery( uri,proj,null, null,null );
		String selectedPath = "";
		if(cursor != null){
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if(column_index>=0&&cursor.getCount()>0&&cursor.moveToFirst()){
				 selectedPath = cursor.getString(column_index);
			}
		}
		return selectedPath;
	}
	
	/**
	 * Finds an external-storage image by its display name, takes the _ID of the first match and
	 * fetches a thumbnail of the given kind. It returns null when nothing matches or an exception
	 * occurs, and closes the cursor in every case.
	 */
	protected Bitmap loadImgThumbnail(Activity activity, Context mContext, String filename,int kind) {
		Bitmap bitmap = null;
		Cursor cursor = null;
		try{
			final String [] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME};//要查询的列
			final String selection = MediaStore.Images.Media.DISPLAY_NAME+"=?"; //查询条件
			ContentResolver crThumb = activity.getContentResolver();
			cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,selection, new String[]{filename}, null);
			if(cursor != null && cursor.getCount()>0&&cursor.moveToFirst()){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// Column 0 is _ID because it comes first in the projection.
				final int index = cursor.getInt(0);
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb,index, kind, options);
			}
		}catch(Exception e){
			Log.i("BaseActivity", "loadImgThumbnail", e);
		}finally{
			try{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}catch(Exception e){
				Log.i("BaseActivity", "loadImgThumbnail", e);
			}
		}
		return bitmap;
	}
	
	public class AskImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> imagesPath = null;
		private int maxPicCount;
		public AskImageAdapter(List<String> imagesPath,int maxPicCount) {
			this.maxPicCount=maxPicCount;
			this.imagesPath = imagesPath;
			mInflater =LayoutInflater.from(mContext);
        }

		/**
		 * Reports one extra cell for the add button while the list is below the limit: 2 images
		 * with a limit of 3 gives 3 cells, and 3 images gives 3 cells with no add button.
		 */
		public int getCount() {
			int count=0;
			if(imagesPath!=null){
				count=imagesPath.size();
			}
			if(count<maxPicCount){
				count=count+1;
			}
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// The add cell is the slot just after the last image, and it exists only while the
			// list is below the limit.
			if (position == imagesPath.size()&&position<maxPicCount) {
				view = mInflater.inflate(R.layout.add_pic, null);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            		    // The pick is started from the fragment, so its result arrives in this
            		    // fragment's onActivityResult.
            		    startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
					}
				});
			}else{
				// Each call inflates a new view instead of reusing convertView, and loads the
				// thumbnail synchronously on the UI thread.
				view = mInflater.inflate(R.layout.ask_pic, null);
				ImageView image = (ImageView) view.findViewById(R.id.ask_image);
				Bitmap thumbnail = loadImgThumbnail(activity, mContext, FileUtils.getFileName(imagesPath.get(position)),MediaStore.Images.Thumbnails.MINI_KIND);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageBitmap(thumbnail);
			}
			// Every cell's height is a third of the grid's width.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
			return view;
		}						
    }

}
