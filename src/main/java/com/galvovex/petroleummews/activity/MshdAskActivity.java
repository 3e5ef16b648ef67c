/*
 * Runs a question form: title, department, category, content, name, phone and up to six gallery
 * images. The draft is saved in the MshdAsk SharedPreferences file in onPause and restored in
 * initView, while the category is saved at the moment it is selected. The department comes back
 * from SortListActivity through onActivityResult, and pictures come from the system image picker
 * through the same callback. submit reads and validates the fields, then builds name/value pairs
 * that SubmitAsyncTask posts together with the image files. A successful post clears the form and
 * the preferences, and sets isSubmitted so that onPause does not write an empty draft back.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.sortlistview.SortListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MshdAskActivity extends BaseActivity {
	/**
	 * Request codes are kept distinct so onActivityResult can tell a department pick (200) from an
	 * image pick (100).
	 */
	private static final int REQUEST_CODE_GETDEP = 200;

	private EditText title;
	private TextView dep;
	private Spinner category;
	private EditText content;
	private EditText userName;
	private EditText userTel;

	private String titleStr;
	private String depStr;
	private String categoryStr;
	private String contentStr;
	private String userNameStr;
	private String userTelStr;

	private String typeStr;
	private ArrayList<NameValuePair> writtingInfoList = null;

	private String[] typeArrs;
	private ArrayAdapter<String> adapter;
	private Account accountInfo;
	private String userId;
	private SharedPreferences mshdAskPreferences;
	/**
	 * Set only after a successful post. It lets onPause wipe the preferences instead of saving the
	 * emptied form as a new draft.
	 */
	public boolean isSubmitted;

	private int theParentColumnId;
	private Activity activity;
	private int thisColumnId;

	private final static int REQUEST_CODE_GETIMAGE_BYSDCARD = 100;
	private GridView mImageGrid;
	private AskImageAdapter mAskImgAdapter;
	private ArrayList<String> mImagsPath;
	/**
	 * Caps the image grid: once this many paths are held, the adapter stops showing the add tile.
	 */
	private int mMaxPicCount = 6;// 最大值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		activity = this;
		readApp = (ReaderApplication) activity.getApplication();
		mshdAskPreferences = mContext.getSharedPreferences("MshdAsk",
				Context.MODE_PRIVATE);
		this.setContentView(R.layout.mshd_ask, R.layout.title_back_progress);
		mImagsPath = new ArrayList<String>();
		Bundle data = getIntent().getExtras();
		// Extras are required here, because data is dereferenced without a null check. The parent
		// column ID is only forwarded to the department picker in selectDep.
		theParentColumnId = data.getInt("parentColumnId", 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 验证用户是否已经登陆 */
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			userName.setText(accountInfo.getNickName());
			userTel.setText(accountInfo.getPhone());
		}
	}

	private void initView() {
		title = (EditText) this.findViewById(R.id.mshd_ask_ET_title);
		dep = (TextView) this.findViewById(R.id.mshd_ask_dep);
		category = (Spinner) this.findViewById(R.id.mshd_ask_chose_property);
		content = (EditText) this.findViewById(R.id.mshd_ask_ET_content);
		userName = (EditText) this.findViewById(R.id.mshd_ask_ET_name);
		userTel = (EditText) this.findViewById(R.id.mshd_ask_ET_tel);
		mImageGrid = (GridView) this.findViewById(R.id.mshd_ask_gv_write_images);

		Bundle data = getIntent().getExtras();
		/** title的一些初始化设置 */
		this.initTitleView("发起提问");
		this.titleSubmitBtn.setVisibility(View.VISIBLE);
		this.titleSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission is gated on the static login flag; without it, the login screen is
				// opened instead and the form is left as it is.
				boolean isLogin = ReaderApplication.isLogin;
				if (isLogin) {
					submit();
				} else {
					Toast.makeText(mContext, "请登录", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(mContext, NewLoginActivity.class);
					startActivity(intent);
				}
			}
		});

		/** 返回按钮 */
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MshdAskActivity.this.onBackPressed();
			}
		});

		dep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDep();
			}
		});
		// The placeholder label is prepended so that index 0 is always "选择类型", which submitCheck
		// rejects. The split pattern escapes $ because it is a regex anchor. For example, typeStr
		// "A$B" gives the entries 选择类型, A and B.
		typeStr = "选择类型$" + data.getString("typeStr");
		typeArrs = typeStr.split("\\$");
		adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item,
				typeArrs);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		category.setAdapter(adapter);
		category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				categoryStr = typeArrs[position];
				// The category and its index are saved as soon as they are chosen, not in onPause,
				// which is why initLastData can restore the spinner position.
				mshdAskPreferences
						.edit()
						.putInt("catgoryIndex", position)
						.putString("category", categoryStr).commit();// 将值保存到SharedPreferences中
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Restoring runs before the adapter is built, so restored paths are already in mImagsPath.
		// The adapter shares that same list object, so later add and remove calls only need
		// notifyDataSetChanged.
		initLastData();

		mAskImgAdapter = new AskImageAdapter(mImagsPath, mMaxPicCount);
		mImageGrid.setAdapter(mAskImgAdapter);
		mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only positions below the path count are image tiles that can be deleted. The
				// trailing add tile handles its own clicks in getView.
				if (position < mImagsPath.size()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							activity);
					dialog.setTitle("删除图片？")
							.setMessage("您确定删除选中的图片吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											mImagsPath.remove(position);
											mAskImgAdapter
													.notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					dialog.show();
				}
			}
		});
	}

	private void initLastData() {
		// A title key marks a saved draft, because the saving branch of onPause always writes it.
		if (mshdAskPreferences.contains("title")) {
			title.setText(mshdAskPreferences.getString("title", ""));
			content.setText(mshdAskPreferences.getString("content", ""));
			userName.setText(mshdAskPreferences.getString("userName", ""));
			userTel.setText(mshdAskPreferences.getString("userTel", ""));
			dep.setText(mshdAskPreferences.getString("dep", ""));
			thisColumnId = mshdAskPreferences.getInt("depId", 0);
			category.setSelection(
					mshdAskPreferences.getInt("catgoryIndex", 0), true);
			categoryStr = mshdAskPreferences.getString("category", "");
			// Paths are stored with "###" after each one, and String.split drops trailing empty
			// pieces. For example, "a.jpg###b.jpg###" gives a.jpg and b.jpg, and an empty value
			// gives one blank piece that the isBlank check skips.
			String imagePaths[] = (mshdAskPreferences.getString("imgsPath", ""))
					.split("###");
			if (imagePaths != null && imagePaths.length > 0) {
				int count = imagePaths.length;
				for (int i = 0; i < count; i++) {
					String imagePath = imagePaths[i];
					if (!StringUtils.isBlank(imagePath)) {
						mImagsPath.add(imagePath);
					}
				}
			}
		}
	}

	protected void selectDep() {
		Intent mshdSelectDepActivityintent = new Intent();
		mshdSelectDepActivityintent
				.setClass(mContext, SortListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("selectable", true);
		bundle.putInt("siteid", ReaderApplication.siteid);
		bundle.putInt("parentColumnId", theParentColumnId);
		mshdSelectDepActivityintent.putExtras(bundle);
		startActivityForResult(mshdSelectDepActivityintent, REQUEST_CODE_GETDEP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The department result is taken whatever the resultCode is, but a blank dep is ignored,
		// so backing out of the picker keeps the previous department and its ID.
		if (requestCode == REQUEST_CODE_GETDEP && data != null) {
			String tempDep = data.getStringExtra("dep");
			if (!StringUtils.isBlank(tempDep)) {
				dep.setText(data.getStringExtra("dep"));
				thisColumnId = data.getIntExtra("depid", 0);
			}
		}
		// 把图片地址添加到mImagsPath里面
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && resultCode == Activity.RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			// 获取图片存储的路径
			String path = getAbsoluteImagePath(selectedImage);
			// 把图片添加到数组里
			mImagsPath.add(path);
			// 更新grdiview界面
			mAskImgAdapter.notifyDataSetChanged();
		}
	}

	private void submit() {
		// The trimmed values are cached in fields because submitCheck and the pair list both read
		// them after this method returns.
		titleStr = title.getText().toString().trim();
		depStr = dep.getText().toString().trim();
		userNameStr = userName.getText().toString().trim();
		userTelStr = userTel.getText().toString().trim();
		contentStr = content.getText().toString().trim();
		if (submitCheck()) {
			writtingInfoList = new ArrayList<NameValuePair>();
			writtingInfoList.add(new BasicNameValuePair("userId", userId));
			writtingInfoList.add(new BasicNameValuePair("title", titleStr));
			writtingInfoList.add(new BasicNameValuePair("content", contentStr));
			writtingInfoList.add(new BasicNameValuePair("phone", userTelStr));
			// The department text is sent as keyWord, and its ID from the picker is sent as
			// columnId.
			writtingInfoList.add(new BasicNameValuePair("keyWord", depStr));
			writtingInfoList.add(new BasicNameValuePair("category",
					categoryStr));
			writtingInfoList.add(new BasicNameValuePair("columnId", ""
					+ thisColumnId));
			writtingInfoList.add(new BasicNameValuePair("siteId",
					"" + ReaderApplication.siteid));
			writtingInfoList.add(new BasicNameValuePair("attr", "75"));
			new SubmitAsyncTask().execute();
		}
	}

	/**
	 * Checks run in a fixed order, and only the first failure is shown. Title must be at most 22
	 * characters, and content between 20 and 1000 inclusive, so 19 characters of content are
	 * rejected.
	 */
	private boolean submitCheck() {
		if (StringUtils.isBlank(titleStr)) {
			ToastUtils.toastShow(mContext, R.string.title_is_blank);
			return false;
		}
		if (titleStr.length() > 22) {
			ToastUtils.toastShow(mContext, R.string.title_is_outofsize);
			return false;
		}
		if (StringUtils.isBlank(depStr)) {
			ToastUtils.toastShow(mContext, R.string.dep_is_blank);
			return false;
		}
		if ("选择类型".equals(categoryStr)) {
			ToastUtils.toastShow(mContext, R.string.property_is_blank);
			return false;
		}
		if (StringUtils.isBlank(contentStr)) {
			ToastUtils.toastShow(mContext, R.string.content_is_blank);
			return false;
		}
		if (contentStr.length() < 20 || contentStr.length() > 1000) {
			ToastUtils.toastShow(mContext, R.string.content_is_outofsize);
			return false;
		}
		if (StringUtils.isBlank(userNameStr)) {
			ToastUtils.toastShow(mContext, R.string.name_is_blank);
			return false;
		}

		if (StringUtils.isBlank(userTelStr)) {
			ToastUtils.toastShow(mContext, R.string.phone_is_blank);
			return false;
		}
		return true;
	}

	/**
	 * Posts the form off the main thread, while the submit button stays hidden until the outcome
	 * is known.
	 */
	private class SubmitAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private ArrayList<String> imgPaths;

		@Override
		protected void onPreExecute() {
			// The paths are copied on the main thread before the background work starts, so
			// deleting an image during the post does not change what is uploaded.
			imgPaths = new ArrayList<String>(mImagsPath);
			titleSubmitBtn.setVisibility(View.GONE);
			titleProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Waits half a second before uploading; an interruption is only logged, and the
				// upload still runs.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			ArrayList<String> picName = new ArrayList<String>();
			for (String path : imgPaths) {
				// Each upload name is the last segment after "/": "/sdcard/DCIM/a.jpg" gives
				// a.jpg, and a path without any "/" gives an empty name.
				String[] split = path.split("/");
				String name = "";
				if (split.length > 1) {
					name = split[split.length - 1];
				}
				picName.add(name);
			}
			return ReaderHelper.subBLInfo3(readApp.columnServer,
					ReaderApplication.uploadForArticleServer,
					writtingInfoList, imgPaths, picName, getIMEI(mContext),
					"" + ReaderApplication.siteid, "commitWriting");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success, every field, the image list and the preferences are cleared, and
			// isSubmitted is set. On failure, the form is kept so the user can retry, and either
			// way the submit button comes back.
			if (result.booleanValue()) {
				isSubmitted = true;
				ToastUtils.toastShow(mContext, R.string.writting_submint_success);
				title.setText("");
				content.setText("");
				dep.setText("");
				userName.setText("");
				userTel.setText("");
				category.setSelection(0, true);
				mImagsPath.clear();
				mAskImgAdapter.notifyDataSetChanged();
				mshdAskPreferences.edit().clear().commit();// 清空所有首选项数据
			} else {
				ToastUtils.toastShow(mContext, R.string.writting_submint_unsuccess);
			}
			titleProgressView.setVisibility(View.GONE);
			titleSubmitBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		// Once submitted, and while no new question has been started, the whole preferences file
		// is wiped, including the category saved by the spinner listener.
		if (isSubmitted && title.length() == 0 && content.length() == 0
				&& dep.length() == 0 && mImagsPath.isEmpty()) {
			// In the else branch each path gets "###" appended, so the paths x and y are saved as
			// "x###y###", which initLastData splits back apart. Saving there also writes the title
			// key that marks a draft.
			mshdAskPreferences.edit().clear().commit();// 清空所有首选项数据
		} else {
			String str = "";
			if (mImagsPath != null && mImagsPath.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (String imgUrl : mImagsPath) {
					sb.append(imgUrl).append("###");
				}
				str = sb.toString();
			}
			SharedPreferences.Editor edit = mshdAskPreferences.edit();
			edit.putString("title", title.getText().toString().trim())
					.putString("dep", dep.getText().toString().trim())
					.putInt("depId", thisColumnId)
					.putString("depStr", dep.getText().toString().trim())
					.putString("content", content.getText().toString().trim())
					.putString("userName", userName.getText().toString().trim())
					.putString("userTel", userTel.getText().toString().trim())
					.putString("imgsPath", str);
			edit.commit();// 将值保存到SharedPreferences中
		}
		super.onPause();
	}

	/**
	 * 提问页面中添加图片的适配器
	 * 
	 */
	private class AskImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> imagesPath = null;
		private int maxPicCount;

		public AskImageAdapter(List<String> imagesPath, int maxPicCount) {
			this.maxPicCount = maxPicCount;
			this.imagesPath = imagesPath;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// One extra slot is added for the add tile while fewer than maxPicCount images are
			// held: 2 images give 3 tiles, and 6 give 6 tiles with no add tile.
			int count = (imagesPath == null ? 0 : imagesPath.size());
			return count < maxPicCount ? count + 1 : count;
		}

		@Override
		public Object getItem(int position) {
			// The grid's click listener only uses the position, so items carry no data or IDs.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result;
			// The add tile sits right after the last image, and only while below the cap. It
			// launches the gallery picker with the image request code.
			if (position == imagesPath.size() && (position < maxPicCount)) {
				result = mInflater.inflate(R.layout.add_pic, null);
				result.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent1 = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent1,
								REQUEST_CODE_GETIMAGE_BYSDCARD);
					}
				});
			} else {
				result = mInflater.inflate(R.layout.ask_pic, null);
				ImageView imgView = (ImageView) result
						.findViewById(R.id.ask_image);
				String path = imagesPath.get(position);
				String imageFileName = FileUtils.getFileName(path);
				// The thumbnail is loaded from the file name of the stored path, not from the full
				// path.
				Bitmap bitmap = loadImgThumbnail(activity, mContext,
						imageFileName, 1);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgView.setImageBitmap(bitmap);
			}
			// Each tile's height is one third of the grid's current width.
			result.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
			return result;
		}
	}
}
