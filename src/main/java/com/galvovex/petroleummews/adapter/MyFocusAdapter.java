/*
 * Adapter for a list of follow entries whose count is the size of focusdata. getView inflates
 * my_focus_item once per row and keeps its views in a ViewHolder stored as the row's tag, but it
 * sets none of them, so every row shows the layout's defaults. getItem returns null and getItemId
 * returns 0 for every position.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.NewUIRoundImageView;

import java.util.List;

public class MyFocusAdapter extends BaseAdapter {

	private Context mContext;

	private List<Object> focusdata;

	public MyFocusAdapter(Context context, List<Object> focusdata) {
		this.mContext = context;
		this.focusdata = focusdata;
	}

	@Override
	public int getCount() {
		return focusdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows look their views up once; recycled rows take the holder from the tag and skip
		// findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_focus_item, parent,false);
			holder.photo = (NewUIRoundImageView) convertView.findViewById(R.id.img_myfocus_photo);
			holder.text_myfocus_name = (TextView) convertView.findViewById(R.id.text_myfocus_name);
			holder.text_myfocus_info = (TextView) convertView.findViewById(R.id.text_myfocus_info);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	private class ViewHolder{
		NewUIRoundImageView photo;

		TextView text_myfocus_name;
		TextView text_myfocus_info;
	}
	
}
