/*
 * Feeds a list view from a list of Community entries, one text row per entry showing the entry's
 * name. getView inflates item_province only when no recycled row is offered, and it keeps the
 * row's text view in a holder stored as the row's tag so reused rows skip the lookup.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.Community;
import com.ralvonex.stopguide.drivertest.R;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
	private Context context;
	private List<Community> list;

	public CommunityAdapter(Context context, List<Community> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot, not the entry, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holderView holder;
		// A null convertView means there is no row to reuse; a recycled row already carries its
		// holder in the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_province, null);
			holder = new holderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (holderView) convertView.getTag();
		}
		Community province = list.get(position);
		holder.tv_province.setText(province.getName());
		return convertView;
	}

	class holderView {
		private TextView tv_province;

		public holderView(View view) {
			tv_province = (TextView) view.findViewById(R.id.tv_neme);
		}
	}

}
