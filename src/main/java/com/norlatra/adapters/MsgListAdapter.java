/*
 * Binds a list of MsgEntivity objects to msg_item rows, showing each message's time and text.
 * Recycled row views are reused through a holder stored in each view's tag.
 */
package com.norlatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatra.stopguide.entity.MsgEntivity;
import com.ralvonex.stopguide.drivertest.R;

import java.util.List;

/**
 * 消息列表：每行显示消息时间和内容（msg_item）。
 */
public class MsgListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list itself. After changing that list, the caller has to call
	 * notifyDataSetChanged for the rows to follow.
	 */
	private List<MsgEntivity> list;

	public MsgListAdapter(Context context, List<MsgEntivity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgEntivity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holerView hoView;
		// Recycled rows already carry their holder in the tag, so the two findViewById lookups run
		// once per inflated row rather than on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
			hoView = new holerView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holerView) convertView.getTag();
		}
		MsgEntivity msg = list.get(position);
		hoView.msg_time.setText(msg.getTime());
		hoView.msg_tx.setText(msg.getMessage());
		return convertView;
	}

	/**
	 * Caches one row's time and text views. It is created only when a row is inflated.
	 */
	class holerView {
		TextView msg_time, msg_tx;

		public holerView(View v) {
			msg_time = (TextView) v.findViewById(R.id.msg_time);
			msg_tx = (TextView) v.findViewById(R.id.msg_tx);
		}
	}
}
