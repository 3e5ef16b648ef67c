/*
 * Shows the child columns of one parent column as a list sorted by initial letter, with a letter
 * side bar for jumping and a text box for filtering. onCreate reads siteid, parentColumnId and
 * selectable from the launching intent and starts GetColumnsTask, which loads the columns off the
 * main thread. Only when that task finishes does initViews set sort letters, sort the list and
 * wire the list, side bar and filter, so those views have no adapter or listeners before then. A
 * tap either hands the column back to the caller or opens MshdDepActivity for it.
 */
package com.galvovex.petroleummews.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.MshdDepActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListActivity extends BaseActivity {

	/**
	 * Result code passed to setResult when a column is picked in selectable mode.
	 */
	public static final int BROWSE_DEP = 0;
	public static final int SELECT_DEP = 1;

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	private int siteid, parentColumnId;
	/**
	 * The full column list: GetColumnsTask assigns it on a worker thread, initViews replaces it
	 * with the list filledData returns, and filterData filters it or shows it as is when the
	 * filter text is empty.
	 */
	public ArrayList<Column> columns=new ArrayList<Column>();
	private View progressView;
	/**
	 * When true, a tap returns the column to the caller instead of opening it; it defaults to
	 * false if the extra is absent.
	 */
	private boolean selectable;
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getApplicationContext();
		activity = this;
		readApp = (ReaderApplication) activity.getApplication();
		setContentView(R.layout.sortlistactivity, R.layout.title_back_progress);
		this.progressView = findViewById(R.id.title_bar_progress_view);
		// getExtras returns null when the intent carries no extras, so the activity must be
		// started with these values in its extras.
		Bundle extras = getIntent().getExtras();
		
		siteid = extras.getInt("siteid");
		parentColumnId = extras.getInt("parentColumnId");
		selectable = extras.getBoolean("selectable", false);
		
		initTitleBar();
		// The views are set up in onPostExecute after loading, not here.
		new GetColumnsTask().execute();

	}


	private void initTitleBar() {
		initTitleView("部门查询");
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initViews() {
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no item has that letter, so the list stays where it is.
				// The adapter is assigned later in initViews, but touches are handled only after
				// initViews returns.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象

				if(selectable){
					// Selectable mode hands back the column's name under "dep" and its id under
					// "depid", then closes this screen.
					Intent intent = new Intent();
					intent.putExtra("dep", ((Column)adapter.getItem(position)).getColumnName());
					intent.putExtra("depid", ((Column)adapter.getItem(position)).getColumnID());
					SortListActivity.this.setResult(BROWSE_DEP, intent);
					SortListActivity.this.finish();
				}else{
					// Otherwise the parent id and the tapped column's id go to MshdDepActivity as
					// "theParentColumnId" and "thisColumnId".
					Column column = (Column)adapter.getItem(position);
					Intent _intent = new Intent(getApplicationContext(),MshdDepActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("theParentColumnId", parentColumnId);
					bundle.putInt("thisColumnId", ((Column)adapter.getItem(position)).getColumnID());
					_intent.putExtras(bundle);
					startActivity(_intent);
				}

			}
		});

		// Sort letters must be set before sorting and before the adapter takes the list.
		columns = filledData(columns);

		// 根据a-z进行排序源数据
		Collections.sort(columns, pinyinComparator);
		adapter = new SortAdapter(this, columns);
		sortListView.setAdapter(adapter);


		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Lowercases the text on every change, and filterData compares it against lowercased
			// names.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString().toLowerCase());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}



	/**
	 * 为ListView填充数据
	 * @param lists 栏目列表
	 * @return 设置好首字母的栏目列表
	 */
	private ArrayList<Column> filledData(ArrayList<Column> lists){
		// Returns a new list that holds the same Column objects; their sort letters are set in
		// place.
		ArrayList<Column> mSortList = new ArrayList<Column>();

		for(int i=0; i<lists.size(); i++){

			String pinyin = characterParser.getSelling(lists.get(i).getColumnName());
			// Takes the first character of the converted spelling and uppercases it. A spelling
			// starting with "b" gives "B", while one starting with "3" fails the [A-Z] test below
			// and gets "#". The spelling must be non-empty for substring(0, 1).
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				lists.get(i).setSortLetters(sortString.toUpperCase());
			}else{
				lists.get(i).setSortLetters("#");
			}

			mSortList.add(lists.get(i));
		}
		return mSortList;

	}


	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		ArrayList<Column> filterDateList = new ArrayList<Column>();

		// With empty text the adapter gets columns itself, so the sort below reorders the full
		// list in place. Otherwise a new list holds each column whose lowercased name contains the
		// text or whose converted spelling starts with it.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = columns;
		}else{
			filterDateList.clear();
			for(Column sortModel : columns){
				String name = sortModel.getColumnName().toLowerCase();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
    
    /**
     * Shows the progress view, loads the columns on a worker thread, then hides the progress view
     * and builds the list on the main thread.
     */
    private class GetColumnsTask extends AsyncTask<Void, Void, ArrayList<Column>>{

        @Override
        protected void onPreExecute() {
        	SortListActivity.this.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Column> doInBackground(Void... params) {
            // Uses the static ReaderApplication.siteid and this screen's parentColumnId;
            // columnsDocGenerate runs before getColumnsByAttId reads the columns for the same site
            // and parent.
            ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer, ReaderApplication.siteid, parentColumnId, 0L);
            // Assigns the field directly from the worker thread; initViews later reads this field,
            // not the result argument.
            columns = ReaderHelper.getColumnsByAttId( mContext, ReaderApplication.siteid, parentColumnId);
            return columns;
        }

        @Override
        protected void onPostExecute(ArrayList<Column> result) {
        	SortListActivity.this.progressView.setVisibility(View.GONE);
            // 向布局填充数据
            initViews();
        }
    }
}
