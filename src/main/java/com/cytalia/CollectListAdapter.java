/*
 * Binds the caller's CollectList list to list rows. Each row's views are looked up once and cached
 * in a ViewHolder kept in the row's tag. Each row's navigate and delete clicks go to the single
 * listener set by addChangeListener. The list reference is kept as given, so changes the caller
 * makes to it appear once the adapter is notified.
 */
package com.cytalia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ralvonex.stopguide.drivertest.R;

import java.util.ArrayList;

/**
 * 收藏停车场列表的行：名称、空车位、价格、距离、收藏时间，行内的导航和取消收藏按钮交给监听者。
 */
public class CollectListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CollectList> mList;
	/**
	 * There is only one listener slot: addChangeListener replaces any earlier listener, and clicks
	 * do nothing while the slot is null.
	 */
	private ICollectAdpterChangedListener mListener = null;

	public interface ICollectAdpterChangedListener {
		/** 导航到该停车场 */
		void daohang(int position, String parkno, LatLng latLng);

		/** 取消收藏该停车场 */
		void delete(int position, String parkno);
	}

	public CollectListAdapter(Context context, ArrayList<CollectList> list) {
		mContext = context;
		mList = list;
	}

	public void addChangeListener(ICollectAdpterChangedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change whenever items move in the list.
		return position;
	}

	private class ViewHolder {
		TextView name;
		TextView kongport;
		TextView price;
		TextView juli;
		TextView time;
		View daohang;
		View delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for a new row. A recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.collect_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.parkName);
			holder.kongport = (TextView) convertView.findViewById(R.id.tv_kongport);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.juli = (TextView) convertView.findViewById(R.id.tv_juli);
			holder.time = (TextView) convertView.findViewById(R.id.shoucangtime);
			holder.daohang = convertView.findViewById(R.id.daohang_layout);
			holder.delete = convertView.findViewById(R.id.collect_sc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectList item = mList.get(position);
		holder.name.setText(item.getName());
		holder.kongport.setText("空车位：" + item.getRest() + "/" + item.getTotal());
		holder.price.setText("价格：" + item.getPrice() + "元/小时");
		// The distance in metres is truncated to int. At 1000 or more it is shown in kilometres
		// with two decimals: for example, 1534.7 becomes 1534 and shows 1.53千米, while 999.9 shows
		// 999米.
		int juli = (int) item.getJuli();
		holder.juli.setText(juli >= 1000 ? String.format("%.2f千米", juli / 1000.0) : juli + "米");
		holder.time.setText("收藏时间：" + item.getTime());
		// The listeners are set again on every bind, so a recycled row never keeps the previous
		// item. The position and item captured here belong to the current bind.
		holder.daohang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The LatLng is parsed from the item's strings at click time.
					mListener.daohang(position, item.getParkno(), item.getLatLng());
				}
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.delete(position, item.getParkno());
				}
			}
		});
		return convertView;
	}
}
