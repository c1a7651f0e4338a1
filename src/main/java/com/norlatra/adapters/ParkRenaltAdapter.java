/*
 * Binds a list of ParkRenal records to rows of a list widget, with one park_renalt_item layout per
 * row. getView inflates a row only when no recycled view is passed in, and caches the row's child
 * views in a holderView kept as the row's tag. It then fills in the name, the price converted from
 * hundredths to a two-decimal amount, a coloured status label chosen by state code, and a mode
 * label with date text chosen by mode code. The constructor keeps the caller's list reference, so
 * rows reflect that list's contents whenever they are drawn.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatra.stopguide.entity.ParkRenal;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ParkRenaltAdapter extends BaseAdapter {

	private List<ParkRenal> list;
	private Context context;
	private List<Integer> datearry = new ArrayList<Integer>();
	public ParkRenaltAdapter(Context context,
			List<ParkRenal> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ParkRenal getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared across calls. Each getView call overwrites it with the holder of the row being bound
	 * before any of its views are set.
	 */
	holderView hoView;
	String[] timelist;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		datearry.add(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.park_renalt_item, null);
			 hoView = new holderView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holderView)convertView.getTag();
		}
		ParkRenal parkRenal = list.get(position);
		hoView.parkrenalt_name_tv.setText(parkRenal.getName());
		// Price must be an integer string of hundredths, or parseInt throws NumberFormatException.
		// For example, "1250" becomes 1250 here, 12.5 below, and is shown as "12.50 元".
		int price= Integer.parseInt(parkRenal.getPrice());
		float priceModle=((float)price)/100;
		String state = parkRenal.getState();
		// State codes "0", "1", "2" and "-1" each pick a label text and colour. getState must not
		// return null, because equals is called on the result.
		if(state.equals("0")){
			hoView.state_tv.setText("待审核");
			hoView.state_tv.setTextColor(0xff7c7c7b);
		}else if(state.equals("1")){
			hoView.state_tv.setText("可出租");
			hoView.state_tv.setTextColor(0xff09be1c);
		}else if(state.equals("2")){
			hoView.state_tv.setText("已租罄 ");
			hoView.state_tv.setTextColor(0xffde9955);
		}else if(state.equals("-1")){
			hoView.state_tv.setText("已过期");
			hoView.state_tv.setTextColor(0xff7c7c7b);
		}
		// The "0.00" pattern keeps at least one integer digit and exactly two decimals, so 5
		// hundredths shows as "0.05".
		DecimalFormat df=new DecimalFormat("0.00");
		String priceStr=df.format(priceModle);
		hoView.parkrenalt_money_tv.setText(priceStr+" 元");
		String time = parkRenal.getLettime();
		// Mode "0" shows lettime whole, while modes "1" and "2" show only its first
		// comma-separated part. getMode must not return null.
		if(parkRenal.getMode().equals("0")){//长租
			hoView.mode_tv.setText("长租");
			hoView.mode_tv.setTextColor(0xffff8400);
			hoView.parkrenalt_date_tv.setText(time);
		}else if(parkRenal.getMode().equals("1")){//上班租
			hoView.mode_tv.setText("上班租");
			hoView.mode_tv.setTextColor(0xffff8400);
			// split(",")[0] keeps the text before the first comma, so "a,b" shows "a". A string
			// with no comma is shown whole.
			hoView.parkrenalt_date_tv.setText(time.split(",")[0]);
		}else if(parkRenal.getMode().equals("2")){//临租
			hoView.mode_tv.setText("临租");
			hoView.mode_tv.setTextColor(0xffff8400);
			hoView.parkrenalt_date_tv.setText(time.split(",")[0]);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class holderView {
		private TextView parkrenalt_name_tv, parkrenalt_money_tv, parkrenalt_date_tv,
				parkrenalt_time_tv,parkrenalt_week_tv,state_tv,mode_tv;
		private LinearLayout week_layout,time_layout;

		public holderView(View view) {
			parkrenalt_name_tv = (TextView) view
					.findViewById(R.id.parkrenalt_name_tv);
			parkrenalt_money_tv = (TextView) view
					.findViewById(R.id.parkrenalt_money_tv);
			state_tv = (TextView) view
					.findViewById(R.id.state_tv);
			mode_tv = (TextView) view
					.findViewById(R.id.mode_tv);
			
			parkrenalt_date_tv = (TextView) view.findViewById(R.id.parkrenalt_date_tv);
			parkrenalt_time_tv = (TextView) view.findViewById(R.id.parkrenalt_time_tv);
			parkrenalt_week_tv = (TextView) view.findViewById(R.id.parkrenalt_week_tv);
			time_layout = (LinearLayout) view.findViewById(R.id.time_layout);
			week_layout = (LinearLayout) view.findViewById(R.id.week_layout);
		}

	}
}
