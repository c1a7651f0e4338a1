/*
 * Adapts a list of SpaceBean entries to a ListView, showing each entry's name, its address after
 * an address label and its rental time after a rental-time label. Like MapDestAdapter, it holds
 * the caller's list by reference, uses the position as the row id and inflates a new row on every
 * getView call.
 */
package com.norlatra.daohang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.norlatra.daohang.until.SpaceBean;

import java.util.List;

public class MapDestZuAdapter extends BaseAdapter {

	private List<SpaceBean> mDestInfos = null;
	private LayoutInflater mInflater = null;  
	private Context mContext = null;
	
	//创建adapter，传递内容列表值
	public MapDestZuAdapter(List<SpaceBean> mDestInfos ,  Context Mcontext){
		// getCount and getItem read this list directly, so it must be non-null; later changes show
		// after notifyDataSetChanged.
		this.mDestInfos = mDestInfos;
		this.mContext = Mcontext;
		this.mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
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
		
		// Any recycled convertView passed in is ignored and a new row is inflated with no parent.
		convertView = mInflater.inflate(R.layout.activity_map_zu_key_item, null);
		//获取listitem中每个子项的id
		TextView mCoord_name = (TextView)convertView.findViewById(com.ralvonex.stopguide.drivertest.R.id.key_dest_name_zu);
		TextView mCoord_address = (TextView)convertView.findViewById(com.ralvonex.stopguide.drivertest.R.id.key_dest_address_zu);
		TextView mCoord_lettime = (TextView)convertView.findViewById(com.ralvonex.stopguide.drivertest.R.id.key_dest_lettime_zu);
		
		//设置listitem中各子项内容
		mCoord_name.setText(mDestInfos.get(position).name);
		// Labels are joined by string concatenation, so a null field prints as the text "null"
		// after its label.
		mCoord_address.setText("地址："+mDestInfos.get(position).addr);
		mCoord_lettime.setText("租用时间："+mDestInfos.get(position).strTime);
		
		return convertView;
	}

}
