/*
 * Fills rows of a list widget from RenalEntity records, using the renalt_list_item layout. Each
 * getView call reuses a recycled row and its tagged holderView when one is passed in; otherwise it
 * inflates and tags a new row. It then shows the space name and lettime unchanged, and the price
 * converted from hundredths to a two-decimal amount. Two coloured labels are picked by comparing
 * the mode and status code strings.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.RenalEntity;
import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.util.List;

public class RenaltListAdapter extends BaseAdapter {

	private List<RenalEntity> list;
	private Context context;

	public RenaltListAdapter(Context context, List<RenalEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RenalEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on every getView call, so it holds the holder of the row currently being bound.
	 */
	holderView hoView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as its tag, so only newly inflated rows run
		// the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.renalt_list_item, null);
			hoView = new holderView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holderView) convertView.getTag();
		}
		RenalEntity Renalendentity = list.get(position);
		Renalendentity.getLettime();
		hoView.renalt_name_item.setText(Renalendentity.getSpacename());
		hoView.renalt_time_item.setText(Renalendentity.getLettime());
		String price = Renalendentity.getPrice();
		// Price is parsed as a decimal string of hundredths, so "300" gives 3.0, shown as "3.00
		// 元". A non-numeric string throws NumberFormatException.
		float modlePrice = (float) Double.parseDouble(price) / 100;
		DecimalFormat df = new DecimalFormat("0.00");
		String priceStr = df.format(modlePrice);
		hoView.renalt_money_item.setText(priceStr + " 元");
		// Modes "0", "1" and "2" share one colour and differ only in label text. getMode must not
		// return null.
		if (Renalendentity.getMode().equals("0")) {
			hoView.renalt_mode_item.setText("长租");
			hoView.renalt_mode_item.setTextColor(0xffde9955);
		} else if (Renalendentity.getMode().equals("1")) {
			hoView.renalt_mode_item.setText("上班租");
			hoView.renalt_mode_item.setTextColor(0xffde9955);
		} else if (Renalendentity.getMode().equals("2")) {
			hoView.renalt_mode_item.setText("临租");
			hoView.renalt_mode_item.setTextColor(0xffde9955);
		}
		
		// Statuses "-1" and "-2" produce the same label and colour. getStatus must not return
		// null, because equals is called on it.
		if (Renalendentity.getStatus().equals("0")) {
			hoView.renalt_type_item.setText("未支付");
			hoView.renalt_type_item.setTextColor(0xffde9955);
		} else if (Renalendentity.getStatus().equals("1")) {
			hoView.renalt_type_item.setText("未完成");
			hoView.renalt_type_item.setTextColor(0xff09be1c);
		} else if (Renalendentity.getStatus().equals("2")) {
			hoView.renalt_type_item.setText("已完成");
			hoView.renalt_type_item.setTextColor(0xff7c7c7b);
		} else if (Renalendentity.getStatus().equals("-1")) {
			hoView.renalt_type_item.setText("订单取消");
			hoView.renalt_type_item.setTextColor(0xff000000);
		}else if (Renalendentity.getStatus().equals("-2")) {
			hoView.renalt_type_item.setText("订单取消");
			hoView.renalt_type_item.setTextColor(0xff000000);
		}
			
		return convertView;
	}

	class holderView {
		private TextView renalt_name_item, renalt_time_item, renalt_type_item,
				renalt_money_item,renalt_mode_item;

		public holderView(View view) {
			renalt_name_item = (TextView) view
					.findViewById(R.id.renalt_name_item);
			renalt_time_item = (TextView) view
					.findViewById(R.id.renalt_time_item);
			renalt_money_item = (TextView) view
					.findViewById(R.id.renalt_money_item);
			renalt_type_item = (TextView) view
					.findViewById(R.id.renalt_type_item);
			renalt_mode_item = (TextView) view
					.findViewById(R.id.renalt_mode_item);
		}

	}
}
