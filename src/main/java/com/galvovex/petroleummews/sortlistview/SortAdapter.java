/*
 * Lists Columns by name and shows a letter header only on the first item with each sort letter.
 * That item is found by scanning from the top. updateListView swaps in another list, such as a
 * filtered one, and redraws.
 */
package com.galvovex.petroleummews.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;

import java.util.List;

/**
 * 部门列表：每个字母的第一项上显示该字母
 */
public class SortAdapter extends BaseAdapter {

	private List<Column> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<Column> list) {
		this.mContext = mContext;
		// The list must not be null, because getCount calls size on it directly.
		this.list = list;
	}

	/**
	 * 数据变化时（如过滤）刷新列表
	 */
	public void updateListView(List<Column> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.sortlist_item, null);
		}
		TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		Column column = list.get(position);
		// The first letter as a char code, for example "B" gives 66; the header shows only if this
		// position is the first with that code.
		int section = column.getSortLetters().charAt(0);
		if (position == getPositionForSection(section)) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(column.getSortLetters());
		} else {
			tvLetter.setVisibility(View.GONE);
		}
		tvTitle.setText(column.getColumnName());
		return view;
	}

	/**
	 * 首字母为section的第一项的位置，没有时为-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan on every getView. Headers mark groups properly only when items with the
		// same letter are adjacent, as PinyinComparator sorting leaves them.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
