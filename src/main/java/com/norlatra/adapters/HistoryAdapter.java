/*
 * Renders parking history records into history_item rows: lot name, card type, stop duration, car
 * id, arrival and departure times, and three money amounts. Amounts arrive as text in hundredths;
 * they are divided by 100 and shown with two decimals and a currency suffix. Times are formatted
 * through DateUtils, and recycled rows reuse a holder kept in the view tag. A null list is counted
 * as empty.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.until.DateUtils;
import com.cytalia.HistoryInfo;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	private Context context;
	private List<HistoryInfo> list;
	/**
	 * Hold the last formatted departure and arrival text; they are written and read only inside
	 * getView.
	 */
	private String outDate;
	private String stopDate;
	public  HistoryAdapter(List<HistoryInfo> list, Context context) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	@Override
	public HistoryInfo getItem(int position) {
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
			convertView=LayoutInflater.from(context).inflate(R.layout.history_item, null);
			hoView = new holerView(convertView);
			convertView.setTag(hoView);
		}else {
			hoView = (holerView) convertView.getTag();
		}
		HistoryInfo history = list.get(position);
		hoView.history_name_item.setText(history.getParkName());
		String stoptime = history.getArriveTime();
		String outtime = history.getDeparkTime();
		hoView.history_paytype_text.setText(history.getCardType());
		// The stop duration is turned into display text by DateUtils.getTime before it is shown.
		String  mm = DateUtils.getTime(history.getStopTimes());
		hoView.history_long_item.setText(mm);
		String carid = history.getCarId();
		// Inserts a middle dot after the first two characters, e.g. "AB12345" becomes "AB·12345".
		hoView.history_carid_item.setText(new StringBuilder(
				String.valueOf(carid.substring(0, 2))).append("·")
				.append(carid.substring(2, carid.length())).toString());
		// A missing time arrives as the text "null" and is not passed to DateUtils.DateTime. The
		// row then shows no time.
		if(!stoptime.equals("null")){
			stopDate= DateUtils.DateTime(stoptime);
			hoView.history_time_item.setText(stopDate);
		}else {
			hoView.history_time_item.setText("");
		}
		if(!outtime.equals("null")){
			outDate= DateUtils.DateTime(outtime);
			hoView.history_outtime_item.setText(outDate);
		}else {
			hoView.history_outtime_item.setText("");
		}

		// All three values come as text; shouldPay and payfee are parsed as doubles in both
		// branches, so text that is not a number throws NumberFormatException.
		String shouldPay = history.getShouldPay();
		String payfee = history.getPayfee();
		String discount = history.getDiscount();
		// The pattern always prints two decimals, e.g. 5 becomes "5.00" and 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		// Only a non-null discount other than the exact text "1.0" takes this branch. Example:
		// shouldPay "1250" and payfee "1000" give 12.50 due, 10.00 paid and 2.50 favorable.
		if(discount!=null&&!discount.equals("1.0")){
			double f1 = Double.parseDouble(shouldPay)/100;
			hoView.history_money_item.setText(new StringBuilder(String.valueOf(df.format(f1))).append("元").toString());
			double pay_should_pay = Double.parseDouble(payfee)/100;
			hoView.history_real_pay_money_item.setText(new StringBuilder(String.valueOf(df.format(pay_should_pay))).append("元").toString());
			// The favorable amount is the difference of the two converted amounts, not derived
			// from discount itself; it is negative if payfee exceeds shouldPay.
			double youhui = f1-pay_should_pay;
			hoView.history_favorable_money_item.setText(new StringBuilder(String.valueOf(df.format(youhui))).append("元").toString());
		}else {
			//无优惠比例或优惠比例为1时，优惠金额显示0.00元
			double f1 = Double.parseDouble(shouldPay)/100;
			hoView.history_money_item.setText(new StringBuilder(String.valueOf(df.format(f1))).append("元").toString());
			double pay_should_pay = Double.parseDouble(payfee)/100;
			hoView.history_real_pay_money_item.setText(new StringBuilder(String.valueOf(df.format(pay_should_pay))).append("元").toString());
			hoView.history_favorable_money_item.setText("0.00元");
		}
		return convertView;
	}

	/**
	 * Holds the row's text views, looked up once when the row is inflated.
	 */
	class holerView{
		TextView history_name_item;
		TextView history_favorable_money_item;
		TextView history_real_pay_money_item;
		TextView history_money_item;
		TextView history_time_item;
		TextView history_outtime_item;
		TextView history_paytype_text;
		TextView history_carid_item;
		TextView history_long_item;
		public holerView(View view) {
			history_name_item = (TextView) view.findViewById(R.id.history_name_item);
			history_favorable_money_item = (TextView) view.findViewById(R.id.history_favorable_money_item);
			history_real_pay_money_item = (TextView) view.findViewById(R.id.history_real_pay_money_item);
			history_money_item = (TextView) view.findViewById(R.id.history_money_item);
			history_time_item = (TextView) view.findViewById(R.id.history_time_item);
			history_outtime_item = (TextView) view.findViewById(R.id.history_outtime_item);
			history_paytype_text = (TextView) view.findViewById(R.id.history_paytype_text);
			history_carid_item = (TextView) view.findViewById(R.id.history_carid_item);
			history_long_item = (TextView) view.findViewById(R.id.history_long_item);
		}
	}
}
