/*
 * Adapts a list of DestInfo entries to a ListView, one row per entry showing its name and address.
 * The list is held by reference, so changes made by its owner appear after notifyDataSetChanged,
 * and the row id is simply the position.
 */
package com.norlatra.daohang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.daohang.until.DestInfo;

import java.util.List;

public class MapDestAdapter extends BaseAdapter {

	private List<DestInfo> mDestInfos = null;
	private LayoutInflater mInflater = null;  
	private Context mContext = null;
	
	//创建adapter，传递内容列表值
	public MapDestAdapter(List<DestInfo> mDestInfos ,  Context Mcontext){
		this.mDestInfos = mDestInfos;
		this.mContext = Mcontext;
		this.mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
			// The list must be non-null, since the count and every row read it directly.
			return mDestInfos.size();
		
	}
	/**
	 * 在listview 视图加载完毕以后，当用户触摸到列表项的时候，获取当前项数据id或item来做处理
	 */
	@Override
	public Object getItem(int position) {
		return mDestInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 此方法用于装配滚动框中的每个视图，布局界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new row and ignores any recycled convertView passed in; with a null
		// parent the layout's root parameters are not applied.
		convertView = mInflater.inflate(R.layout.activity_map_key_item, null);
		//获取listitem中每个子项的id
		TextView mCoord_name = (TextView)convertView.findViewById(com.ralvonex.stopguide.drivertest.R.id.key_dest_name);
		TextView mCoord_address = (TextView)convertView.findViewById(com.ralvonex.stopguide.drivertest.R.id.key_dest_address);
		
		//设置listitem中各子项内容
		mCoord_name.setText(mDestInfos.get(position).getName());
		mCoord_address.setText(mDestInfos.get(position).getAddress());
		return convertView;
	}

}
