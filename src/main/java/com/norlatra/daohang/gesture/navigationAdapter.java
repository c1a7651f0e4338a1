/*
 * Binds rows of string-keyed maps to a list of places, reusing recycled row views through a
 * ViewHolder. Each row shows name, address, carport text and a distance reformatted from meters to
 * meters or kilometres. Background color and three status icons are chosen from "1" flags in the
 * map. Taps on the name, the row or either navigation control are sent to the IChangedListener
 * with the row position, which is stored in each view's tag.
 */
package com.norlatra.daohang.gesture;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

public class navigationAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Map<String, Object>> mnavigation = null;

	public int selectindex = 0;
	AnimationSet as = null;
	private int viewoptioncount = 0;

	private int height = 0;

	public boolean isfresh = false;
	/**
	 * Decides whether a selected row gets the highlight color or stays white.
	 */
	public boolean isOpen = false;

	boolean ismove = false;

	public void setismovedown(boolean ismove) {
		this.ismove = ismove;
	}

	public void addChangeListener(IChangedListener motifyListener) {
		mIChangedListener = motifyListener;
	}

	/**
	 * Position arguments are row indexes read from view tags; getView and its click handler call
	 * only Calldh and Calldetails.
	 */
	public interface IChangedListener {
		void CallBackHeight(int height);

		void Callcollect(int pasition);

		void Calldetails(int pasition);

		void Calldh(int pasition);

		void Callselect(int pasition);
	}

	private IChangedListener mIChangedListener = null;

	public navigationAdapter(Context c, ArrayList<Map<String, Object>> pos) {
		mContext = c;

		mnavigation = pos;

	}

	/**
	 * 更新搜索列表数据源
	 * 
	 * @param userInfos
	 */
	public void setMessageChat(ArrayList<Map<String, Object>> userInfos) {
		// Only swaps the list reference; rows already on screen keep their content until the
		// adapter redraws them.
		this.mnavigation = userInfos;

	}

	@Override
	public int getCount() {
		return this.mnavigation.size();

	}

	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		TextView navigation_name; // 地点名称
		TextView navigation_address; // 详情地址
		ImageView navigation_isdu;
		ImageView navigation_near; // 是否是最近的
		ImageView navigation_null; // 车位
		ImageView navigation_inexpensive;// 是否便宜
		TextView navigation_carport;
		TextView navigation_distinct;
		ImageButton navigation_dh;
		LinearLayout navigation_lay;

		LinearLayout navigation_dh1 = null;

	}

	private View.OnClickListener Buttonclick = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag is the row position set in getView; the listener must be registered through
			// addChangeListener before any tap.
			int tage = Integer.valueOf(v.getTag().toString());
			if (v.getId() == R.id.navigation_dh) {
				mIChangedListener.Calldh(tage);

			} else if (v.getId() == R.id.navigation_lay) {
				mIChangedListener.Calldetails(tage);
			} else if (v.getId() == R.id.navigation_name) {
				mIChangedListener.Calldetails(tage);
			} else if (v.getId() == R.id.navigation_dh1) {
				mIChangedListener.Calldh(tage);
			}

		}
	};

	/**
	 * Every row map must hold non-null values for "no", "name", "addr", "carport", "distinct",
	 * "select", "isdu", "isnear", "isnull" and "inexpensive", since each is used without a null
	 * check.
	 */
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.navigation_item, null);
			holder = new ViewHolder();

			holder.navigation_name = (TextView) convertView
					.findViewById(R.id.navigation_name);
			holder.navigation_address = (TextView) convertView
					.findViewById(R.id.navigation_address);

			holder.navigation_isdu = (ImageView) convertView
					.findViewById(R.id.navigation_isdu);

			holder.navigation_near = (ImageView) convertView
					.findViewById(R.id.navigation_near);
			holder.navigation_null = (ImageView) convertView
					.findViewById(R.id.navigation_null);
			holder.navigation_inexpensive = (ImageView) convertView
					.findViewById(R.id.navigation_inexpensive);

			holder.navigation_carport = (TextView) convertView
					.findViewById(R.id.navigation_carport);
			holder.navigation_distinct = (TextView) convertView
					.findViewById(R.id.navigation_distinct);

			holder.navigation_dh = (ImageButton) convertView
					.findViewById(R.id.navigation_dh);
			holder.navigation_lay = (LinearLayout) convertView
					.findViewById(R.id.navigation_lay);
			holder.navigation_dh1 = (LinearLayout) convertView
					.findViewById(R.id.navigation_dh1);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else { // 从缓存中获取
			holder = (ViewHolder) convertView.getTag();

		}
		String strNO = mnavigation.get(position).get("no").toString();
		String strName = mnavigation.get(position).get("name").toString();
		String strAddress = mnavigation.get(position).get("addr").toString();

		holder.navigation_name.setText(strName);
		holder.navigation_address.setText(strAddress);

		// Rows whose "no" is "-2" get a destination prefix in front of the name.
		if (strNO.equals("-2")) {

			holder.navigation_name.setText("目的地：" + strName);
		}

		String carport = mnavigation.get(position).get("carport")
				.toString();

		holder.navigation_carport.setText(carport);

		String str = mnavigation.get(position).get("distinct")
				.toString();

		if (!TextUtils.isEmpty(str)) {

			// Drops the last character (a unit suffix) and parses the rest as meters.
			String meterText = str.substring(0, str.length() - 1);

			int meters = Integer.parseInt(meterText);

			// For 1234 meters: fraction 234/1000 = 0.234, formatted "0.23", km 1, so the row shows
			// 1.23 with the kilometre unit; exactly 1000 shows 1, and 999 stays in meters.
			if (meters >= 1000) {

				if (meters == 1000) {
					holder.navigation_distinct.setText(meters / 1000 + "千米");
				} else {

					NumberFormat nbf = NumberFormat.getInstance();
					nbf.setMinimumFractionDigits(2);
					Double fraction = Double
							.parseDouble(String.valueOf(meters % 1000))
							/ Double.parseDouble(String.valueOf(1000));
					DecimalFormat df = new DecimalFormat("0.00");
					String fractionStr = df.format(fraction);
					int km = meters / 1000;
					double s = km + Double.parseDouble(fractionStr);
					holder.navigation_distinct.setText(s + "千米");
					System.out.println("结果:" + fraction);
				}

			} else {
				holder.navigation_distinct.setText(meters + "米");
			}

		} else {

			// An empty distance string is shown as it is.
			holder.navigation_distinct.setText(mnavigation.get(position)
					.get("distinct").toString());
		}

		// Visibility is set on every bind because a recycled view may carry state from another
		// row.
		holder.navigation_near.setVisibility(View.VISIBLE);
		holder.navigation_null.setVisibility(View.VISIBLE);
		holder.navigation_inexpensive.setVisibility(View.VISIBLE);
		holder.navigation_isdu.setVisibility(View.VISIBLE);

		// Flags are compared with the String "1", so they must be stored as strings; a selected
		// row's color takes precedence over the crowded tint.
		if (mnavigation.get(position).get("select").equals("1")) {

			if (isOpen) {
				holder.navigation_lay.setBackgroundColor(Color
						.parseColor("#CCFFFF"));
			} else {
				holder.navigation_lay.setBackgroundColor(Color.WHITE);
			}
		} else if (mnavigation.get(position).get("isdu").equals("1")) {
			holder.navigation_lay.setBackgroundColor(Color
					.parseColor("#7ffa5032"));
		} else {

			holder.navigation_lay.setBackgroundColor(Color.WHITE);

		}

		// Crowded rows use the light icon variants for active flags, while other rows use the
		// active variants.
		if (mnavigation.get(position).get("isdu").equals("1")) {
			holder.navigation_isdu
					.setImageResource(R.drawable.crowded);

			if (mnavigation.get(position).get("isnear").equals("1")) {
				holder.navigation_near.setImageResource(R.drawable.nearlight);
			} else {
				holder.navigation_near.setImageResource(R.drawable.nearest);
			}

			if (mnavigation.get(position).get("isnull").equals("1")) {
				holder.navigation_null
						.setImageResource(R.drawable.emptylight);
			} else {
				holder.navigation_null
						.setImageResource(R.drawable.emptyest);
			}

			if (mnavigation.get(position).get("inexpensive").equals("1")) {
				holder.navigation_inexpensive
						.setImageResource(R.drawable.cheaplight);
			} else {
				holder.navigation_inexpensive
						.setImageResource(R.drawable.cheapest);
			}

		} else {

			holder.navigation_near
					.setImageResource(R.drawable.nearest);

			if (mnavigation.get(position).get("isnear").equals("1")) {
				holder.navigation_near.setImageResource(R.drawable.nearest_active);
			} else {
				holder.navigation_near.setImageResource(R.drawable.nearest);
			}
			if (mnavigation.get(position).get("isnull").equals("1")) {
				holder.navigation_null
						.setImageResource(R.drawable.emptyest_active);
			} else {
				holder.navigation_null
						.setImageResource(R.drawable.emptyest);
			}

			if (mnavigation.get(position).get("inexpensive").equals("1")) {
				holder.navigation_inexpensive
						.setImageResource(R.drawable.cheapest_active);
			} else {
				holder.navigation_inexpensive
						.setImageResource(R.drawable.cheapest);
			}

		}
		// Tags are rewritten on every bind so a recycled view reports its current position rather
		// than an earlier one.
		holder.navigation_dh.setTag(position);
		holder.navigation_lay.setTag(position);
		holder.navigation_name.setTag(position);
		holder.navigation_dh1.setTag(position);

		holder.navigation_name.setOnClickListener(Buttonclick);
		holder.navigation_dh.setOnClickListener(Buttonclick);
		holder.navigation_lay.setOnClickListener(Buttonclick);
		holder.navigation_dh1.setOnClickListener(Buttonclick);

		return convertView;
	}

	int mGalleryItemBackground;

}
