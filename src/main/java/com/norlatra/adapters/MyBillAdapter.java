/*
 * Lists bill records in item_mybill rows. Each row shows the name joined with the space number and
 * a fixed suffix, the total as money, and the first part of the end time. Totals are text in
 * hundredths, divided by 100 and shown with two decimals. A null list counts as empty.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.MyBillDataInfo;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

public class MyBillAdapter extends BaseAdapter{
	private Context context;
	private List<MyBillDataInfo> list;
	public  MyBillAdapter(List<MyBillDataInfo> list, Context context) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	@Override
	public MyBillDataInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holerView hoView;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_mybill, null);
			hoView = new holerView(convertView);
			convertView.setTag(hoView);
		}else {
			hoView = (holerView) convertView.getTag();
		}
		MyBillDataInfo myBillDataInfo = list.get(position);
		// String.valueOf and append turn a null name or space number into the text "null".
		hoView.xiaoqu_name.setText(new StringBuilder(String.valueOf(myBillDataInfo.getName())).append(myBillDataInfo.getSpacenumber()).append("号车位").toString());
		
		// The parsed double is cast to float before the division, so the total is formatted with
		// float precision; "1999" becomes "19.99".
		float price = (float) Double.parseDouble(myBillDataInfo.getTotal())/100;
		DecimalFormat df = new DecimalFormat("0.00"); 
		 String priceStr = df.format(price);
		hoView.shouru_money.setText(new StringBuilder(String.valueOf(priceStr)).append(" 元").toString());
		// Keeps the text before the first space, e.g. "a b" yields "a"; text with no space is kept
		// whole.
		String time = myBillDataInfo.getEndtime().split(" ")[0];
		
		hoView.shouru_time.setText(time);
		return convertView;
	}

	class holerView{
		TextView xiaoqu_name;
		TextView shouru_money;
		TextView shouru_time;
		public holerView(View view) {
			xiaoqu_name = (TextView) view.findViewById(R.id.xiaoqu_name);
			shouru_money = (TextView) view.findViewById(R.id.shouru_money);
			shouru_time = (TextView) view.findViewById(R.id.shouru_time);
		}
	}
}
