/*
 * Lists UserSrcEntivity records in user_src_item rows. getView reuses a row with a tagged
 * holerView, or inflates and tags a new one. It formats three integer amounts given in hundredths
 * (fee, added and total) with one two-decimal pattern, and shows the type and end time as they
 * are.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.UserSrcEntivity;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

public class UserSrcAdapter extends BaseAdapter {
	private Context context;
	private List<UserSrcEntivity> list;

	public UserSrcAdapter(List<UserSrcEntivity> list, Context context) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the widget requests no views. getItem and
		// getView still index the list directly.
		return null == list ? 0 : list.size();
	}

	@Override
	public UserSrcEntivity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Local holder, so no state carries over between getView calls.
		holerView hoView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_src_item, null);
			hoView = new holerView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holerView) convertView.getTag();
		}
		UserSrcEntivity entivity = list.get(position);
		// Each amount must be an integer string of hundredths, or parseInt throws. For example,
		// "-250" gives -2.5, formatted as "-2.50元" with no space before the unit.
		double money = (double)Integer.parseInt(entivity.getFee())/100;
		// One formatter serves all three amounts in this call, so they share the same two-decimal
		// rounding.
		DecimalFormat df = new DecimalFormat("0.00");
		String pricemoney = df.format(money) + "元";
		hoView.top_money.setText(pricemoney);
		double add=(double)Integer.parseInt(entivity.getAdded())/100;
		String priceadd = df.format(add) + "元";
		hoView.get_money.setText(priceadd);
		double total = (double)Integer.parseInt(entivity.getTotal())/100;
		String pricetotal = df.format(total) + "元";
		hoView.rec_money.setText(pricetotal);
		// Type and end time are shown exactly as the entity returns them, with no parsing.
		hoView.rec_type.setText(entivity.getType());
		hoView.rec_time.setText(entivity.getEndtime());

		return convertView;
	}

	class holerView {
		TextView top_money, get_money, rec_money, rec_type, rec_time;

		public holerView(View v) {
			top_money = (TextView) v.findViewById(R.id.top_money);
			get_money = (TextView) v.findViewById(R.id.get_money);
			rec_money = (TextView) v.findViewById(R.id.rec_money);
			rec_type = (TextView) v.findViewById(R.id.rec_type);
			rec_time = (TextView) v.findViewById(R.id.rec_time);
		}
	}

}
