/*
 * Shows the columns passed in through the launching intent as a list of rows, each with a title, a
 * description and a thumbnail, and opens the tapped column's link in SideOutWebViewActivity.
 * onCreate sets up the screen. initData then reads the "rmqColumns" list from the extras and
 * attaches RmqListAdapter, which renders straight from that same list. Thumbnails load through the
 * shared ImageLoader, and a static listener fades each image in only the first time its URI loads
 * successfully in the process.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RmqListActivity extends BaseActivity {
    private TextView titleText;
    private RelativeLayout backBtn;
    private ListView listView;
    private RmqListAdapter adapter;

    private ArrayList<Column> rmqColumns; // 融媒墙栏目列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subscribe);

        // mContext, instance and readApp are inherited fields. instance is later used to inflate
        // list rows, so it must be set before the adapter draws.
        mContext = getApplicationContext();
        instance = this;

        readApp = (ReaderApplication) this.getApplication();

        initView();
        initData();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("融媒墙");
        listView = (ListView) findViewById(R.id.subscribe_listview);

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry a serializable "rmqColumns" list. The adapter and the click
        // handler both index into it by position, so the list must not change without notifying
        // the adapter.
        rmqColumns = (ArrayList<Column>) bundle.getSerializable("rmqColumns");

        adapter = new RmqListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes rmqColumns directly. The column ID is passed as a
                // string under thisAttID and its link under URL.
                Column channel = rmqColumns.get(position);

                Intent intent = new Intent(mContext,
                        SideOutWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("thisAttID", String.valueOf(channel.columnID));
                bundle.putString("URL", channel.getLinkUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /* Adapter */
    private class RmqListAdapter extends BaseAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        /**
         * Checks connectivity once, when the adapter is created. Because ImageLoader is a
         * process-wide singleton, this allow or deny setting applies to all its callers until it
         * is changed again.
         */
        public RmqListAdapter() {
            if (!HTTPUtils.isOnline(mContext)) {
                imageLoader.denyNetworkDownloads(true);
            } else {
                imageLoader.denyNetworkDownloads(false);
            }
        }

        @Override
        public int getCount() {
            return rmqColumns.size();
        }

        @Override
        public Object getItem(int position) {
            return rmqColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Inflates a row only when no recycled view is offered, and caches its three child
            // views in a ViewHolder tag so later bindings skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(instance,
                        R.layout.subscribe_list_item, null);
                holder = new ViewHolder();
                holder.columnImg = (ImageView) convertView
                        .findViewById(R.id.subscribe_list_item_img);
                holder.columnTitle = (TextView) convertView
                        .findViewById(R.id.subscribe_list_item_title);
                holder.columnAbs = (TextView) convertView
                        .findViewById(R.id.subscribe_list_item_abs);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Column column = rmqColumns.get(position);
            holder.columnTitle.setText(column.getColumnName());
            holder.columnAbs.setText(column.getDescription());

            String columnImgUrl = column.getColumnImgUrl();
            // A blank URL gets the default drawable explicitly, which also replaces any image left
            // on a recycled row.
            if (!StringUtils.isBlank(columnImgUrl)) {
                imageLoader.displayImage(columnImgUrl, holder.columnImg, null,
                        animateFirstListener);
            } else {
                holder.columnImg
                        .setImageResource(R.drawable.usercenter_infor);
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView columnTitle;
            public TextView columnAbs;
            public ImageView columnImg;
        }
    }

    /**
     * The static synchronized list is shared by every adapter and lasts for the whole process. An
     * image that has faded in once therefore appears without animation afterwards, and each
     * distinct URI stays in the list.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // A null bitmap is not recorded, so that URI can still fade in on a later successful
            // load. Otherwise the image fades over 100 ms and its URI is recorded.
            if (loadedImage != null) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
