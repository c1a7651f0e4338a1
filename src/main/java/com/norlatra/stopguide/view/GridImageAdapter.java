/*
 * Feeds a list of image URLs to a grid, one thumbnail cell per URL. Cells are recycled through
 * convertView, and Picasso loads each picture asynchronously, showing a fallback drawable when
 * loading fails. The adapter holds no state besides the context and the shared list.
 */
package com.norlatra.stopguide.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvonex.stopguide.drivertest.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnails of image URLs. The list is kept by reference: callers add to it and call
 * notifyDataSetChanged.
 */
public class GridImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> imageUrls;

	public GridImageAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// The list must not be null. The count follows the list's current size on every call.
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when entries are inserted before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.image_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		// Loading into a recycled ImageView makes Picasso cancel that view's earlier request, so a
		// previous row's image does not land in the reused cell.
		Picasso.with(mContext).load(imageUrls.get(position)).error(R.drawable.no_image)
				.into(imageView);
		return convertView;
	}
}
