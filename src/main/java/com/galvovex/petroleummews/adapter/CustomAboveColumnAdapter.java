/*
 * Runs the top grid of a column-management screen, which shows the columns the user has chosen.
 * Each cell is built from a fresh layout. The cell at the static currentIndex is highlighted.
 * While the static isLong flag is on, every cell except the first shows a delete icon. Clicking
 * that icon moves the column into the unchosen list and refreshes the lower adapter and grid. It
 * then saves both lists as JSON under the folder theParentColumnId/CustomColumn.
 * setAdboveAdapterData, setUnderAdapter and setUnderGridView must all be called before an icon is
 * clicked, because the click handler uses all three.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.view.DragGridView;

import java.io.File;
import java.util.ArrayList;

public class CustomAboveColumnAdapter extends BaseAdapter {
	/**已选栏目的栏目名 */
	private ArrayList<Column> columns = new ArrayList<Column>();

	/**未选栏目适配器对应的数据源 */
	public ArrayList<Column> underColumns;
	
	/**设置当前选择为第一个 */
	public static int currentIndex = 0;
	
	/**控制退出编辑或进入编辑状态 */
	public static boolean isLong = false;
	
	/**
	 * Lower adapter; after each removal it is given the updated unchosen list and told to redraw.
	 */
	public CustomUnderColumnAdapter underAdatper;
	
	private GridView underGridView;
	
	private int mHidePosition = -1;
	
	private LayoutInflater mInflater;
	
	/**
	 * Names the folder for both saved files; for example, id 5 gives the folder "5/CustomColumn".
	 */
	private int theParentColumnId;
	
	protected String TAG = "CustomAboveColumnAdapter";
	
	private Context mContext;
	
	private String selectorColumnName;

	public CustomAboveColumnAdapter() {

	}
	
	/**
	 * 已选栏目适配器的构造函数
	 * @param context
	 * @param parentColumnId
	 */
	public CustomAboveColumnAdapter(Context context, int parentColumnId) {
		mContext = context;
		theParentColumnId = parentColumnId;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置已选栏目与未选栏目的数据源
	 * @param columns
	 * @param underColumns
	 */
	public void setAdboveAdapterData(ArrayList<Column> columns,ArrayList<Column> underColumns) {
		// Both lists are kept by reference, so removals and additions made by the click handler
		// change the caller's lists directly.
		this.columns = columns;
		this.underColumns = underColumns;
	}
	
	/**
	 * 设置未选中适配器
	 * @param underAdatper
	 */
	public void setUnderAdapter(CustomUnderColumnAdapter underAdatper) {
		this.underAdatper = underAdatper;
	}
	
	/**
	 * 设置未选中GridView
	 * @param underGridView
	 */
	public void setUnderGridView(GridView underGridView) {
		this.underGridView = underGridView;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero cells, so an unset adapter shows an empty grid.
		return columns == null ? 0 :columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new cell and its listener from
		// scratch.
		View view = mInflater.inflate(
				R.layout.custom_gridview_item, parent, false);
		final TextView item_text = (TextView) view
				.findViewById(R.id.custom_item_text);
		final ImageView item_icon = (ImageView) view
				.findViewById(R.id.custom_item_image);
		if (currentIndex == position ){
			selectorColumnName = item_text.getText().toString();
			item_text.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
			item_text.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		// Pulls an out-of-range index back to 0; for example, index 5 with 3 columns becomes 0.
		// This runs after the highlight test above, so the reset only shows on the next bind.
		if (currentIndex > getCount() - 1 || currentIndex < 0) {
			currentIndex = 0;
		}
		
		item_text.setText(columns.get(position).getColumnName());
		
		// Position 0 never gets a delete icon, so the first chosen column cannot be removed here.
		if (isLong && position > 0) {
			item_icon.setVisibility(View.VISIBLE);
			DragGridView.status = true;

			item_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HomeMainView.isEnterCustom = true;
					Column moveColum = columns.get(position);
					boolean isFindId = false, isNeedRemove = false;
					Column removeX = null;
					// One pass does two jobs: it finds whether a column with the same name is
					// already unchosen, and it remembers the entry carrying the fixed name so that
					// entry can be dropped.
					for (Column column : underColumns) {
						if(column.getColumnName().equals(moveColum.getColumnName())) {
							isFindId = true;
						}
						if (column.getColumnName().equals("\u6d4b\u8bd5")) {
							isNeedRemove = true;
							removeX = column;
						}
					}
					// Matching is by name, so a column whose name is already listed below is not
					// added twice.
					if(!isFindId) {
						underColumns.add(moveColum);	
					}
					
					if (isNeedRemove) {
						underColumns.remove(removeX);
					}

					Log.i(TAG, "underColumns.size()===" + underColumns.size());
					
					for (int i = 0; i < underColumns.size(); i++) {
						Log.i(TAG, 
								 "i==" + i 
								 + ",=="
								 + underColumns.get(i).toString());
					}
					
					/**
					 * 当前移除的栏目或移除栏目后面的栏目被选中的时候将选中状态让前一页面
					 */
					if(currentIndex > -1) {
						
						// Keeps the highlight on a valid column. With currentIndex 3, deleting
						// position 2 or 3 gives 2, while deleting position 4 leaves it at 3.
						if(currentIndex >= position) {
							
							currentIndex--;
						}
					}

					// 刷新未选栏目列表
					underAdatper.setUnderAdapterData(underColumns);
					underAdatper.notifyDataSetChanged();
					// 在GridView中移除已选中的栏目item点击项
					columns.remove(position);
					// Scrolls the lower grid to its last item, which is where a newly added column
					// sits.
					underGridView.setSelection(underAdatper.getCount() - 1);
					// 已选中 适配器数据变化	
					notifyDataSetChanged();
					
					String result = GsonUtils.arrayList2String(underColumns);	
					
					Log.i(TAG, "result===" + result);
					// Both files are written after the removal, so on phone storage
					// "unChosenColumn" and "chosenColumn" match the two grids as shown.
					FileUtils.writeFile(mContext, theParentColumnId + File.separator +"CustomColumn",
							"unChosenColumn", result.getBytes(),
							FileUtils.STORE_PLACE_PHONE);	
					
					String aboveResult = GsonUtils.arrayList2String(columns);	
					Log.i(TAG, "aboveResult===" + aboveResult);
					FileUtils.writeFile(mContext, theParentColumnId + File.separator +"CustomColumn",
							"chosenColumn", aboveResult.getBytes(),
							FileUtils.STORE_PLACE_PHONE);	
				}
			});
			
		} else {
			item_icon.setVisibility(View.GONE);
			DragGridView.status = false;
		}
		
		return view;
	}

	// 记录需隐藏的位置并刷新
	public void setItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();	
	}
	
	private void againCreateColumns() {
	}
}
